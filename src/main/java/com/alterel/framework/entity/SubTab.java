/*
 * Serializable sub-tab holding a title, an optional icon and its menu groups, all fixed at
 * construction.
 */
package com.alterel.framework.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 子页签(main_menu.xml 的 subtab)：标题、图标及其菜单分组。
 */
public class SubTab implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String icon;
	private List<MenuGroup> menuGroups;

	public SubTab(String title, String icon, List<MenuGroup> menuGroups) {
		this.title = title;
		this.icon = icon;
		this.menuGroups = menuGroups;
	}

	public SubTab(String title, List<MenuGroup> menuGroups) {
		// This form leaves icon null, so code that reads getIcon must allow for no icon.
		this(title, null, menuGroups);
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public List<MenuGroup> getMenuGroups() {
		return menuGroups;
	}
}

/*
 * Pairs a group title with its menu items, both set once in the constructor; getMenuItems returns
 * the stored list itself, so callers can change it.
 */
package com.alterel.framework.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单分组：标题及其菜单项(main_menu.xml 的 menugroup)。
 */
public class MenuGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private List<MenuItem> menuItems;

	public MenuGroup(String title, List<MenuItem> menuItems) {
		this.title = title;
		this.menuItems = menuItems;
	}

	public String getTitle() {
		return title;
	}

	public List<MenuItem> getMenuItems() {
		return menuItems;
	}
}

/*
 * Serializable menu tab with a title, side, icon and a list of child entries. There is no setter,
 * so children are added through the list that getSubList returns; the three-argument constructor
 * starts that list empty.
 */
package com.alterel.framework.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜单页签：标题、位置(menus.xml 的 left/right)、图标；subList 装 MenuGroup(两级)或 SubTab(三级)。
 */
public class MenuTab implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String side;
	private String icon;
	/**
	 * Typed as Object because entries can be MenuGroup or SubTab, so readers must check each
	 * entry's type.
	 */
	private List<Object> subList;

	public MenuTab(String title, String side, String icon) {
		this(title, side, icon, new ArrayList<Object>());
	}

	public MenuTab(String title, String side, String icon, List<Object> subList) {
		this.title = title;
		this.side = side;
		this.icon = icon;
		this.subList = subList;
	}

	public String getTitle() {
		return title;
	}

	public String getSide() {
		return side;
	}

	public String getIcon() {
		return icon;
	}

	public List<Object> getSubList() {
		return subList;
	}
}

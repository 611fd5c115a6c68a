/*
 * Serializable tree node with an id, a name, a checked flag and child nodes of the same type, so
 * trees can nest to any depth.
 */
package com.alterel.framework.entity;

import com.alterel.framework.annotation.Children;

import java.io.Serializable;
import java.util.List;

/**
 * 树节点(如角色菜单)：JSON 的 children 数组由 JsonUtil 按 @Children 填成子节点。
 */
public class TreeItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	/**
	 * Primitive, so a node whose flag was never set reads false.
	 */
	private boolean checked;
	/**
	 * Stays null until set or filled, so code that walks the tree must treat null as well as an
	 * empty list as a leaf.
	 */
	@Children
	private List<TreeItem> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public List<TreeItem> getChildren() {
		return children;
	}

	public void setChildren(List<TreeItem> children) {
		this.children = children;
	}
}

/*
 * A tree node with a title, a parent link, a child list, and expand and check flags. add links a
 * child in both directions, and getLevel counts parents up to the root. setChecked spreads a check
 * down to all descendants and up to every ancestor. An uncheck spreads only down.
 */
package com.alterel.customerview.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：标题、层级、展开和勾选状态
 */
public class Node {
	private String text;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();
	private boolean expanded;
	private boolean checked;

	public Node(String text) {
		this.text = text;
	}

	public void add(Node child) {
		// setChecked and getLevel walk this parent link upward.
		child.parent = this;
		children.add(child);
	}

	public String getText() {
		return text;
	}

	public Node getParent() {
		return parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/** 根节点为0级 */
	public int getLevel() {
		// The level is recomputed by walking the parents on each call. For example, a grandchild
		// of the root gives 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isChecked() {
		return checked;
	}

	/** 勾选/取消时子节点随之改变；勾选时父节点也被勾选 */
	public void setChecked(boolean checked) {
		setCheckedDown(checked);
		if (checked) {
			// Unchecking leaves the ancestors checked even when none of their other children stays
			// checked.
			for (Node p = parent; p != null; p = p.parent) {
				p.checked = true;
			}
		}
	}

	private void setCheckedDown(boolean checked) {
		// This node is set before its children, depth first, so the whole subtree ends up with the
		// same flag.
		this.checked = checked;
		for (Node child : children) {
			child.setCheckedDown(checked);
		}
	}
}

/*
 * Recursively builds a Node subtree that mirrors a TreeItem tree. Each node keeps its TreeItem and
 * copies that item's name and checked flag.
 */
package com.alterel.customerview.tree;

import com.alterel.framework.entity.TreeItem;

/**
 * 包装TreeItem的树节点，子节点按TreeItem的children建立
 */
public class NodeProxy extends Node {
	private TreeItem value;

	public NodeProxy(TreeItem value) {
		super(value == null ? "" : value.getName());
		this.value = value;
		if (value != null) {
			// This runs before the node has a parent or children, so it marks only this node. Each
			// child then takes its own flag.
			super.setChecked(value.isChecked());
			if (value.getChildren() != null) {
				for (TreeItem child : value.getChildren()) {
					add(new NodeProxy(child));
				}
			}
		}
	}

	public TreeItem getValue() {
		return value;
	}
}

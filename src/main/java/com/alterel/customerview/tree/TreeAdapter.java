/*
 * Flattens a Node tree into the rows a ListView shows. refresh walks from the root in preorder,
 * adds each node, and descends only into expanded nodes. The result is the visible list that
 * getCount, getItem and getView read. Expanding, collapsing or setting an expand level changes the
 * node flags and then rebuilds that list. Rows are built in code from the node: indentation by
 * level, an icon, an optional check box, and the title.
 */
package com.alterel.customerview.tree;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表适配器：显示根节点及已展开节点的子节点，可带勾选框
 */
public class TreeAdapter extends BaseAdapter {
	private Context context;
	private Node root;
	/**
	 * Preorder list of the rows now shown; a row's list position is its index here. It is rebuilt
	 * by refresh after any change to the expand flags.
	 */
	private List<Node> visible = new ArrayList<Node>();
	private boolean hasCheckBox;
	/**
	 * -1 means no icon is set, and getView then skips setImageResource.
	 */
	private int expandedIcon = -1;
	private int collapsedIcon = -1;

	public TreeAdapter(Context context, Node root) {
		this.context = context;
		this.root = root;
		// The list is built here so the rows exist before any expand call. The root is the first
		// row in every build.
		refresh();
	}

	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
		// The check box only affects how rows are drawn, so a redraw is enough and the visible
		// list is not rebuilt.
		notifyDataSetChanged();
	}

	public void setExpandedCollapsedIcon(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
		notifyDataSetChanged();
	}

	/** 展开到第level级(根为0级) */
	public void setExpandLevel(int level) {
		setExpandLevel(root, level);
		refresh();
	}

	private void setExpandLevel(Node node, int level) {
		// Nodes above the target level are expanded and the rest collapsed. For example, level 2
		// expands the root (0) and its children (1), so rows down to level 2 show.
		node.setExpanded(node.getLevel() < level);
		for (Node child : node.getChildren()) {
			setExpandLevel(child, level);
		}
	}

	/** 展开或收起第position行 */
	public void ExpandOrCollapse(int position) {
		Node node = visible.get(position);
		// A leaf has nothing to show, so tapping it changes nothing.
		if (!node.isLeaf()) {
			node.setExpanded(!node.isExpanded());
			refresh();
		}
	}

	private void refresh() {
		// The list is cleared first; otherwise rows from the previous build would be duplicated.
		visible.clear();
		addVisible(root);
		notifyDataSetChanged();
	}

	private void addVisible(Node node) {
		visible.add(node);
		// A collapsed node hides its whole subtree, even descendants that are themselves flagged
		// expanded.
		if (node.isExpanded()) {
			for (Node child : node.getChildren()) {
				addVisible(child);
			}
		}
	}

	/** 已勾选的全部节点 */
	public List<Node> getSeletedNodes() {
		// This gives the same result as getCheckList.
		return collect(root, true, new ArrayList<Node>());
	}

	public List<Node> getCheckList() {
		return collect(root, true, new ArrayList<Node>());
	}

	public List<Node> getNoCheckList() {
		return collect(root, false, new ArrayList<Node>());
	}

	private List<Node> collect(Node node, boolean checked, List<Node> out) {
		// The walk covers the whole tree, including the root and nodes under collapsed parents,
		// not just the visible rows.
		if (node.isChecked() == checked)
			out.add(node);
		for (Node child : node.getChildren()) {
			collect(child, checked, out);
		}
		return out;
	}

	@Override
	public int getCount() {
		return visible.size();
	}

	@Override
	public Object getItem(int position) {
		return visible.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows above are expanded or collapsed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Node node = visible.get(position);
		// The row is built fresh from the node on every call.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// The row is indented 30 px per level plus 10. For example, a level 2 node starts 70 px
		// in.
		row.setPadding(node.getLevel() * 30 + 10, 10, 10, 10);

		ImageView icon = new ImageView(context);
		// A leaf gets no image, but the 40x40 slot is still added so titles at the same level line
		// up.
		int res = node.isLeaf() ? -1 : (node.isExpanded() ? expandedIcon : collapsedIcon);
		if (res != -1)
			icon.setImageResource(res);
		row.addView(icon, new LinearLayout.LayoutParams(40, 40));

		if (hasCheckBox) {
			CheckBox checkBox = new CheckBox(context);
			checkBox.setChecked(node.isChecked());
			// The check box is not focusable, so the list can still receive row clicks.
			checkBox.setFocusable(false);
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A change can also check ancestors and update descendants, so every row is
					// redrawn.
					node.setChecked(((CheckBox) v).isChecked());
					notifyDataSetChanged();
				}
			});
			row.addView(checkBox);
		}

		TextView text = new TextView(context);
		text.setText(node.getText());
		text.setTextSize(16);
		row.addView(text);
		return row;
	}
}

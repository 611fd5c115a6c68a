/*
 * Finds each row's toggle button and expandable area by the two view ids given at construction.
 * Any row layout that holds views with those ids therefore works with the base adapter's expand
 * logic.
 */
package com.alterel.customerview.slideexpandablelistviewlib;

import android.view.View;
import android.widget.ListAdapter;

import cn.icyt.android.R;

/**
 * 行内展开按钮为 R.id.expandable_toggle_button，可展开区域为 R.id.expandable
 */
public class SlideExpandableListAdapter extends AbstractSlideExpandableListAdapter {
	private int toggleButtonId;
	private int expandableViewId;

	public SlideExpandableListAdapter(ListAdapter wrapped) {
		this(wrapped, R.id.expandable_toggle_button, R.id.expandable);
	}

	public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
		super(wrapped);
		this.toggleButtonId = toggleButtonId;
		this.expandableViewId = expandableViewId;
	}

	@Override
	public View getExpandToggleButton(View parent) {
		// findViewById returns null when the row lacks the id, and the base class then leaves that
		// row unchanged.
		return parent.findViewById(toggleButtonId);
	}

	@Override
	public View getExpandableView(View parent) {
		return parent.findViewById(expandableViewId);
	}
}

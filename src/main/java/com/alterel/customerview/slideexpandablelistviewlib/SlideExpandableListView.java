/*
 * Wraps any adapter handed to the list in a SlideExpandableListAdapter and routes collapsing,
 * item-click expansion and saved state through that wrapper. Until an adapter is set, collapse
 * returns false and state handling falls back to plain ListView behaviour.
 */
package com.alterel.customerview.slideexpandablelistviewlib;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

class SlideExpandableListView extends ListView {

	private SlideExpandableListAdapter adapter;

	public SlideExpandableListView(Context context) {
		super(context);
	}

	public SlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns false when no adapter has been set yet; otherwise the wrapper reports whether it
	 * closed an open item.
	 */
	public boolean collapse() {
		return adapter != null && adapter.collapseLastOpen();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The list is given the wrapper, not the caller's adapter, and the wrapper is kept for the
		// delegating methods below.
		this.adapter = new SlideExpandableListAdapter(adapter);
		super.setAdapter(this.adapter);
	}

	/**
	 * Makes a click on a list item toggle its expandable area by clicking
	 * the item's expand toggle button.
	 */
	public void enableExpandOnItemClick() {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The cast relies on setAdapter having installed the wrapper; the click is
				// forwarded to the row's toggle button, so expansion follows the same path as
				// tapping that button.
				SlideExpandableListAdapter adapter = (SlideExpandableListAdapter) getAdapter();
				View expanderView = adapter.getExpandToggleButton(view);
				expanderView.performClick();
			}
		});
	}

	@Override
	public Parcelable onSaveInstanceState() {
		return adapter != null ? adapter
				.onSaveInstanceState(super.onSaveInstanceState()) : super
				.onSaveInstanceState();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// States the wrapper did not produce go straight to ListView; wrapped ones are unpacked so
		// ListView restores its own part before the adapter restores its part.
		if (!(state instanceof AbstractSlideExpandableListAdapter.SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		AbstractSlideExpandableListAdapter.SavedState ss = (AbstractSlideExpandableListAdapter.SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		if (adapter != null) {
			adapter.onRestoreInstanceState(ss);
		}
	}
}

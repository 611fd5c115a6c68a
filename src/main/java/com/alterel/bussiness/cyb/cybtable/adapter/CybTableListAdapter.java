/*
 * Renders each table record as a list row showing its table name and area name, with at most one
 * row expanded to show its edit and delete buttons. The adapter's current index, from ListAdapter,
 * holds the expanded row, and -1 means none. Tapping a row toggles that index and redraws the
 * list. The edit and delete buttons hand the row's record to the hosting CybTableListActivity, so
 * the adapter only works inside that activity.
 */
package com.alterel.bussiness.cyb.cybtable.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybtable.activity.CybTableListActivity;
import com.alterel.bussiness.cyb.cybtable.entity.CybTable;
import com.alterel.bussiness.cyb.cybtable.viewholder.CybTableHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybTableListAdapter extends ListAdapter {

	public CybTableListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	/**
	 * A recycled row keeps its CybTableHolder in the view tag, so the child views are looked up
	 * only when a new row is inflated.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {

		CybTableHolder holder = null;
		if (view == null) {
			view = getInflater().inflate(
					R.layout.cyb_cybtable_cybtable_list_item, null);
			holder = new CybTableHolder(view);
			view.setTag(holder);
		} else {
			holder = (CybTableHolder) view.getTag();
		}
		final CybTable voInfo = (CybTable) getItem(position);
		holder.getCybTableName().setText(voInfo.getTablename());
		holder.getCybAreaName().setText(voInfo.getAreaname());
		// Every redraw sets visibility explicitly for each row, so a recycled view that was
		// expanded at another position collapses again.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the expanded row again sets the index to -1 and closes it. Tapping
				// another row moves the expansion there, for example from row 2 to row 5.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});
		holder.getBtnDelete().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((CybTableListActivity) getActivity()).delete(voInfo);
				// The index is reset and the list redrawn, so the row collapses.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		// Edit also collapses the row after handing the record to the activity, just as delete
		// does.
		holder.getBtnEdit().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((CybTableListActivity) getActivity()).edit(voInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		return view;
	}
}

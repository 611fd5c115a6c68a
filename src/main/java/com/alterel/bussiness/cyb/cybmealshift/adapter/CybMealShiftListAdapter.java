/*
 * Shows each meal shift's name, start and end in a list row and sends clicks on a row back to
 * CybMealShiftListActivity. In browse mode a row click toggles the single expanded row, which is
 * tracked by the inherited current index. The expanded area's edit and delete buttons pass the
 * item to the activity and then collapse the row. In select mode a row click hands the item to the
 * activity's selectObj instead, and the current index is left unchanged.
 */
package com.alterel.bussiness.cyb.cybmealshift.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybmealshift.activity.CybMealShiftListActivity;
import com.alterel.bussiness.cyb.cybmealshift.entity.CybMealShift;
import com.alterel.bussiness.cyb.cybmealshift.viewholder.CybMealShiftHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybMealShiftListAdapter extends ListAdapter {

	/**
	 * When true, row clicks pick an item for the caller instead of toggling the expanded area.
	 */
	private boolean selected = false;

	public CybMealShiftListAdapter(BaseActivity activity, List users) {
		super(activity, users);
	}

	/**
	 * 
	 * @param activity
	 * @param users
	 * @param selected
	 *            true:select false:get
	 */
	public CybMealShiftListAdapter(BaseActivity activity, List users,
			boolean selected) {
		super(activity, users);
		this.selected = selected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CybMealShiftHolder holder = null;
		// A recycled row carries its holder as a tag, so the view lookups run only once per
		// inflated view.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.cyb_cybmealshift_cybmealshift_list_item, null);
			holder = new CybMealShiftHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CybMealShiftHolder) convertView.getTag();
		}
		final CybMealShift ckInfo = (CybMealShift) this.getItem(position);
		holder.getMsname().setText(ckInfo.getMsname());
		holder.getMsstartdate().setText(ckInfo.getMsstartdate());
		holder.getMsenddate().setText(ckInfo.getMsenddate());

		// Rows other than the current one are hidden explicitly, because a recycled view may still
		// be showing an earlier row's expansion. In select mode the current row's visibility is
		// left as it is.
		if (this.getCurrentIndex() == position) {
			if (!selected) {
				holder.getExpandLayout().setVisibility(View.VISIBLE);
			}
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		holder.getItemLayout().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selected) {
							((CybMealShiftListActivity) getActivity())
									.selectObj(ckInfo);
						} else {
							// A value of -1 means no row is expanded. For example, if row 2 is
							// open and row 5 is clicked, the index becomes 5; clicking row 5 again
							// sets it back to -1.
							if (getCurrentIndex() == position) {
								setCurrentIndex(-1);
							} else {
								setCurrentIndex(position);
							}
							// The redraw reruns getView for the visible rows, which applies the
							// visibility rule above.
							notifyDataSetChanged();
						}
					}
				});
		holder.getDeleteBtn().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CybMealShiftListActivity) getActivity())
								.delete(ckInfo);
						// The row is collapsed after the action so that no row stays open once the
						// activity changes the list.
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				});
		holder.getEditBtn().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CybMealShiftListActivity) getActivity()).edit(ckInfo);
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				});
		return convertView;
	}

}

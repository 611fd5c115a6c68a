/*
 * Renders area tree rows for BAreaSelectActivity and sends taps back to it. A row tap drills into
 * the node, and the choose button returns the node directly.
 */
package com.alterel.bussiness.basemanage.area.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.area.activity.BAreaSelectActivity;
import com.alterel.bussiness.basemanage.area.entity.BArea;
import com.alterel.bussiness.basemanage.area.viewholder.BAreaHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 地区树列表
 */
public class BAreaSelectAdapter extends ListAdapter {
	public BAreaSelectAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BAreaHolder holder;
		// A new row is inflated and its holder cached in the tag. A recycled row reuses the
		// holder.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.basemanage_area_barea_select_list_item, null);
			holder = new BAreaHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BAreaHolder) convertView.getTag();
		}
		final BArea barea = (BArea) getItem(position);
		holder.getAreaId().setText(barea.getAreaId() + "");
		// Both branches set the drawable and the visibility, because a recycled row keeps the
		// state of the item it showed before.
		if (BAreaSelectActivity.YES.equals(barea.getType())) {
			holder.getAreaName().setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.field_arrow, 0);
			holder.getBtnChoose().setVisibility(View.VISIBLE);
		} else {
			holder.getAreaName().setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
			holder.getBtnChoose().setVisibility(View.GONE);
		}
		holder.getAreaName().setText(barea.getAreaName());
		// Listeners are set on each bind so they capture this row's barea rather than an earlier
		// item's.
		holder.getBtnChoose().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BAreaSelectActivity) getActivity()).select(barea);
			}
		});
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BAreaSelectActivity) getActivity()).gotoNext(barea);
				// Runs after gotoNext, which may already have set a new adapter or finished the
				// activity.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}

/*
 * Fills the rows of the delivered-restaurant list on the trail screen. Each row shows the
 * restaurant name, delivery number, time and address from a CxTrailData item, and recycled row
 * views are reused.
 */
package com.alterel.bussiness.cx.trail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.trail.entity.CxTrailData;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 轨迹中已配送的餐厅列表: 餐厅, 配送单号, 时间, 地址
 */
public class CxPsTrailAdapter extends ListAdapter {
	public CxPsTrailAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			// A new row is inflated only when no recycled view is given, and with no parent, so
			// the item layout's own size is used.
			view = getInflater().inflate(R.layout.cx_ps_trail_list_item, null);
		}
		// Every list item must be a CxTrailData, or this cast throws ClassCastException.
		CxTrailData item = (CxTrailData) getItem(position);
		((TextView) view.findViewById(R.id.tv_trail_khName)).setText(item.getKhName());
		((TextView) view.findViewById(R.id.tv_trail_psNum)).setText(item.getPsNum());
		((TextView) view.findViewById(R.id.tv_trail_psDate)).setText(item.getPsDate());
		((TextView) view.findViewById(R.id.tv_trail_address)).setText(item.getAddress());
		return view;
	}
}

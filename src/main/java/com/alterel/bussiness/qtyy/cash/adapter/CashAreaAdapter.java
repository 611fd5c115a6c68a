/*
 * Shows each area in the list as a button labelled with the area's name, for use in a list built
 * on MyExpandableListAdapter.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

/** 
 * 区域列表Adapter
 */
public class CashAreaAdapter extends MyExpandableListAdapter {

	public CashAreaAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		// A new Button is created on every call and convertView is never reused, so there is no
		// holder and nothing to reset between rows.
		Button view = new Button(getActivity());
		CybArea area=(CybArea)getItem(position);
		view.setText(area.getAreaname());
		return view;
	}
	
}

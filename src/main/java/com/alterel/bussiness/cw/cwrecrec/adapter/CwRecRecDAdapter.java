/*
 * Shows CwRecRecD lines with code, unpaid amount and this-time amount as an accordion, where only
 * the row at the base adapter's current index is expanded. Tapping a row expands it, or collapses
 * it if it is already expanded, by setting the index to -1, and then redraws the list.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwRecRecDAdapter extends ListAdapter {
	
	public CwRecRecDAdapter(BaseActivity activity, List<?> list) {
		super(activity, list);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cw_cwpaypay_payd_list_item, null);
			convertView.setTag(new CwRecRecDHolder(convertView));
		} 
		CwRecRecDHolder holder = (CwRecRecDHolder) convertView.getTag();
		
		CwRecRecD cwRecRecD = (CwRecRecD) getItem(position);
		holder.getMcode().setText(cwRecRecD.getMcode());
		
		holder.getJeNoPay().setText(NumUtil.numToSimplStr( cwRecRecD.getJeNoPay()));
		holder.getJeThis().setText(NumUtil.numToSimplStr(cwRecRecD.getJeThis()));
		
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		// Listeners are replaced on every bind, so each one captures the position that the
		// recycled view now shows.
		holder.getItemLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getCurrentIndex()== position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				// The redraw is needed so the row that was expanded before collapses as well.
				notifyDataSetChanged();	
			}
		});
		
		holder.getDeleteBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only clears the current index; this listener does not call notifyDataSetChanged,
				// so the expand layouts change on the next redraw.
				setCurrentIndex(-1);
			}
		});
		
		return convertView;
	}
	
}

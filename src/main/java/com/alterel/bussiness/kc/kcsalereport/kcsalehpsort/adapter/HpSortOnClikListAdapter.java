/*
 * Binds HpSort rows to the same item layout and holder as HpSortListAdapter and differs only in
 * how the amount is written.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.entity.HpSort;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.viewholder.HpSortHoder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class HpSortOnClikListAdapter extends ListAdapter {

	public HpSortOnClikListAdapter(BaseActivity context, List listData) {
		super(context, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HpSortHoder hoder;
		// A row is inflated only when no recycled view is supplied; otherwise the holder is read
		// back from the view's tag.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcsalereport_hpsort_list_item, null);
			hoder = new HpSortHoder(convertView);
			convertView.setTag(hoder);
		} else {
			hoder = (HpSortHoder) convertView.getTag();
		}
		HpSort so = (HpSort) getItem(position);
		hoder.getHpName().setText(so.getHP_NAME());
		hoder.getSlSo().setText(so.getSL_SO()+"");
		// The amount is concatenated as a raw double with a ￥ prefix, so 12.5 shows as ￥12.5 and 3
		// shows as ￥3.0, unlike the NumUtil formatting in HpSortListAdapter.
		hoder.getJeSo().setText("￥"+so.getJE_SO());
		return convertView;
	}
	
	
	
}

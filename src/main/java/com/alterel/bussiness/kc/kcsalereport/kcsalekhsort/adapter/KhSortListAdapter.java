/*
 * Binds each KhSort item to one row of a list. getView reuses a recycled row when one is passed
 * in. Otherwise it inflates the customer list-item layout and stores a new KhSortHoder in the
 * row's tag. It then writes the item's name, quantity and amount into the holder's three text
 * views. Items are cast to KhSort, so the list given to the constructor must hold only KhSort
 * objects.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.entity.KhSort;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.viewholder.KhSortHoder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KhSortListAdapter extends ListAdapter {

	public KhSortListAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KhSortHoder viewHolder;
		View view = convertView;
		if (view == null) {
			view = getInflater().inflate(R.layout.kc_kcsalereport_khsort_list_item, null);
			viewHolder = new KhSortHoder(view);
			view.setTag(viewHolder);
		}else{
			// The holder stored in the tag when the row was first inflated makes this cast valid.
			viewHolder = (KhSortHoder) view.getTag();
		}
		KhSort bean = (KhSort) getItem(position);
		viewHolder.getWldwName().setText(bean.getWLDW_NAME());
		// Concatenating with "" prints the double as Java renders it, so a quantity of 5 shows as
		// "5.0".
		viewHolder.getSlSo().setText(""+ bean.getSL_SO());
		// The amount is passed through NumUtil.numToStr before the yuan sign is prepended.
		viewHolder.getJeSo().setText("￥"+NumUtil.numToStr(bean.getJE_SO()));
		return view;
	}
	
	
}

/*
 * Binds KhSort items to rows in the same way as KhSortListAdapter, but it inflates the goods
 * list-item layout. That layout must still contain the wldwName, slSo and jeSo ids that
 * KhSortHoder looks up. Rows are recycled through the holder kept in each view's tag.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.entity.KhSort;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.viewholder.KhSortHoder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KhSortOnClikListAdapter extends ListAdapter {

	public KhSortOnClikListAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KhSortHoder viewHolder;
		View view = convertView;
		if (view == null) {
			view = getInflater().inflate(R.layout.kc_kcsalereport_hpsort_list_item, null);
			viewHolder = new KhSortHoder(view);
			view.setTag(viewHolder);
		}else{
			viewHolder = (KhSortHoder) view.getTag();
		}
		KhSort bean = (KhSort) getItem(position);
		viewHolder.getWldwName().setText(bean.getWLDW_NAME());
		viewHolder.getSlSo().setText(""+ bean.getSL_SO());
		// Unlike KhSortListAdapter, the amount is concatenated as a raw double, so 12.5 shows as
		// "￥12.5" with no NumUtil formatting.
		viewHolder.getJeSo().setText("￥"+bean.getJE_SO());
		return view;
	}

}

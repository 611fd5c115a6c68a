/*
 * Binds each HpSort row to the list item layout used by HpSortOnClikAdapterActivity, showing the
 * goods name, quantity and amount.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.entity.HpSort;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.viewholder.HpSortHoder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class HpSortListAdapter extends ListAdapter {

	public HpSortListAdapter(BaseActivity context, List listData) {
		super(context, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HpSortHoder hoder;
		// A row is inflated only when no recycled view is supplied, and the HpSortHoder kept in
		// the view's tag avoids repeating the findViewById lookups.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcsalereport_hpsort_list_item, null);
			hoder = new HpSortHoder(convertView);
			convertView.setTag(hoder);
		} else {
			hoder = (HpSortHoder) convertView.getTag();
		}
		HpSort so = (HpSort) this.getItem(position);
		hoder.getHpName().setText(so.getHP_NAME());
		// SL_SO is a double, so a quantity of 5 shows as 5.0. The amount is formatted through
		// NumUtil.numToStr and given a ￥ prefix.
		hoder.getSlSo().setText(so.getSL_SO()+"");
		hoder.getJeSo().setText("￥"+NumUtil.numToStr(so.getJE_SO()));
		return convertView;
	}

}

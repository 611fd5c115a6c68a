/*
 * Binds each KcSaleKhHz entry of a list to a kc_kcsalereport_kckhhz_list_item row, keeping a
 * KcSaleKhHzHolder in each row view's tag so that recycled rows skip the view lookups.
 */
package com.alterel.bussiness.kc.kcsalereport.kckhhz.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kckhhz.entity.KcSaleKhHz;
import com.alterel.bussiness.kc.kcsalereport.kckhhz.viewholder.KcSaleKhHzHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcSaleKhHzListAdapter extends ListAdapter {

	public KcSaleKhHzListAdapter(BaseActivity currentActivity, List items) {
		super(currentActivity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcSaleKhHzHolder holder;

		// A new row is inflated and its holder is stored as the tag only once. A recycled row
		// returns that same holder, so the six findViewById calls run only for each newly created
		// view.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcsalereport_kckhhz_list_item, null);
			holder = new KcSaleKhHzHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcSaleKhHzHolder) convertView.getTag();
		}

		KcSaleKhHz item = (KcSaleKhHz) getItem(position);

		holder.getWldwId().setText(item.getWLDW_ID());
		holder.getWldwName().setText(item.getWLDW_NAME());
		// Amounts get a "￥" prefix and are formatted by NumUtil.numToStr. Quantities are plain
		// double concatenation, so a quantity of 5 shows as "5.0".
		holder.getJeSo().setText("￥" + NumUtil.numToStr(item.getJESO()));
		holder.getSlSo().setText(item.getSLSO() + "");
		holder.getSlSs().setText(item.getSLSS() + "");
		holder.getJeSs().setText("￥" + NumUtil.numToStr(item.getJESS()));

		return convertView;
	}
}

/*
 * Renders each row of a sales summary list. Recycled row views carry a KcSaleKhhpHzHolder in their
 * tag, and getView fills that holder's six text fields from the KcSaleKhhpHz at the given position
 * in the list passed to the ListAdapter base.
 */
package com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.entity.KcSaleKhhpHz;
import com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.viewholder.KcSaleKhhpHzHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcSaleKhhpHzListAdapter extends ListAdapter {

	public KcSaleKhhpHzListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcSaleKhhpHzHolder holder = null;
		// A new row is inflated only when no recycled view is offered. Its holder is stored as the
		// tag, so later reuses skip the findViewById lookups.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcsalereport_kckhhphz_list_item, null);
			holder = new KcSaleKhhpHzHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcSaleKhhpHzHolder) convertView.getTag();
		}

		KcSaleKhhpHz item = (KcSaleKhhpHz) getItem(position);

		// The spec is appended only when it is non-empty and is not the literal text "null". For
		// example, HP_NAME "A" with GG_TYPE "B" shows "A-B".
		if (!Validation.isEmpty(item.getGG_TYPE())
				&& !item.getGG_TYPE().equals("null")) {
			holder.getHpName().setText(item.getHP_NAME() + "-" + item.getGG_TYPE());
		} else {
			holder.getHpName().setText(item.getHP_NAME());
		}
	    holder.getWldwName().setText(item.getWLDW_NAME());
		holder.getJeSo().setText("￥" + NumUtil.numToStr(item.getJESO()));
		// The quantities are doubles concatenated as text. SLSO 3 with unit "kg" shows "3.0kg",
		// and "3.0" when the unit is empty.
		if (Validation.isEmpty(item.getUNIT()) || Validation.isEmpty(item.getUNIT())) {
			holder.getSlSo().setText(item.getSLSO() + "");
			holder.getSlSs().setText(item.getSLSS() + "");
		}else {
			holder.getSlSo().setText(item.getSLSO() + item.getUNIT());
			holder.getSlSs().setText(item.getSLSS() + item.getUNIT());
		}
		holder.getJeSs().setText("￥" + NumUtil.numToStr(item.getJESS()));
		return convertView;
	}
}

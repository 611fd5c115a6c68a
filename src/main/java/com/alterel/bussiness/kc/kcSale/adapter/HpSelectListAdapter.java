/*
 * Binds sale order detail lines (KcSaleOrderDInfo) into rows with goods name, spec, quantity, unit
 * price and amount, and lets one row at a time show its expand area. The expanded row is the base
 * adapter's current index. Tapping a row sets the index to that position, tapping it again sets
 * -1, and each change redraws the list so getView hides the expand area on every other row.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderDInfo;
import com.alterel.bussiness.kc.kcSale.viewholder.KcSaleOrderDItemHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class HpSelectListAdapter extends ListAdapter{

	private String operType;
	
	public HpSelectListAdapter(BaseActivity activity, List list,String operType) {
		super(activity, list);
		this.operType = operType;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		final KcSaleOrderDItemHolder holder;
		if (null == convertView) {
			convertView = getInflater().inflate(R.layout.kc_kcsale_kcsaleorder_d_list_item, null);
			holder = new KcSaleOrderDItemHolder(convertView);
			convertView.setTag(holder); 
		} else {
			holder = (KcSaleOrderDItemHolder) convertView.getTag();
		}
		final KcSaleOrderDInfo voInfo = (KcSaleOrderDInfo) getItem(position);
		
		holder.getHpName().setText(Html.fromHtml("<font color=blue>" + voInfo.getHpName() + "</font>"));
		// Amount and unit price get a ￥ prefix and quantity does not; all three are formatted by
		// numToSimplStr.
		holder.getJeCost().setText("￥"+NumUtil.numToSimplStr(voInfo.getJeSo()));
		holder.getSlQua().setText(NumUtil.numToSimplStr(voInfo.getSlSo()));
		holder.getGgType().setText(voInfo.getGgType());
		holder.getDjCost().setText("￥"+NumUtil.numToSimplStr(voInfo.getDjSo()));
		
		// Visibility is set on both branches because convertView is reused; without the else a
		// recycled view would keep another row's expanded state.
		if(getCurrentIndex() == position)
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		else
			holder.getExpandLayout().setVisibility(View.GONE);
		
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(getCurrentIndex() == position) 
					setCurrentIndex(-1);
				else
					setCurrentIndex(position);
				notifyDataSetChanged();
			}
		});
		
		holder.getDeleteIV().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setCurrentIndex(-1);
			}
		});
		
		
		return convertView;
	}

}

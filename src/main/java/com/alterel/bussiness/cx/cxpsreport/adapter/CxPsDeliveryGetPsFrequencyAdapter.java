/*
 * Shows delivery frequency rows, one CxPsDelivery per row, in view-holder style. A row is inflated
 * once, and its five text views are looked up into an ItemHolder kept in the row's tag. Each bind
 * copies the customer name, the delivery date, two numbers and a remark into those views.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 配送频率ListView适配器
 * 
 */
public class CxPsDeliveryGetPsFrequencyAdapter extends ListAdapter {
	public CxPsDeliveryGetPsFrequencyAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ItemHolder holder;
		if (contentView == null) {
			contentView = getInflater().inflate(
					R.layout.cx_cxpsdelivery_cxpsgetpsfrequency_list_item, parent, false);
			holder = new ItemHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ItemHolder) contentView.getTag();
		}
		CxPsDelivery data = (CxPsDelivery) getItem(position);
		holder.wldwName.setText(data.getWldwName());
		holder.ps_date.setText(data.getPsDate());
		// Numbers go through NumUtil.numToStr; the days view is filled from getPackges and the
		// frequency view from getSlBackThis.
		holder.days.setText(NumUtil.numToStr(data.getPackges()));
		holder.ps_frequency.setText( NumUtil.numToStr(data.getSlBackThis() ));
		holder.memo.setText(data.getRemark());

		return contentView;
	}

	/**
	 * 内部类:ListView布局对应控件
	 * 
	 *
	 */
	class ItemHolder {
		private TextView wldwName;
		private TextView ps_date;
		private TextView days;
		private TextView ps_frequency;
		private TextView memo;

		/**
		 * Every id must be present in cx_cxpsdelivery_cxpsgetpsfrequency_list_item, or the
		 * matching field stays null and its setText call fails.
		 */
		public ItemHolder(View view) {
			wldwName = (TextView) view.findViewById(R.id.wldwName);
			ps_date = (TextView) view.findViewById(R.id.ps_date);
			days = (TextView) view.findViewById(R.id.days);
			ps_frequency = (TextView) view.findViewById(R.id.ps_frequency);
			memo = (TextView) view.findViewById(R.id.memo);
		}

	}

}

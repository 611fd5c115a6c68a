/*
 * Shows sale orders as expandable rows with customer, delivery date, amount and a status label
 * coloured by status, and passes edit and delete taps to the order list activity. Tapping a row
 * toggles the adapter's current index, so at most one row is open. Edit and delete close that row
 * and redraw.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderListActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcSale.viewholder.KcSaleOrderItemHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class KcSaleOrderListAdapter extends ListAdapter {

	public KcSaleOrderListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		KcSaleOrderItemHolder itemHolder;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcsale_kcsaleorder_list_item, null);
			itemHolder = new KcSaleOrderItemHolder(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (KcSaleOrderItemHolder) convertView.getTag();
		}

		final KcSaleOrderInfo voInfo = (KcSaleOrderInfo) this.getItem(position);
		itemHolder.getKhName().setText(voInfo.getWldwName());
		// The delivery date is parsed as HTML, so any markup in the string is rendered instead of
		// being shown literally.
		itemHolder.getSaleDate().setText(Html.fromHtml(voInfo.getDeliveryDate()));
		// The currency sign is put in front of the amount text that NumUtil produces from the
		// grouping pattern.
		itemHolder.getJeAccount().setText(
				"￥"
						+ NumUtil.numToForMatStr(voInfo.getJeAccount(),
								"#,###.##"));

		// Appending an empty string turns the status into the text that nameForTex compares; the
		// colour below is chosen from the same status.
		itemHolder.getStatusName().setText(
				nameForTex(voInfo.getStatus()+ ""));

		itemHolder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(),voInfo.getStatus()));

		if (this.getCurrentIndex() == position) {
			itemHolder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			itemHolder.getExpandLayout().setVisibility(View.GONE);
		}
		
		itemHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same tap that opens a row closes it; tapping another row moves the open
				// index there.
				if (KcSaleOrderListAdapter.this.getCurrentIndex() == position) {
					KcSaleOrderListAdapter.this.setCurrentIndex(-1);
				} else {
					KcSaleOrderListAdapter.this.setCurrentIndex(position);
				}
				KcSaleOrderListAdapter.this.notifyDataSetChanged();
			}
		});

		itemHolder.getBtnDelete().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcSaleOrderListActivity)(KcSaleOrderListAdapter.this.getActivity())).delete(voInfo);
				// Collapses the row after delete.
				KcSaleOrderListAdapter.this.setCurrentIndex(-1);
				KcSaleOrderListAdapter.this.notifyDataSetChanged();
			}
		});


		itemHolder.getBtnEdit().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcSaleOrderListActivity)(KcSaleOrderListAdapter.this.getActivity())).edit(voInfo);
				KcSaleOrderListAdapter.this.setCurrentIndex(-1);
				KcSaleOrderListAdapter.this.notifyDataSetChanged();
			}
		});



		return convertView;
	}

	/**
	 * Returns an empty label when the user's kcIfCheck setting is "0", before it looks at the
	 * status. Otherwise it maps "-1", "0", "1" and "9" to the returned, not submitted, submitted
	 * and reviewed labels, and any other status text to an empty string. Example: status 1 arrives
	 * as "1" and gets the submitted label.
	 */
	public String nameForTex(String status){
		String name = "";
		if("0".equals(ClientApplication.getUserInfo().getKcIfCheck())){
			return  "";
		}
		if("-1".equals(status)){
			name = "退回";
		}else if("0".equals(status)){
			name = "未提交";
		}else if("1".equals(status)){
			name = "已提交";
		}else if("9".equals(status)){
			name = "已审核";
		}
		return  name;

	}
}

/*
 * Shows sales return documents (KcSaleBack) as rows with counterparty name, HTML-parsed date, ￥
 * total and a status label coloured by status. One row at a time can expand to reveal delete and
 * edit buttons. Both buttons pass the record to the hosting KcSaleBackListActivity, then clear the
 * current index and redraw. The label text comes from nameForTex and depends on the user's check
 * setting.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleBackListActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleBack;
import com.alterel.bussiness.kc.kcSale.viewholder.KcSaleBackItemHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class KcSaleBackListAdapter extends ListAdapter {

	public KcSaleBackListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final KcSaleBackItemHolder holder;
		if (null == convertView) {
			convertView = getInflater().inflate(R.layout.kc_kcsale_kcsaleback_list_item, null);
			holder = new KcSaleBackItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcSaleBackItemHolder) convertView.getTag();
		}
		
		final KcSaleBack voInfo = (KcSaleBack) getItem(position);
		
		holder.getKhName().setText(voInfo.getWldwName());
		holder.getSaleDate().setText(Html.fromHtml(voInfo.getSbdate()));
		holder.getJeAccount().setText("￥" + NumUtil.numToForMatStr(voInfo.getJeBill(), "#,###.##"));
		// The status is turned into text by concatenation before lookup, so a status of 9 is
		// matched as "9".
		holder.getStatusName().setText(nameForTex(voInfo.getStatus()+""));
		// The colour comes from the raw status, even when nameForTex returns an empty label.
		holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), voInfo.getStatus()));

		// Both branches set visibility so a recycled view cannot keep another row's expanded
		// state.
		if (getCurrentIndex() == position)
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		else
			holder.getExpandLayout().setVisibility(View.GONE);

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (getCurrentIndex() == position)
					setCurrentIndex(-1);
				else
					setCurrentIndex(position);
				notifyDataSetChanged();
			}
		});

		holder.getBtnDelete().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KcSaleBackListActivity) getActivity()).delete(voInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		holder.getBtnEdit().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KcSaleBackListActivity) getActivity()).edit(voInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	/**
	 * Maps a status code to a label: "-1" returned, "0" not submitted, "1" submitted, "9" audited.
	 * Any other code, including null text, gives an empty label.
	 */
	public String nameForTex(String status){
		// When the user's KcIfCheck setting is "0", every label is blank whatever the status.
		if(	"0".equals(ClientApplication.getUserInfo().getKcIfCheck()) ) return "";
		String text = "";
		if ("-1".equals(status))
			text = "退回";
		else if ("0".equals(status))
			text="未提交";
		else if ("1".equals(status))
			text="已提交";
		else if ("9".equals(status))
			text="已审核";
		return text;
	}

}

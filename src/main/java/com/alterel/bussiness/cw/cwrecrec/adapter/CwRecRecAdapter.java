/*
 * Lists CwRecRec receipts with counterparty, date, amount and status, and passes a receipt to the
 * hosting activity for editing when its row is tapped. Negative amounts are shown as refunds in
 * red, while non-negative ones use the text colours captured from the first inflated row. Status
 * text comes from nameForTex and its colour from AppColorsUtil. Only the row at the base adapter's
 * current index shows its expand layout.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CwRecRecAdapter extends ListAdapter {
	
	/**
	 * Captured once, before any row is turned red, so that recycled rows can be set back to the
	 * layout's own colours.
	 */
	private ColorStateList defaultJeColors;
	
	public CwRecRecAdapter(BaseActivity activity, List<?> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cw_cwrcszfee_fee_list_item, null);
			convertView.setTag(new CwRecRecHolder(convertView));
			if (defaultJeColors == null) {
				defaultJeColors = ((CwRecRecHolder) convertView.getTag()).getJeAccount().getTextColors();
			}
		}
		CwRecRecHolder holder = (CwRecRecHolder) convertView.getTag();
		final CwRecRec cwRecRec = (CwRecRec) getItem(position);
		
		holder.getWldwName().setText(cwRecRec.getWldwName());
		holder.getmDate().setText(cwRecRec.getMdate());
		// Zero counts as a normal amount. A value such as -25 is negated and shown after the
		// refund prefix in red.
		if(cwRecRec.getJeAccount()>=0) {
			holder.getJeAccount().setText("￥" + NumUtil.numToSimplStr(cwRecRec.getJeAccount()));
			holder.getJeAccount().setTextColor(defaultJeColors);
		} else {
			holder.getJeAccount().setText("退￥" + NumUtil.numToSimplStr(-cwRecRec.getJeAccount()));
			holder.getJeAccount().setTextColor(Color.RED);
		}
		
		holder.getStatusName().setText(nameForTex(cwRecRec.getStatus()+""));
		holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cwRecRec.getStatus()));
		
		// Every bind sets the expand layout one way or the other, so a recycled row never keeps
		// the expanded state of its previous position.
		if (getCurrentIndex()== position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		// The click hands the bound receipt to the hosting activity, which has to be a
		// CwRecRecActivity for the cast to succeed.
		holder.getItemLayout().setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				((CwRecRecActivity)getActivity()).edit(cwRecRec);
			}
		});
		return convertView;
	}
	/**
	 * Returns an empty label whenever the logged-in user's KcIfCheck is "0". Otherwise it maps the
	 * status codes -1, 0, 1 and 9 to their labels and any other code to an empty string.
	 */
	public String nameForTex(String status){
		if("0".equals(ClientApplication.getUserInfo().getKcIfCheck())){
			return "";
		}else{
		if("-1".equals(status)){
			return "退回";	
		}else if("0".equals(status)){
			return "未提交";	
		}
		else if("1".equals(status)){
			return "已提交";	
		}
		else if("9".equals(status)){
			return "已审核";	
		}
		return "";
		}
	}
}

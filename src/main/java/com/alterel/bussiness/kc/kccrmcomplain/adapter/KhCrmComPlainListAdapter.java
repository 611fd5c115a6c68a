/*
 * Binds each KcCrmComplain in the list to a row showing complaint text, check status and time, and
 * colours the status from the record's integer check value. Row views are inflated once and then
 * reused through a holder kept in the view tag. Tapping a row passes that record back to the
 * hosting KhCrmComPlainListActivity.
 */
package com.alterel.bussiness.kc.kccrmcomplain.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccrmcomplain.activity.KhCrmComPlainListActivity;
import com.alterel.bussiness.kc.kccrmcomplain.entity.KcCrmComplain;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KhCrmComPlainListAdapter extends ListAdapter{
	public KhCrmComPlainListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcCrmComPlainListHolder mHolder;
		if(convertView == null){
			// Runs only for a new row; the holder is stored as the tag so a recycled row can skip
			// the findViewById lookups.
			convertView = getInflater().inflate(R.layout.kc_kccrmcomplain_list_item, null);
			mHolder = new KcCrmComPlainListHolder(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (KcCrmComPlainListHolder) convertView.getTag();
		}
		// Final so the click listener below can capture it; the item must be a KcCrmComplain or
		// this cast throws.
		final KcCrmComplain kcCrmComplain = (KcCrmComplain) getItem(position);
		mHolder.getComplain().setText(kcCrmComplain.getComplainT());
		mHolder.getComplainCheck().setText(kcCrmComplain.getComplainCheck());
		mHolder.getComplainTime().setText(kcCrmComplain.getComplaintime());
		// The status text comes from the String complainCheck, but its colour comes from the
		// separate int complaincheck, so the two can disagree if only one is set.
		mHolder.getComplainCheck().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), Integer.valueOf(kcCrmComplain.getComplaincheck())));
		//点击跳转详情界面
		mHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KhCrmComPlainListActivity)getActivity()).CrmComPlainXq(kcCrmComplain);
			}
		});
		return convertView;
	}
	class KcCrmComPlainListHolder extends BaseListHolder{
		private TextView complain;
		private TextView complainCheck;
		private TextView complainTime;
		public KcCrmComPlainListHolder(View itemView) {
			super(itemView);
			complain=(TextView) itemView.findViewById(R.id.complain);
			complainCheck=(TextView) itemView.findViewById(R.id.complainCheck);
			complainTime=(TextView) itemView.findViewById(R.id.complainTime);
		}
		public TextView getComplain() {
			return complain;
		}
		public void setComplain(TextView complain) {
			this.complain = complain;
		}
		public TextView getComplainCheck() {
			return complainCheck;
		}
		public void setComplainCheck(TextView complainCheck) {
			this.complainCheck = complainCheck;
		}
		public TextView getComplainTime() {
			return complainTime;
		}
		public void setComplainTime(TextView complainTime) {
			this.complainTime = complainTime;
		}
	}
	/**
	 * 根据审核ID，显示审核文字
	 */
	public String nameForTex(String audit){
		// Only the exact string "0" gives 未签收; any other value, including null, gives 已签收.
		if("0".equals(audit)){
			audit="未签收";
		}else{
			audit="已签收";
		}
		return audit;
	}
}

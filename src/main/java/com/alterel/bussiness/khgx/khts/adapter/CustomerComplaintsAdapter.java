/*
 * Binds each complaint in the list to a row showing its name, complaint type, time, check state
 * and timeliness, reusing recycled row views.
 */
package com.alterel.bussiness.khgx.khts.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.khgx.khts.entity.KcCrmComplain;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CustomerComplaintsAdapter extends ListAdapter {

	public CustomerComplaintsAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is recycled; its holder is stored as the view's
		// tag, so later reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.khgx_khts_list_item, null);
			holder = new ViewHolder();
			holder.rstNameTv = (TextView) convertView
					.findViewById(R.id.tv_rst_name);
			holder.complaintTv = (TextView) convertView
					.findViewById(R.id.tv_complaint);
			holder.complaintTimeTv = (TextView) convertView
					.findViewById(R.id.tv_complainttime);
			holder.complaintCheckTv = (TextView) convertView
					.findViewById(R.id.tv_complaintcheck);
			holder.isTimelyTv = (TextView) convertView.findViewById(R.id.tv_istimely);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		// All five fields are set on every call, so a recycled row never keeps text from its
		// previous item.
		KcCrmComplain mKcCrmComplain = (KcCrmComplain)getItem(position);
		holder.rstNameTv.setText(mKcCrmComplain.getVname());
		holder.complaintTv.setText(mKcCrmComplain.getComplainT());
		holder.complaintTimeTv.setText(mKcCrmComplain.getComplaintime());
		holder.complaintCheckTv.setText(mKcCrmComplain.getComplainCheck());
		holder.isTimelyTv.setText(mKcCrmComplain.getIsTimely());
		return convertView;
	}

	/**
	 * Caches the row's text views; one instance lives with each inflated row.
	 */
	class ViewHolder {
		TextView rstNameTv;
		TextView complaintTv;	//投诉类型
		TextView complaintTimeTv;
		TextView complaintCheckTv;	//处理状态
		TextView isTimelyTv;	//是否及时
	}
}

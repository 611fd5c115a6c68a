/*
 * Builds the rows for TSysParamListActivity, showing each parameter's value and code in blue. At
 * most one row is expanded at a time, marked by the inherited current index. Tapping a row toggles
 * it, and the expanded part holds delete and edit buttons. Those buttons call back into the
 * activity and collapse the row again.
 */
package com.alterel.bussiness.system.param.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.system.param.activity.TSysParamListActivity;
import com.alterel.bussiness.system.param.entity.TSysParam;
import com.alterel.bussiness.system.param.viewholder.ParamHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class ParamListAdapter extends ListAdapter {

	public ParamListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ParamHolder holder = null;
		// A row is inflated only when no view is recycled. Its ParamHolder is kept as the view tag
		// and reused later.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.system_param_param_list_item, null);
			holder = new ParamHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ParamHolder) convertView.getTag();
		}
		final TSysParam voInfo = (TSysParam) getItem(position);
		holder.getParamValue().setText(
				Html.fromHtml("<font color=blue>" + voInfo.getParamValue()
						+ "</font>"));

		holder.getParamCode().setText(
				Html.fromHtml("<font color=blue>" + voInfo.getParamCode()
						+ "</font>"));
		// Visibility is set in both branches because a recycled view could otherwise keep the
		// expanded look of another row.
		if (getCurrentIndex() == position)
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		else
			holder.getExpandLayout().setVisibility(View.GONE);

		holder.getItemLayout().setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the expanded row again sets the index to -1, which collapses every row;
				// notifyDataSetChanged then redraws them.
				if (getCurrentIndex() == position)
					setCurrentIndex(-1);
				else
					setCurrentIndex(position);
				notifyDataSetChanged();
			}
		});

		// 删除
		holder.getBtnDelete().setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((TSysParamListActivity) getActivity()).delete(voInfo);
						// The row collapses as soon as the activity is asked to delete or edit,
						// before any reply arrives.
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				});
		// 修改
		holder.getBtnEdit().setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((TSysParamListActivity) getActivity()).edit(voInfo);
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				});
		return convertView;
	}
}

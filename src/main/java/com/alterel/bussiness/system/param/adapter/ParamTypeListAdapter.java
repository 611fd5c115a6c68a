/*
 * Builds the rows for TSysParamTypeListActivity, each showing the type's value in blue. Tapping a
 * row opens that type's parameters through the activity's paramForm.
 */
package com.alterel.bussiness.system.param.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.system.param.activity.TSysParamTypeListActivity;
import com.alterel.bussiness.system.param.entity.TSysParamType;
import com.alterel.bussiness.system.param.viewholder.ParamTypeHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class ParamTypeListAdapter extends ListAdapter {

	public ParamTypeListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ParamTypeHolder holder = null;
		// A row is inflated only when no view is recycled, and its ParamTypeHolder is kept as the
		// tag for reuse.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.system_param_paramtype_list_item, null);
			holder = new ParamTypeHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ParamTypeHolder) convertView.getTag();
		}
		// voInfo is final so the listener made in this binding opens the type shown at this
		// position.
		final TSysParamType voInfo = (TSysParamType) getItem(position);
		holder.getParamTypeName().setText(
				Html.fromHtml("<font color=blue>" + voInfo.getParamTypeValue()
						+ "</font>"));

		// 每一项
		holder.getItemLayout().setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((TSysParamTypeListActivity) getActivity()).paramForm(voInfo);
						// Clears the inherited current index once the detail screen has been asked
						// to open.
						setCurrentIndex(-1);
					}
				});
		return convertView;
	}
}

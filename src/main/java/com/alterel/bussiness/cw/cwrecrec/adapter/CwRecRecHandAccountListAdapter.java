/*
 * Lists CwRecRec summaries, each row showing jbrUserName, recKh, khCount and a formatted
 * jeAccount. Tapping a row passes its entity to CwRecRecHandAccountListActivity.input, so the host
 * must be that activity.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecHandAccountListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecHandAccountListHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwRecRecHandAccountListAdapter extends ListAdapter {

	@SuppressWarnings("rawtypes")
	public CwRecRecHandAccountListAdapter(BaseActivity activity, List list) {
		super(activity, list);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecRecHandAccountListHolder holder;
		if (null == convertView) {
			convertView = getInflater().inflate(
					R.layout.cw_cwrecrec_cwrecrechand_account_list_item, null);
			holder = new CwRecRecHandAccountListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwRecRecHandAccountListHolder) convertView.getTag();
		}

		final CwRecRec cwRecRec = (CwRecRec) getItem(position);

		holder.getJbrUserName().setText(cwRecRec.getJbrUserName());
		// Concatenating with "" matters: TextView.setText(int) would treat the number as a string
		// resource id.
		holder.getNum().setText(cwRecRec.getRecKh() + "");
		holder.getTasknum().setText(cwRecRec.getKhCount() + "");
		holder.getJeAccount().setText(
				NumUtil.numToStr(cwRecRec.getJeAccount()));

		// Rebound on every getView so that a recycled view forwards the entity of its current row.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				((CwRecRecHandAccountListActivity) getActivity()).input(cwRecRec);
			}
		});
		return convertView;
	}
}

/*
 * Shows CwRecRec rows with a checkbox each, plus labelled amounts and a status. Checked state
 * lives in a boolean array indexed by list position, not in the views. Each toggle asks
 * CwRecRecHandAccountFormActivity to recompute through getSum. Status text comes from nameForTex
 * and its colour from AppColorsUtil.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecHandAccountFormActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecHandAccountFormHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CwRecRecHandAccountFormAdapter extends ListAdapter {
	/**
	 * One entry per list position, which must stay aligned with the list. The one-argument
	 * constructor sizes it to list.size(); the other uses the caller's array.
	 */
	private boolean[] arrSelected;

	@SuppressWarnings("rawtypes")
	public CwRecRecHandAccountFormAdapter(BaseActivity activity, List list) {
		super(activity, list);
		arrSelected = new boolean[list.size()];
	}

	@SuppressWarnings("rawtypes")
	public CwRecRecHandAccountFormAdapter(BaseActivity activity, List list,
			boolean[] arrSelected) {
		super(activity, list);
		this.arrSelected = arrSelected;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		CwRecRecHandAccountFormHolder holder;
		if (null == convertView) {
			convertView = getInflater().inflate(
					R.layout.cw_cwrecrec_hand_account_form_list_item, null);
			holder = new CwRecRecHandAccountFormHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwRecRecHandAccountFormHolder) convertView.getTag();
		}

		CwRecRec cwRecRec = (CwRecRec) getItem(position);

		holder.getWldwName().setText(cwRecRec.getWldwName());

		holder.getmDate().setText(cwRecRec.getMdate());
		holder.getJeAccount().setText("收款金额  "
				+ NumUtil.numToStr(cwRecRec.getJeAccount()));
		holder.getJePreUse().setText("使用预收款  "
				+ NumUtil.numToStr(cwRecRec.getJePreUse()));
		holder.getJePreThis().setText("本次收回预收款  "
				+ NumUtil.numToStr(cwRecRec.getJePreThis()));
		holder.getJeDisJob().setText("优惠金额  "
				+ NumUtil.numToStr(cwRecRec.getJeDisJob()));

		holder.getStatusName().setText(nameForTex("" + cwRecRec.getStatus()));
		holder.getStatusName().setTextColor(
				AppColorsUtil.getColorByStatus(getActivity(),cwRecRec.getStatus()));
		
		// Restored from the array on every bind because checkbox views are recycled between rows.
		holder.getCheckbox().setChecked(arrSelected[position]);
		
		holder.getCheckbox().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the position from the string tag that each bind writes below. Tag and
				// listener are both reset on every bind.
				int pos = Integer.valueOf(v.getTag().toString());
				// The checkbox has already flipped itself on click; this keeps the array in step
				// before getSum reads it.
				arrSelected[pos] = !arrSelected[pos];
				((CwRecRecHandAccountFormActivity) getActivity()).getSum();
			}
		});
		holder.getCheckbox().setTag(position+"");
		return convertView;
	}

	/**
	 * When the user's kcIfCheck is "0", returns "" whatever the status. Otherwise it maps "-1",
	 * "0", "1" and "9" to names and anything else to "". For example, status 9 with kcIfCheck "1"
	 * gives "已审核".
	 */
	public String nameForTex(String statusName) {
		//kcIfCheck:是否需要审核，0：不需要，1:需要 
		boolean noNeedCheck = "0".equals(ClientApplication.getUserInfo().getKcIfCheck());
		String name = "";
		if (noNeedCheck) {
			return name;
		} else if ("-1".equals(statusName)) {
			name = "退回";
		} else if ("0".equals(statusName)) {
			name = "未提交";
		} else if ("1".equals(statusName)) {
			name = "已提交";
		} else if ("9".equals(statusName)) {
			name = "已审核";
		} else {
			name = "";
		}
		return name;
	}

	/**
	 * Returns the live array that the click handlers mutate.
	 */
	public boolean[] getArrSelected() {
		return arrSelected;
	}

	public void setArrSelected(boolean[] arrSelected) {
		this.arrSelected = arrSelected;
	}

}

/*
 * Shows each CwPayPay as a row with counterparty name, date, total with a ¥ sign and a coloured
 * status name. Only the row whose position equals the inherited current index is expanded. Taps on
 * the row or on its edit and delete buttons call back into the hosting CwPayPayActivity, so the
 * adapter must be used from that activity. Edit and delete also collapse the expanded row by
 * resetting the index to -1 and redrawing.
 */
package com.alterel.bussiness.cw.cwpaypay.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.activity.CwPayPayActivity;
import com.alterel.bussiness.cw.cwpaypay.entity.CwPayPay;
import com.alterel.bussiness.cw.cwpaypay.viewholder.CwPayPayHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CwPayPayAdapter extends ListAdapter {

	public CwPayPayAdapter(BaseActivity activity, List objectList) {
		super(activity, objectList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwPayPayHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.cw_cwrcszfee_fee_list_item, null);
			holder = new CwPayPayHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwPayPayHolder) convertView.getTag();
		}

		final CwPayPay cwPayPay = (CwPayPay) getItem(position);

		holder.getWldwName().setText(cwPayPay.getWldwName());
		holder.getmDate().setText(cwPayPay.getMdate());
		holder.getJeAccount().setText(
				"￥" + NumUtil.numToSimplStr(cwPayPay.getJeAccount()));// 付款总额

		// The status is turned into text first, so 9 becomes "9" and shows 已审核. The colour is
		// taken from the raw status.
		holder.getStatusName().setText(nameForTex(cwPayPay.getStatus() + ""));
		holder.getStatusName().setTextColor(
				AppColorsUtil.getColorByStatus(getActivity(),
						cwPayPay.getStatus()));

		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		// A tap on the row body edits but, unlike the edit button, leaves the expanded row as it
		// is.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwPayPayActivity) getActivity()).edit(cwPayPay);
			}
		});

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwPayPayActivity) getActivity()).delete(cwPayPay);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwPayPayActivity) getActivity()).edit(cwPayPay);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Maps a status code to its label. When the user's kcIfCheck is "0", every status shows as an
	 * empty name, matching the hidden status filter on the search screen. Unknown codes also give
	 * "".
	 */
	public String nameForTex(String status) {
		String name = "";
		boolean isOption = "0".equals(ClientApplication.getUserInfo()
				.getKcIfCheck());

		if (isOption)
			return "";

		if ("-1".equals(status)) {
			name = "退回";
		} else if ("0".equals(status)) {
			name = "未提交";
		} else if ("1".equals(status)) {
			name = "已提交";
		} else if ("9".equals(status)) {
			name = "已审核";
		}

		return name;
	}
}

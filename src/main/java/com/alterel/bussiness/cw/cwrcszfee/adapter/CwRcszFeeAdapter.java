/*
 * Renders each CwRcszFee record as a list row and sends row actions back to the hosting
 * CwRcszFeeActivity. getView reuses a recycled row's holder from its tag and fills in the bank
 * name, the date, the amount prefixed with "￥", and a status label and colour. It shows the
 * expanded action area only for the row at the adapter's current index. Tapping the row or the
 * edit button calls edit, and the delete button calls delete; both buttons also reset the current
 * index to -1 and redraw. Because of the casts, the adapter only works inside CwRcszFeeActivity.
 */
package com.alterel.bussiness.cw.cwrcszfee.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcszfee.activity.CwRcszFeeActivity;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFee;
import com.alterel.bussiness.cw.cwrcszfee.viewholder.CwRcszFeeHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CwRcszFeeAdapter extends ListAdapter {

	public CwRcszFeeAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CwRcszFeeHolder holder;
		// A new row is inflated only when no view is recycled; its holder is stored in the tag so
		// later calls skip the view lookups.
		if (view == null) {
			view = getInflater().inflate(R.layout.cw_cwrcszfee_fee_list_item,
					null);
			holder = new CwRcszFeeHolder(view);
			view.setTag(holder);
		} else {
			holder = (CwRcszFeeHolder) view.getTag();
		}
		final CwRcszFee cwRcszFee = (CwRcszFee) getItem(position);
		holder.getBankName().setText(cwRcszFee.getBankName());
		holder.getmDate().setText(cwRcszFee.getMdate());
		holder.getJeAccount().setText(
				"￥" + NumUtil.numToSimplStr(cwRcszFee.getJeAccount()));
		// The status is turned into a string so nameForTex can compare it with the text codes.
		holder.getStatusName().setText(this.nameForTex(cwRcszFee.getStatus()+""));
		holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cwRcszFee.getStatus())); // 设置状态文字颜色


		// At most one row is expanded, the one whose position equals the current index; an index
		// of -1 collapses all rows.
		if (this.getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CwRcszFeeActivity) getActivity()).edit(cwRcszFee);
			}
		});

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRcszFeeActivity) getActivity()).delete(cwRcszFee);
				// This clears the expanded row and redraws the list.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}

		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRcszFeeActivity) getActivity()).edit(cwRcszFee);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		return view;
	}

	/**
	 * 根据状态id获取名称
	 */
	public String nameForTex(String status) {

		// When the current user's KcIfCheck is "0", every row shows an empty label whatever its
		// status. Otherwise codes -1, 0, 1 and 9 map to labels, and any other code also yields an
		// empty string.
		if ("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
			return "";
		}
		String FormatTex = "";
		if ("-1".equals(status)) {
			FormatTex = "退回";
		} else if ("0".equals(status)) {
			FormatTex = "未提交";
		} else if ("1".equals(status)) {
			FormatTex = "已提交";
		} else if ("9".equals(status)) {
			FormatTex = "已审核";
		}
		return FormatTex;

	}
}

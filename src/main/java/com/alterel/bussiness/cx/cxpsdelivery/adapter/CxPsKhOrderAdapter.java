/*
 * Shows CxKhOrder rows in one of two layouts chosen by isCTUser. Both layouts show the order code,
 * the package total, the date and the dispose status with its color. The CT layout adds the order
 * status with its own color, and the other layout adds the kh name and an optional remark line.
 * The flag defaults to true and changes only through setIsCTUser.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CxPsKhOrderAdapter extends ListAdapter {
	/**
	 * Read when a row is inflated and again on every bind. Recycled rows keep the layout they were
	 * created with, so this should be set before the list first draws rather than switched midway.
	 */
	private boolean isCTUser = true;

	public CxPsKhOrderAdapter(BaseActivity activity, List dataList) {
		super(activity, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			int layoutId = isCTUser ? R.layout.cx_cxpskhorder_list_item
					: R.layout.cx_cxpskhorder_dill_list_item;
			// Inflating against parent without attaching the view lets the row use the parent's
			// layout parameters.
			convertView = getActivity().getLayoutInflater().inflate(
					layoutId, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CxKhOrder item = (CxKhOrder) getItem(position);
		holder.orderCodeTv.setText(item.getOrderCode());
		// The total is the package sum followed by the box unit, so 12 becomes "12箱".
		holder.totalAccountTv.setText(item.getSumPackages() + "箱");
		holder.dateTv.setText(item.getOrderDate());
		holder.dillStatusTv.setText(item.getDisposeStatusName());
		holder.dillStatusTv.setTextColor(AppColorsUtil.getColorByStatus(
				getActivity(), item.getDisposeStatus()));

		if (isCTUser) {
			holder.statusTv.setText(item.getStatusName());
			holder.statusTv.setTextColor(AppColorsUtil.getColorByStatus(
					getActivity(), item.getStatus()));
		} else {
			holder.khNameTv.setText(item.getKhName());
			// TextUtils.isEmpty treats both null and "" as empty and hides the line. Otherwise the
			// remark is shown after a "备注：" prefix.
			if (TextUtils.isEmpty(item.getRemark())) {
				holder.remarkTv.setVisibility(View.GONE);
			} else {
				holder.remarkTv.setVisibility(View.VISIBLE);
				holder.remarkTv.setText("备注：" + item.getRemark());

			}
		}

		return convertView;
	}

	public void setIsCTUser(boolean isCTUser) {
		this.isCTUser = isCTUser;
	}

	/**
	 * A plain holder, not a BaseListHolder, that looks up all seven views in either layout.
	 * getView touches statusTv only in CT mode, and khNameTv and remarkTv only in the other mode.
	 */
	class Holder {
		private TextView orderCodeTv;
		private TextView totalAccountTv;
		private TextView dateTv;
		private TextView statusTv;
		private TextView dillStatusTv;
		private TextView khNameTv;
		private TextView remarkTv;

		public Holder(View root) {
			this.orderCodeTv = (TextView) root.findViewById(R.id.tv_order_code);
			this.totalAccountTv = (TextView) root
					.findViewById(R.id.tv_totalcount);
			this.dateTv = (TextView) root.findViewById(R.id.tv_date);
			this.statusTv = (TextView) root.findViewById(R.id.tv_status);
			this.dillStatusTv = (TextView) root.findViewById(R.id.tv_dill_status);
			this.khNameTv = (TextView) root.findViewById(R.id.tv_khName);
			this.remarkTv = (TextView) root.findViewById(R.id.tv_remark);
		}
	}
}

/*
 * Binds a list of MiniShopOrder records to recycled row views, one row per order, showing its
 * code, money, date, status text coloured by status, partner name and an optional remark. Clicking
 * a row hands that order to the hosting activity, which must implement MiniShopOrderAction. The
 * click then sets the adapter's current index to -1 and redraws the list.
 */
package com.alterel.bussiness.shop.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.shop.action.MiniShopOrderAction;
import com.alterel.bussiness.shop.entity.MiniShopOrder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class MiniShopOrderAdapter extends ListAdapter {

	private boolean isCTUser = true;

	public MiniShopOrderAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only new rows are inflated and given a Holder. A recycled convertView already carries
		// its Holder as its tag, so the view lookups run once per row view, not once per bind.
		if (null == convertView) {
			convertView = getActivity().getLayoutInflater().inflate(
					R.layout.cx_cxpskhorder_dill_list_item, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MiniShopOrder order = (MiniShopOrder) this.getItem(position);
		holder.orderCodeTv.setText(order.getOrderCode());
		// The money is appended to a yuan sign in its own string form, with no number formatting.
		holder.totalAccountTv.setText("￥" + order.getMoney());
		// Concatenating with an empty string turns the date into text whatever its type, and a
		// null date shows as "null".
		holder.dateTv.setText("" + order.getOrderDate());

		holder.dillStatusTv.setText(order.getStatusName());
		holder.dillStatusTv.setTextColor(AppColorsUtil.getColorByStatus(
				getActivity(), order.getStatus()));
		holder.khNameTv.setText(order.getWldwName());
		// Rows are recycled, so the visibility must be set in both branches. Otherwise a remark
		// shown or hidden for an earlier order would carry over into this row.
		if (TextUtils.isEmpty(order.getRemark())) {
			holder.remarkTv.setVisibility(View.GONE);
		} else {
			holder.remarkTv.setVisibility(View.VISIBLE);
			holder.remarkTv.setText("备注：" + order.getRemark());
		}
		// A new listener is attached on every bind so that it captures this position's order, not
		// the order the recycled view showed before.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MiniShopOrderAction) getActivity()).edit(order);
				// The cast above assumes the adapter's activity implements MiniShopOrderAction.
				// After handing the order over, the current index is set to -1 and the list is
				// told to redraw.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Looks up the row's text views once per inflated row. BaseListHolder receives the row view
	 * and supplies getItemLayout, which is used as the click target.
	 */
	class Holder extends BaseListHolder {

		private TextView orderCodeTv;
		private TextView totalAccountTv;
		private TextView dateTv;
		private TextView statusTv;
		private TextView dillStatusTv;
		private TextView khNameTv;
		private TextView remarkTv; // 备注

		public Holder(View view) {
			super(view);
			orderCodeTv = (TextView) view.findViewById(R.id.tv_order_code);
			totalAccountTv = (TextView) view.findViewById(R.id.tv_totalcount);
			dateTv = (TextView) view.findViewById(R.id.tv_date);
			statusTv = (TextView) view.findViewById(R.id.tv_status);
			dillStatusTv = (TextView) view.findViewById(R.id.tv_dill_status);
			khNameTv = (TextView) view.findViewById(R.id.tv_khName);
			remarkTv = (TextView) view.findViewById(R.id.tv_remark);
		}
	}
}

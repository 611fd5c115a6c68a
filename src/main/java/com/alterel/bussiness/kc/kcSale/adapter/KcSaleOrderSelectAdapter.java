/*
 * Lists sale orders for the user to pick one; each row shows the handler name, customer, order
 * code and date. Tapping a row hands its order to the select activity's select method and then
 * redraws the list. The row layout is shared with another module's select screen, so the holder
 * sets the counterparty title label itself.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderSelectActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcSaleOrderSelectAdapter extends ListAdapter {

	public KcSaleOrderSelectAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		kcSaleOrderSelectHolder holder;

		if (convertView == null) {

			convertView = getInflater().inflate(
					R.layout.kc_kccg_kccgorderselect_list_item, null);
			// The holder and its view lookups are created only when a new row is inflated.
			holder = new kcSaleOrderSelectHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (kcSaleOrderSelectHolder) convertView.getTag();
		}
		final KcSaleOrderInfo vo = (KcSaleOrderInfo) getItem(position);
		holder.getJbrUserName().setText(vo.getJbrUserName());
		holder.getWldwname().setText(vo.getWldwName());

		holder.getMcode().setText(vo.getSocode());
		holder.getMdate().setText(vo.getSodate());
		// The listener is bound again on every call, so a recycled row selects its current order;
		// the adapter must be created by KcSaleOrderSelectActivity for the cast to hold.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcSaleOrderSelectActivity) getActivity()).select(vo);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches five text views of the row; the title label has no accessor and is set only in the
	 * constructor.
	 */
	class kcSaleOrderSelectHolder extends BaseListHolder {
		/** 经办人 */
		private TextView jbrUserName;
		/** 往来单位名称 */
		private TextView wldwname;
		/** 单号 */
		private TextView mcode;
		/** 销售日期 */
		private TextView mdate;
		private TextView wldwName_title;

		public kcSaleOrderSelectHolder(View convertView) {
			super(convertView);
			jbrUserName = (TextView) convertView.findViewById(R.id.jbrUserName);
			// The field is looked up with the differently cased id wldwName from the shared
			// layout.
			wldwname = (TextView) convertView.findViewById(R.id.wldwName);
			mcode = (TextView) convertView.findViewById(R.id.mcode);
			mdate = (TextView) convertView.findViewById(R.id.mdate);
			wldwName_title = (TextView) convertView
					.findViewById(R.id.wldwName_title);
			// Because this runs in the constructor, the customer title is written once when the
			// row is inflated and is kept when the view is recycled.
			wldwName_title.setText("客户");

		}

		public TextView getJbrUserName() {
			return jbrUserName;
		}

		public void setJbrUserName(TextView jbrUserName) {
			this.jbrUserName = jbrUserName;
		}

		public TextView getWldwname() {
			return wldwname;
		}

		public void setWldwname(TextView wldwname) {
			this.wldwname = wldwname;
		}

		public TextView getMcode() {
			return mcode;
		}

		public void setMcode(TextView mcode) {
			this.mcode = mcode;
		}

		public TextView getMdate() {
			return mdate;
		}

		public void setMdate(TextView mdate) {
			this.mdate = mdate;
		}

	}

}

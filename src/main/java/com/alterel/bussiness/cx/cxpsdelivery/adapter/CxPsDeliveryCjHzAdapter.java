/*
 * Lists delivery detail rows as date, returned quantity, delivered quantity and their difference.
 * getView reuses the row holder from the view tag, and each quantity is shown as an int.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsDeliveryCjHzAdapter extends ListAdapter {

	public CxPsDeliveryCjHzAdapter(BaseActivity activity, List list) {
		super(activity, list);
		// The activity is kept in this class's own field as well as being passed to the
		// superclass.
		this.activity=activity;
	}
	
	private BaseActivity activity;

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		
		CxPsDeliveryCjHzHolder holder;
		if (view == null) {
			view = getInflater().inflate(R.layout.cx_cxpsdelivery_cjhz_list_item, viewgroup, false);
			holder = new CxPsDeliveryCjHzHolder(view);
			view.setTag(holder);
		} else {
			holder = (CxPsDeliveryCjHzHolder) view.getTag();
		}
		CxPsDeliveryD delivery = (CxPsDeliveryD) getItem(i);
		holder.ps_date.setText(delivery.getPsDate());
		// The int cast truncates toward zero, so 5.7 is shown as "5".
		holder.hs_amount.setText(""+(int)delivery.getSlPackageReturn());
		holder.ps_amount.setText(""+(int)delivery.getSlPackagePs());
		// The difference is returned minus delivered, and it is taken before truncation. For
		// example, 10.6 - 3.2 = 7.4, which is shown as "7".
		holder.cj_amount.setText(""+(int)(delivery.getSlPackageReturn()-delivery.getSlPackagePs()));
		
		return view;
	}

	/**
	 * Holds the four text views of a row so they are looked up only once per inflated view.
	 */
	class CxPsDeliveryCjHzHolder extends BaseListHolder {

		private TextView ps_date;
		private TextView hs_amount;
		private TextView ps_amount;
		private TextView cj_amount;

		public CxPsDeliveryCjHzHolder(View view) {
			super(view);
			ps_date = (TextView) view.findViewById(R.id.tv_ps_date);
			ps_amount = (TextView) view.findViewById(R.id.tv_ps_amount);
			hs_amount = (TextView) view.findViewById(R.id.tv_hs_amount);
			cj_amount = (TextView) view.findViewById(R.id.tv_cj_amount);
	}

}
}

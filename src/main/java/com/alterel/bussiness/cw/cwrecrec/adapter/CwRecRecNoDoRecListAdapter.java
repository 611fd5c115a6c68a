/*
 * Binds the list of entries not yet settled: each row shows the party name, delivery date, payment
 * type and outstanding amount, plus location and navigation when the GPS setting allows. A
 * negative amount is labelled as unrefunded in red; any other amount is labelled as uncollected in
 * orange. Taps go to CwRecRecDoRecListActivity, which must host the adapter. Non-daily entries
 * toggle the current index and go to the receive or refund handler according to the sign of the
 * amount; daily or untyped entries go to the daily handler.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecNoDoRecHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.text.NumberFormat;
import java.util.List;

public class CwRecRecNoDoRecListAdapter extends ListAdapter {

	private boolean flag;

	public CwRecRecNoDoRecListAdapter(BaseActivity activity, List datalist, boolean flag) {
		super(activity, datalist);
		this.flag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecRecNoDoRecHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cw_cwrecrec_nodoreclist_list_item, null);
			holder = new CwRecRecNoDoRecHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Recycled row: blank every text and hide the location views, so an entry without
			// coordinates shows no address left from the previous one.
			holder = (CwRecRecNoDoRecHolder) convertView.getTag();
			holder.getWldwName().setText("");
			holder.getAddress().setText("");
			holder.getPsDate().setText("");
			holder.getDistance().setText("");
			holder.getJeAccount().setText("");
			holder.getPayType().setText("");
			holder.getDaohang().setVisibility(View.GONE);
			holder.getL_address().setVisibility(View.GONE);
		}
		final CwRecRec cwRecRec = (CwRecRec) getItem(position);
		holder.getWldwName().setText(cwRecRec.getWldwName());
		holder.getPsDate().setText("配送日期:" + cwRecRec.getPsDate());
		String prefix ="";
		if(cwRecRec.getJeMust()<0){
			holder.getJeAccount().setTextColor(Color.parseColor("#FF0000"));
			prefix = "未退:";
				
		}else{
			holder.getJeAccount().setTextColor(Color.parseColor("#FC9B01"));
			prefix = "未收:";
			
		}
		holder.getPayType().setVisibility(View.VISIBLE);
		holder.getPayType().setText(cwRecRec.getPayType());
		// The amount goes to numToStr as it is, sign included; only the prefix and the color
		// depend on the sign, e.g. jeMust -12 gets the unrefunded prefix in red.
		holder.getJeAccount().setText(prefix+NumUtil.numToStr(cwRecRec.getJeMust()));


		// Same rule as the task list: setting 2, or 1 on an Ibox or Sunmi device, and both
		// coordinates present and positive.
		if (getActivity().getUserInfo().getIfGpsOpen() == 2 || (getActivity().getUserInfo().getIfGpsOpen() == 1 && (ClientApplication.isIbox() || ClientApplication.isSunmi()))) {
			if (cwRecRec.getLongitude() != null && cwRecRec.getLongitude() > 0 && cwRecRec.getLatitude() != null && cwRecRec.getLatitude() > 0) {
				holder.getDaohang().setVisibility(View.VISIBLE);
				holder.getDaohang().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((CwRecRecDoRecListActivity) getActivity()).daohang(cwRecRec);
					}
				});
				holder.getL_address().setVisibility(View.VISIBLE);
				holder.getAddress().setText(cwRecRec.getAddrStr());
				holder.getDistance().setText(ConversionFormatStr(cwRecRec.getDistance()));
			}
		} else {
			holder.getDaohang().setVisibility(View.GONE);
			holder.getL_address().setVisibility(View.GONE);
		}

		// A null payment type falls into the daily branch together with the daily label.
		if (cwRecRec.getPayType() != null && !("日结".equals(cwRecRec.getPayType()))) {
			holder.getItemLayout().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getCurrentIndex() == position) {
						setCurrentIndex(-1);
					} else {
						setCurrentIndex(position);
					}
					CwRecRecNoDoRecListAdapter.this.notifyDataSetChanged();
					// Zero counts as collectable, so only a strictly negative amount goes to the
					// refund handler.
					if (cwRecRec.getJeMust() >= 0) {
						((CwRecRecDoRecListActivity) getActivity()).selectNoRecCt(cwRecRec);
					} else {
						((CwRecRecDoRecListActivity) getActivity()).selectNoRetCt(cwRecRec);
					}
				}
			});
		} else {
			//日结
			holder.getItemLayout().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((CwRecRecDoRecListActivity) getActivity()).selectNoRecDailyCt(cwRecRec);
				}
			});
		}
		return convertView;
	}

	/**
	 * A null distance gives an empty string. Below 1 km the distance is shown in metres with at
	 * most one decimal, e.g. 0.4 gives 400m; from 1 upward it is shown in km with at most two
	 * decimals, e.g. 3.25 gives 3.25km.
	 */
	public String ConversionFormatStr(Double jl) {
		if (jl == null) {
			return "";
		}
		String str = "";
		NumberFormat instance = NumberFormat.getNumberInstance();
		if (jl < 1) {
			instance.setMaximumFractionDigits(1);
			str = instance.format(jl * 1000) + "m";
		} else {
			instance.setMaximumFractionDigits(2);
			str = instance.format(jl) + "km";
		}
		return str;
	}
}

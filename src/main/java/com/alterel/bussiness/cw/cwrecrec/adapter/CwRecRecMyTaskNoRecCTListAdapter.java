/*
 * Binds the rows of the not-yet-received task list: a party name and an account amount, plus an
 * address, a distance and a navigation button when the GPS setting allows. Rows are recycled
 * through the holder kept in the view tag, so a reused row is blanked before it is refilled.
 * Tapping a row toggles the adapter's current index, redraws the list and passes the entry to the
 * hosting CwRecRecMyTaskCTListActivity, which must be the activity given to the constructor.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMyTaskCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecMyTaskNoRecCTHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.text.NumberFormat;
import java.util.List;

public class CwRecRecMyTaskNoRecCTListAdapter extends ListAdapter {
	/**
	 * Text colors of the amount view as the layout inflates it, taken once from the first new row
	 * before any red is applied; used to undo red on recycled rows.
	 */
	private ColorStateList defaultJeColor;
	

	public CwRecRecMyTaskNoRecCTListAdapter(BaseActivity activity, List datalist) {
		super(activity, datalist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwRecRecMyTaskNoRecCTHolder holder = null;
		if(convertView == null){
			convertView = getInflater().inflate(R.layout.cw_cwrecrec_mytasknorecctlist_list_item , null);
			holder = new CwRecRecMyTaskNoRecCTHolder(convertView);
			if(defaultJeColor == null){
				defaultJeColor = holder.getJeAccount().getTextColors();
			}
			convertView.setTag(holder);	
		}else{
			holder = (CwRecRecMyTaskNoRecCTHolder)convertView.getTag();
			holder.getWldwName().setText("");
			holder.getAddress().setText("");
			holder.getDistance().setText("");
			holder.getJeAccount().setText("");
			holder.getDaohang().setVisibility(View.GONE);
			holder.getL_address().setVisibility(View.GONE);
		}	
		final CwRecRec cwRecRec = (CwRecRec)getItem(position);
		holder.getWldwName().setText(cwRecRec.getWldwName());
		// A negative amount is shown as its absolute value behind the refund label in red; e.g.
		// -35 shows the label followed by numToStr(35).
		if(cwRecRec.getJeAccount()<0){
			holder.getJeAccount().setText("应退"+NumUtil.numToStr(-cwRecRec.getJeAccount()));
			holder.getJeAccount().setTextColor(Color.RED);
		}else{
			holder.getJeAccount().setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
			holder.getJeAccount().setTextColor(defaultJeColor);
		}
		
		// Location views appear only when the setting is 2, or 1 on an Ibox or Sunmi device, and
		// both coordinates are present and positive.
		if(getActivity().getUserInfo().getIfGpsOpen()==2||(getActivity().getUserInfo().getIfGpsOpen()==1&&(ClientApplication.isIbox()||ClientApplication.isSunmi()))){
			if(cwRecRec.getLongitude()!=null && cwRecRec.getLongitude()>0 && cwRecRec.getLatitude()!=null && cwRecRec.getLatitude()>0){
				holder.getDaohang().setVisibility(View.VISIBLE);
				holder.getDaohang().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((CwRecRecMyTaskCTListActivity)getActivity()).daohang(cwRecRec);
					}
				});
				holder.getL_address().setVisibility(View.VISIBLE);
				holder.getAddress().setText(cwRecRec.getAddrStr());
				holder.getDistance().setText(ConversionFormatStr(cwRecRec.getDistance()));
			}
		}else{
			holder.getDaohang().setVisibility(View.GONE);
			holder.getL_address().setVisibility(View.GONE);
		}
		
		
		holder.getItemLayout().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the current row clears the selection to -1; tapping any other row moves
				// the selection there.
				if(getCurrentIndex() == position){
					setCurrentIndex(-1);
				}else{
					setCurrentIndex(position);
				}
				CwRecRecMyTaskNoRecCTListAdapter.this.notifyDataSetChanged();
				((CwRecRecMyTaskCTListActivity)getActivity()).selectNoRecCt(cwRecRec);
			}
		});
		return convertView;
	}
	/**
	 * Distance is in kilometres: below 1 it is shown in metres with at most one decimal, e.g. 0.25
	 * gives 250m; otherwise in km with at most two, e.g. 1.5 gives 1.5km.
	 */
	public String ConversionFormatStr(Double jl){
		String str="";
		NumberFormat instance = NumberFormat.getNumberInstance();
		if(jl<1){
			instance.setMaximumFractionDigits(1);
			str = instance.format(jl*1000)+"m";
		}else{
			instance.setMaximumFractionDigits(2);
			str = instance.format(jl)+"km";
		}
		return str;
	}
}

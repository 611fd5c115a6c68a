/*
 * Shows goods records (KcBaseHp) as rows with the name in blue HTML text, and passes a row's
 * record to the hosting sale, return or order tab screen when its choose button is pressed. The
 * tag given at construction picks which host class receives the record, so the running activity
 * must be that class. Tapping a row toggles the base adapter's current index between that position
 * and -1, then redraws the list.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleBackTabActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderTabActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleTabActivity;
import com.alterel.bussiness.kc.kcSale.viewholder.HpHolder;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class HpChooseListAdapter extends ListAdapter{
	
	/**
	 * Compared case-insensitively with three host names in the choose handler; any other value
	 * means the button only resets the current index.
	 */
	private String tag;
	
	public HpChooseListAdapter(BaseActivity activity, List list,String tag) {
		super(activity, list);
		this.tag = tag;
	}
	
	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {

		final HpHolder holder;
		// The holder is built once per inflated view and kept in its tag, so recycled views only
		// rebind data.
		if (null == convertView) {
			convertView = getInflater().inflate(R.layout.hp_choose_list_item, null);
			holder = new HpHolder(convertView);
			convertView.setTag(holder); 
		} else {
			holder = (HpHolder) convertView.getTag();
		}
		
		final KcBaseHp voInfo = (KcBaseHp) getItem(position);
		
		holder.getHpName().setText(Html.fromHtml("<font color=blue>" + voInfo.getHpName() + "</font>"));
		
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the selected row again clears the selection with -1; tapping another row
				// moves it there, and the redraw rebinds every visible row.
				if(getCurrentIndex() == position) 
					setCurrentIndex(-1);
				else
					setCurrentIndex(position);
				notifyDataSetChanged();
			}
		});
		holder.getBtnChoose().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast assumes the running activity is the class this tag names; a mismatch
				// throws ClassCastException.
				if("KcSaleSaleTabsActivity".equalsIgnoreCase(tag)){
					((KcSaleSaleTabActivity)getActivity()).selectHP(voInfo);
				}else if("KcSaleBackTabsActivity".equalsIgnoreCase(tag)){
					((KcSaleBackTabActivity)getActivity()).selectHP(voInfo);
				}else if("KcSaleOrderTabActivity".equalsIgnoreCase(tag)){
					((KcSaleOrderTabActivity)getActivity()).selectHP(voInfo);
				}
				
				setCurrentIndex(-1);
			}
		});
		
		
		return convertView;
	}

}

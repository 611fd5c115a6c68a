/*
 * Adapter for the detail lines shown on the receipt add/edit screen. getView reuses a holder
 * cached in each row's tag and fills the product name, package quantity, package unit, unit and
 * quantity. It opens the expand panel for the row at the current index when statusCan is true. Row
 * clicks toggle that index, and the edit and delete buttons call back into KcKcProductAddActivity,
 * so the adapter must be hosted by that activity.
 */
package com.alterel.bussiness.kc.kcproduct.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcproduct.activity.KcKcProductAddActivity;
import com.alterel.bussiness.kc.kcproduct.entity.KcKcProductD;
import com.alterel.bussiness.kc.kcproduct.viewholder.KcKcProductDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcKcProductDAdapter extends ListAdapter {
	/**
	 * When false, the expand panel holding the edit and delete buttons is never made visible, and
	 * the list height is not reset after a click; the two-argument constructor leaves it true.
	 */
	private boolean statusCan = true;
	public KcKcProductDAdapter(BaseActivity activity,
			List list) {
		super(activity, list);
	}
	public KcKcProductDAdapter(BaseActivity activity,
			List list, boolean statusCan) {
		super(activity, list);
		this.statusCan = statusCan;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcKcProductDHolder viewHolder = null;
		View view = convertView;
        if (convertView == null) {
        	view = getInflater().inflate(R.layout.kc_kckcproduct_kckcproductdlist_item, null);
        	viewHolder = new KcKcProductDHolder(view);
        	view.setTag(viewHolder);  
        } else {  
        	viewHolder = (KcKcProductDHolder) view.getTag();  
        } 
        
        final KcKcProductD kcKcProductD = (KcKcProductD) getItem(position);
      
        viewHolder.getHpName().setText(kcKcProductD.getHpName());
        viewHolder.getSlPackage().setText(NumUtil.numToSimplStr(kcKcProductD.getSlPackage()));
        viewHolder.getPackageUnit().setText(kcKcProductD.getPackageUnit());
        viewHolder.getUnit().setText(kcKcProductD.getUnit());
        viewHolder.getSlPo().setText(NumUtil.numToSimplStr(kcKcProductD.getSlQua()));
		// Rows other than the current index are hidden so that recycled views don't keep a panel
		// opened for another row.
		if (getCurrentIndex() == position ) { 
			if (statusCan) {
				viewHolder.getExpandLayout().setVisibility(View.VISIBLE); 
			}
		} else {
			viewHolder.getExpandLayout().setVisibility(View.GONE); 
		}  

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the open row sets the index to -1 and closes it, while clicking another
				// row moves the index there, so at most one panel is open.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);  
				} else {
					setCurrentIndex(position);  
				}  
				notifyDataSetChanged();
				if (statusCan) {
					((KcKcProductAddActivity)getActivity()).resetListViewHeight();
				}
			}
		};
		viewHolder.getItemLayout().setOnClickListener(listener);
     
		viewHolder.getDeleteBtn().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((KcKcProductAddActivity)getActivity()).delete(kcKcProductD);
				// The index is cleared after the callback so the panel closes once the action is
				// taken.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			} 
		});
		viewHolder.getEditBtn().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				((KcKcProductAddActivity)getActivity()).edit(kcKcProductD);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			} 
		});
        return view;
	}

}

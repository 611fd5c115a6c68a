/*
 * Draws each department-product row with its code and name, reusing recycled row views through a
 * Cyb3DeptProHolder kept in the view's tag. The base adapter's current index marks the one
 * expanded row, and notifyDataSetChanged redraws every row so only that row shows its edit/delete
 * bar. With selected true, a row tap hands the item to the activity's selectObj instead of
 * expanding it.
 */
package com.alterel.bussiness.cyb.cyb3deptpro.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3deptpro.activity.Cyb3DeptProListActivity;
import com.alterel.bussiness.cyb.cyb3deptpro.entity.Cyb3DeptPro;
import com.alterel.bussiness.cyb.cyb3deptpro.viewholder.Cyb3DeptProHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class Cyb3DeptProListAdapter extends ListAdapter {
	/**
	 * True puts the list in selection mode; the two-argument constructor leaves it false.
	 */
	private boolean selected;
	
	public Cyb3DeptProListAdapter(BaseActivity activity, List objs) {
		super(activity, objs);
		this.selected = false;
	}

	public Cyb3DeptProListAdapter(BaseActivity activity, List objs, boolean selected) {
		super(activity, objs);
		this.selected = selected;
	}	


	public View getView(final int position, View convertView, ViewGroup parent) {
		final Cyb3DeptProHolder holder;
		if (convertView == null){
			convertView = getInflater().inflate(R.layout.cyb_cyb3deptpro_cyb3deptpro_list_item, null);
			holder = new Cyb3DeptProHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Cyb3DeptProHolder) convertView.getTag();
		}

		// Listeners are bound again on every call because a recycled view may now show another
		// position; they act on the final position and ckInfo captured here.
		final Cyb3DeptPro ckInfo = (Cyb3DeptPro) getItem(position);
		holder.getProCode().setText(ckInfo.getProCode());
		holder.getProName().setText(ckInfo.getProName());
		if (getCurrentIndex() == position) {
			if (!this.selected) {
				// In selection mode the bar is never shown.
				holder.getExpandLayout().setVisibility(View.VISIBLE);
			}
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		holder.getItemLayout().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selected){
					((Cyb3DeptProListActivity)getActivity()).selectObj(ckInfo);
				} else { 
					// Tapping the open row 2 again sets the index to -1 and every row collapses;
					// tapping row 4 while row 2 is open moves the index to 4.
					if (getCurrentIndex() == position){
						setCurrentIndex(-1);
					} else {
						setCurrentIndex(position);
					}
					notifyDataSetChanged();
				}
			}
		});

//		删除
		holder.getDeleteBtn().setOnClickListener(new OnClickListener() {

			// The hosting activity must be a Cyb3DeptProListActivity or this cast throws
			// ClassCastException; resetting the index closes the bar before the redraw.
			public void onClick(View v) {
				((Cyb3DeptProListActivity) getActivity()).delete(ckInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		
//		编辑
		holder.getEditBtn().setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				((Cyb3DeptProListActivity) getActivity()).edit(ckInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
	
}

/*
 * Binds each department-delivery record to a recycled list row showing its code and name, with an
 * expandable strip of edit and delete buttons. The inherited current index marks the single
 * expanded row; clicks change it and call notifyDataSetChanged so every row redraws. The click
 * handlers cast getActivity to Cyb3DeptDeliverListActivity, so only that activity can host this
 * adapter.
 */
package com.alterel.bussiness.cyb.cyb3deptdeliver.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3deptdeliver.activity.Cyb3DeptDeliverListActivity;
import com.alterel.bussiness.cyb.cyb3deptdeliver.entity.Cyb3DeptDeliver;
import com.alterel.bussiness.cyb.cyb3deptdeliver.viewholder.Cyb3DeptDeliverHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class Cyb3DeptDeliverListAdapter extends ListAdapter {

	/**
	 * When true, rows never expand and a row tap calls selectObj instead of toggling the expanded
	 * row.
	 */
	private boolean selected;
	
	public Cyb3DeptDeliverListAdapter(BaseActivity activity,List list) {
		super(activity,list);
		this.selected=false;
	}

	public Cyb3DeptDeliverListAdapter(BaseActivity activity,List list,boolean selected) {
		super(activity,list);
		this.selected=selected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Cyb3DeptDeliverHolder holder;
		// A fresh row stores its holder as the view tag, so recycled rows skip the view lookups.
		if(convertView == null){
			convertView = getInflater().inflate(R.layout.cyb_cyb3deptdeliver_cyb3deptdeliver_list_item, null);
			holder=new Cyb3DeptDeliverHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(Cyb3DeptDeliverHolder)convertView.getTag();
		}
		
		final Cyb3DeptDeliver ckInfo=(Cyb3DeptDeliver)getItem(position);
		holder.getDeliverCode().setText(ckInfo.getDeliverCode());
		holder.getDeliverName().setText(ckInfo.getDeliverName());
		
		//选中当前的项
		if(getCurrentIndex() == position){
			//如果是选择界面则不放开
			//不显示编辑等按钮
			if(!selected){
				holder.getExpandLayout().setVisibility(View.VISIBLE);
			}
		}else{
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		
		//点击分类项
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selected){
					((Cyb3DeptDeliverListActivity)getActivity()).selectObj(ckInfo);
				}else{
					// Tapping the row that is already expanded sets the index to -1, which matches
					// no position and collapses every row; e.g. with index 3, tapping row 3 gives
					// -1 and tapping row 5 gives 5.
					if(getCurrentIndex() == position){
						setCurrentIndex(-1);
					}else{
						setCurrentIndex(position);
					}
					notifyDataSetChanged();
				}
			}
		});
		
		//点击删除
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Cyb3DeptDeliverListActivity)getActivity()).delete(ckInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
				
			}
		});
		
		//点击编辑
		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Cyb3DeptDeliverListActivity)getActivity()).edit(ckInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

}

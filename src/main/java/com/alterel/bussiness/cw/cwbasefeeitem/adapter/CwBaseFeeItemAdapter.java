/*
 * Renders each fee or consumption item as a list row that shows its name, with an expandable area
 * visible only on the row whose position equals the adapter's current index. Tapping the row or
 * its edit button passes the item to the hosting CwBaseFeeItemActivity's edit, and the delete
 * button passes it to delete. Both buttons then reset the current index and refresh the list. The
 * adapter requires its activity to be a CwBaseFeeItemActivity, because each handler casts to that
 * type.
 */
package com.alterel.bussiness.cw.cwbasefeeitem.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasefeeitem.activity.CwBaseFeeItemActivity;
import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.bussiness.cw.cwbasefeeitem.viewholder.CwBaseFeeItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * description: 消耗项目+费用项目
 */
public class CwBaseFeeItemAdapter extends ListAdapter {

	public CwBaseFeeItemAdapter(BaseActivity activity, List<?> list) {
		super(activity, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwBaseFeeItemHolder  holder  = null;
		// A recycled row already carries its holder in the tag, so a layout is inflated and its
		// views are looked up only when no view is offered.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cw_cwbasefeeitem_cwbasefeeitem_list_item, null);
			holder = new CwBaseFeeItemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (CwBaseFeeItemHolder)convertView.getTag();
		}	
		final  CwBaseFeeItem  cwBaseFeeItem = (CwBaseFeeItem)getItem(position);
		holder.getItemName().setText(cwBaseFeeItem.getFitemName());
		
		// Recycled rows keep the visibility they were last given, so every row other than the
		// current one must be set to GONE explicitly.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		}else{
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((CwBaseFeeItemActivity)getActivity()).edit(cwBaseFeeItem);
			}
		});
		
		
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					((CwBaseFeeItemActivity)getActivity()).delete(cwBaseFeeItem);
					// Minus one matches no position, so after the refresh every row is collapsed.
					setCurrentIndex(-1);
					notifyDataSetChanged();
			}
		});
		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((CwBaseFeeItemActivity)getActivity()).edit(cwBaseFeeItem);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}

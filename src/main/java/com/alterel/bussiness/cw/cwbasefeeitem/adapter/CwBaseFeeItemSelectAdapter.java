/*
 * Shows fee items as a selection list of names. Tapping a row hands that item to the hosting
 * CwBaseFeeItemSelectActivity's select and then refreshes the list.
 */
package com.alterel.bussiness.cw.cwbasefeeitem.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasefeeitem.activity.CwBaseFeeItemSelectActivity;
import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.bussiness.cw.cwbasefeeitem.viewholder.CwBaseFeeItemSelectHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * description:cwBaseFeeItem
 */
public class CwBaseFeeItemSelectAdapter extends ListAdapter {
	
	public CwBaseFeeItemSelectAdapter(BaseActivity activity, List<?> list) {
		super(activity, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CwBaseFeeItemSelectHolder  holder  = null;
		if (convertView == null) {
			// The row layout inflated here must contain the view with id wldwName, because
			// CwBaseFeeItemSelectHolder reads the name field from that id.
			convertView = getInflater().inflate(R.layout.kc_kcbasegys_selectgys_list_item, null);
			holder = new CwBaseFeeItemSelectHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (CwBaseFeeItemSelectHolder)convertView.getTag();
		}	
		// The item is final so the click listener keeps the item of this binding. A new listener
		// is set on each bind, so a recycled row never keeps the previous item's handler.
		final CwBaseFeeItem  vo = (CwBaseFeeItem)getItem(position);
		holder.getFitemName().setText(vo.getFitemName());
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((CwBaseFeeItemSelectActivity)getActivity()).select(vo);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}

/*
 * Binds each member's name into a recycled row and makes the row clickable. A tap passes that
 * member to the hosting HyMemberSelectActivity's select, which returns it to the caller and closes
 * the screen.
 */
package com.alterel.bussiness.reception.cycwrec.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycwrec.activity.HyMemberSelectActivity;
import com.alterel.bussiness.reception.cycwrec.entity.HyMember;
import com.alterel.bussiness.reception.cycwrec.viewholder.HyMemberSelectHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 选择会员
 */
@SuppressWarnings("unchecked")
public class HyMemberSelectAdapter extends ListAdapter {

	public HyMemberSelectAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HyMemberSelectHolder holder = null;
		if(convertView == null){
			// The row layout is kc_kcbasegys_selectgys_list_item, so HyMemberSelectHolder must
			// find its views in that layout.
			convertView = getInflater().inflate(R.layout.kc_kcbasegys_selectgys_list_item, null);
			holder = new HyMemberSelectHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (HyMemberSelectHolder)convertView.getTag();
		}
		
		final HyMember vo = (HyMember)getItem(position);
		holder.getHyName().setText(vo.getMNAME());
		// The listener is reattached on each bind so a recycled row always hands over the member
		// it currently shows.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HyMemberSelectActivity)getActivity()).select(vo);
				notifyDataSetChanged();
			}
		});
		
		return convertView; 
	}
}

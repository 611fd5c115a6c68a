/*
 * Binds bank names into the rows of CwBaseBankSelectActivity, reusing row views through the holder
 * kept in their tag. Tapping a row hands its bank to the activity's select method.
 */
package com.alterel.bussiness.cw.cwbasebank.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwbasebank.viewholder.CwBaseBankSelectHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwBaseBankSelectAdapter extends ListAdapter{
	
	public CwBaseBankSelectAdapter(BaseActivity activity, List items) {
		super(activity, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final CwBaseBankSelectHolder holder;
		
		if(convertView==null){
			convertView=getInflater().inflate(R.layout.kc_kcbasegys_selectgys_list_item, null);
			holder=new CwBaseBankSelectHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(CwBaseBankSelectHolder)convertView.getTag();
		}
		
		final CwBaseBank vo=(CwBaseBank)getItem(position);
		
		holder.getBankName().setText(vo.getBankName());
		
		// The listener is replaced on each bind, so a recycled row selects the bank at its current
		// position.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CwBaseBankSelectActivity)getActivity()).select(vo);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	

}

/*
 * Builds the rows of CwBaseBankListActivity. Each row shows the bank name plus an expand area with
 * edit and delete buttons, and that area is opened only for the row at the adapter's current
 * index. In select mode, tapping a row passes the bank to selectObj; otherwise the tap opens the
 * edit screen. Recycled row views reuse the holder stored in their tag.
 */
package com.alterel.bussiness.cw.cwbasebank.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankListActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwbasebank.viewholder.CwBaseBankItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwBaseBankListAdapter extends ListAdapter {
	
	private boolean selected;

	public CwBaseBankListAdapter(BaseActivity activity, List items) {
		super(activity, items);
		// The two-argument form always builds the adapter in edit mode.
		this.selected=false;
	}
	
	public CwBaseBankListAdapter(BaseActivity activity, List items,boolean selected) {
		super(activity, items);
		this.selected=selected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final CwBaseBankItemHolder holder;
		
		if(convertView==null){
			convertView=getInflater().inflate(R.layout.cw_cwbasebank_cwbasebank_list_item, null);
			holder=new CwBaseBankItemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(CwBaseBankItemHolder)convertView.getTag();
		}
		
		final CwBaseBank ckInfo=(CwBaseBank)getItem(position);

		holder.getBankName().setText(ckInfo.getBankName());
		
		// In select mode the current row's expand area is left as it is, so it keeps the
		// visibility from the layout or from the recycled view. Every other row hides it.
		if(getCurrentIndex()==position){
			if(!selected){
				holder.getExpandLayout().setVisibility(View.VISIBLE);
			}
		}else{
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		// Listeners are set again on every bind, so a recycled view always acts on the bank now at
		// its position.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity is cast to CwBaseBankListActivity, so this adapter works only when
				// that activity hosts it.
				if(selected){
					((CwBaseBankListActivity)getActivity()).selectObj(ckInfo);
				}else{
					((CwBaseBankListActivity)getActivity()).edit(ckInfo);
				}
			}
		});
		
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwBaseBankListActivity)getActivity()).delete(ckInfo);
				// -1 matches no position, so on the redraw every row takes the GONE branch and no
				// row stays expanded.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		
		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwBaseBankListActivity)getActivity()).edit(ckInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}

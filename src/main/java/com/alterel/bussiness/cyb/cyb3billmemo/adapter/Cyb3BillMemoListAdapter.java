/*
 * Renders each bill memo as a list row showing its code and remark, with an expandable area that
 * at most one row shows at a time. The open row is tracked by the inherited current index, where
 * -1 means none. Tapping a row toggles that index. The edit and delete buttons hand the row's memo
 * to the hosting list activity and then collapse every row.
 */
package com.alterel.bussiness.cyb.cyb3billmemo.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3billmemo.activity.Cyb3BillMemoListActivity;
import com.alterel.bussiness.cyb.cyb3billmemo.entity.Cyb3BillMemo;
import com.alterel.bussiness.cyb.cyb3billmemo.viewholder.Cyb3BillMemoHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class Cyb3BillMemoListAdapter extends ListAdapter {

	public Cyb3BillMemoListAdapter(BaseActivity activity,List list) {
		super(activity,list);
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		Cyb3BillMemoHolder holder=null;
		// A recycled row is reused when given; its holder is kept as the view's tag, so later
		// calls skip the view lookups.
		if(convertView==null){
			convertView=getInflater().inflate(R.layout.cyb_cyb3billmemo_cyb3billmemo_list_item, null);
			holder=new Cyb3BillMemoHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(Cyb3BillMemoHolder)convertView.getTag();
		}

		final Cyb3BillMemo ckInfo = (Cyb3BillMemo)getItem(position); 
		holder.getBmCode().setText(ckInfo.getBmCode());
		holder.getRemark().setText(ckInfo.getRemark());
		// Visibility is set both ways because a recycled row keeps whatever state its previous
		// position left.
		if(getCurrentIndex()==position){
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		}else{
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		
		holder.getItemLayout().setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Tapping the open row again closes it, and tapping any other row moves the
				// expansion there.
				if(getCurrentIndex() == position){
					setCurrentIndex(-1);
				}else{
					setCurrentIndex(position);
				} 
				 
	            notifyDataSetChanged(); 
			}
		});
		
		// The memo captured when this row was bound goes to the activity, which must be a
		// Cyb3BillMemoListActivity or the cast throws.
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				((Cyb3BillMemoListActivity) getActivity()).delete(ckInfo); 
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		}); 
		holder.getEditBtn().setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				((Cyb3BillMemoListActivity) getActivity()).edit(ckInfo); 
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		}); 
	 
		
		return convertView;
	}

}

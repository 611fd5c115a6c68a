/*
 * Binds a list of CybFeastType rows to row views, reusing recycled rows through
 * CybFeastTypeItemHolder stored as the view tag. The adapter works in one of two modes. In browse
 * mode, tapping a row toggles the one expanded row, tracked by the inherited current index. Edit
 * and delete buttons hand the item to CybFeastTypeListActivity and then collapse the expanded row.
 * In selection mode, tapping a row passes the item to the activity's selectObj.
 */
package com.alterel.bussiness.cyb.cybfeasttype.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybfeasttype.activity.CybFeastTypeListActivity;
import com.alterel.bussiness.cyb.cybfeasttype.entity.CybFeastType;
import com.alterel.bussiness.cyb.cybfeasttype.viewholder.CybFeastTypeItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybFeastTypeListAdapter extends ListAdapter{


	/**
	 * True puts the adapter in selection mode: taps pick an item and rows never expand. The
	 * two-argument constructor keeps it false.
	 */
	private boolean selected = false;
	
	public CybFeastTypeListAdapter(BaseActivity activity,List list) {
		super(activity,list);
	}
	
	public CybFeastTypeListAdapter(BaseActivity activity ,List list, boolean selected) {
		super(activity,list);
		this.selected = selected;
	}

	/**
	 * Because rows are recycled, every branch that sets a row's state must also undo that state
	 * for rows it does not apply to.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
	    CybFeastTypeItemHolder holder = null;
		if (convertView == null) {
			convertView = this.getInflater().inflate(R.layout.cyb_cybfeasttype_cyfeasttype_list_item, null);
			holder = new CybFeastTypeItemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (CybFeastTypeItemHolder) convertView.getTag();
		}
		final CybFeastType voInfo = (CybFeastType)this.getItem(position);
		holder.getFeastTypeName().setText(voInfo.getFeastTypeName());
		// A row expands only when it is the current index and the adapter is in browse mode. Every
		// other row is collapsed, so a recycled row that was expanded before does not stay open.
		if(this.getCurrentIndex() == position){
			if(!selected){
				holder.getExpandLayout().setVisibility(View.VISIBLE);
			}
		}else{
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		holder.getItemLayout().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(selected){
					((CybFeastTypeListActivity)CybFeastTypeListAdapter.this.getActivity()).selectObj(voInfo);
				}else{
					// Tapping the expanded row again sets the index to -1, which matches no
					// position, so all rows collapse. For example, tapping row 2 twice expands it
					// and then closes it.
					if(CybFeastTypeListAdapter.this.getCurrentIndex() == position){
						CybFeastTypeListAdapter.this.setCurrentIndex(-1);
					}else{
						CybFeastTypeListAdapter.this.setCurrentIndex(position);
					}
					CybFeastTypeListAdapter.this.notifyDataSetChanged();
				}
			}
		});
		holder.getBtnDelete().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				((CybFeastTypeListActivity)CybFeastTypeListAdapter.this.getActivity()).delete(voInfo);
				// The activity has already acted on the item, so the index resets and the refresh
				// redraws the list with every row collapsed.
				CybFeastTypeListAdapter.this.setCurrentIndex(-1);
				CybFeastTypeListAdapter.this.notifyDataSetChanged();
			}
		});
		holder.getBtnEdit().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				((CybFeastTypeListActivity)CybFeastTypeListAdapter.this.getActivity()).edit(voInfo);
				CybFeastTypeListAdapter.this.setCurrentIndex(-1);
				CybFeastTypeListAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public class HolderView{
		private TextView feastTypeName;
		private Button deleteBtn;
		private Button editBtn;
		
	}
}

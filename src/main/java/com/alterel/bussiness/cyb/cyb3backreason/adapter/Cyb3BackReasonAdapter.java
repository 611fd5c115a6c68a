/*
 * Binds each back-reason item to a recycled row view, showing its code and name and an action area
 * that is visible only for the row whose position equals the adapter's current index. Clicking a
 * row switches that index between the row's position and -1. The edit and delete buttons hand the
 * item to the hosting list activity and then collapse every row. Each change calls
 * notifyDataSetChanged, so getView runs again and reapplies the visibility.
 */
package com.alterel.bussiness.cyb.cyb3backreason.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3backreason.activity.Cyb3BackReasonListActivity;
import com.alterel.bussiness.cyb.cyb3backreason.entity.Cyb3BackReason;
import com.alterel.bussiness.cyb.cyb3backreason.viewholder.Cyb3BackReasonHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class Cyb3BackReasonAdapter extends ListAdapter{

	public Cyb3BackReasonAdapter(BaseActivity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Cyb3BackReasonHolder holder = null;
		// A row is inflated only when no recycled view is passed in, and its holder is stored in
		// the view's tag, so a reused row skips the view lookups.
		if(convertView == null) {
			convertView = getInflater().inflate(R.layout.cyb_cyb3backreason_cyb3backreason_list_item, null);
			holder = new Cyb3BackReasonHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (Cyb3BackReasonHolder)convertView.getTag();
		}
		final Cyb3BackReason cyb3BackReason= (Cyb3BackReason)getItem(position);
		holder.getBrCode().setText(cyb3BackReason.getBrCode());
		holder.getBrName().setText(cyb3BackReason.getBrName());
		// Visibility is set in both branches because a recycled view may still carry the expanded
		// state of another position.
		if(getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		}else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		// Toggle the expanded state of the clicked row
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with index 3, clicking row 3 sets -1 and collapses it, while clicking
				// row 5 sets 5 so that only row 5 expands.
				if(getCurrentIndex() == position) {
					setCurrentIndex(-1);
				}else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});
		
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires getActivity to return a Cyb3BackReasonListActivity; any other
				// activity would throw ClassCastException here.
				Cyb3BackReasonListActivity activity = (Cyb3BackReasonListActivity)getActivity();
				activity.delete(cyb3BackReason);
				// Resetting to -1 collapses the action area, so after the refresh no row stays
				// open.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		
		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Cyb3BackReasonListActivity activity = (Cyb3BackReasonListActivity)getActivity();
				activity.edit(cyb3BackReason);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

}

/*
 * Shows the rows of a CxPsDelivery list by wldwName in one of two modes, chosen by ifFl. In fl
 * mode each row gets a right arrow and a background that tracks the adapter's current index. A tap
 * toggles that index and redraws the list. It then passes the row's delivery to
 * CxPsDeliveryMyTaskCTListOfflineActivity: filterByFl in fl mode, selectNoPsCt otherwise.
 */
package com.alterel.bussiness_offline.cxps.delivery.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryMyTaskNopsCTHolder;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryMyTaskCTListOfflineActivity;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CxPsDeliveryMyTaskNopsCTListOfflineAdapter extends ListAdapter {

	/**
	 * True turns on the arrow, the highlight and routing to filterByFl; false leaves rows plain
	 * and routes taps to selectNoPsCt.
	 */
	private boolean ifFl;
	
	public CxPsDeliveryMyTaskNopsCTListOfflineAdapter(BaseActivity activity,List list,boolean ifFl) {
		super(activity, list);
		this.ifFl = ifFl;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CxPsDeliveryMyTaskNopsCTHolder holder = null;
		// Rows are recycled: a view is inflated only when none is passed in, and its holder is
		// stored as the tag so later binds reuse it.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_mytasknopsctlist_list_item, null);
			holder = new CxPsDeliveryMyTaskNopsCTHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CxPsDeliveryMyTaskNopsCTHolder) convertView.getTag();
		}
		final CxPsDelivery cxPsDelivery = (CxPsDelivery) getItem(position);
		holder.getWldwName().setText(cxPsDelivery.getWldwName());
		if(ifFl) {
			holder.getWldwName().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.right_arrow,0);
			// Both colors are set because a recycled row keeps its old background; e.g. with index
			// 2, row 2 turns gray and every other row white.
			if(getCurrentIndex() == position) {
				holder.getWldwName().setBackgroundColor(Color.GRAY);
			}else {
				holder.getWldwName().setBackgroundColor(Color.WHITE);
			}
			// with nothing selected, the first row is highlighted
			if(getCurrentIndex() == -1  && position == 0) {
				holder.getWldwName().setBackgroundColor(Color.GRAY);
			}
		}
		holder.getItemLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the selected row clears the index to -1, which in fl mode brings the
				// highlight back to row 0; tapping any other row moves the index there.
				if(getCurrentIndex() == position) {
					setCurrentIndex(-1);
	            }else {
	            	setCurrentIndex(position);
	            }
				// The redraw happens before the activity call, so the highlight follows the new
				// index.
				notifyDataSetChanged();
				if(ifFl) {
					((CxPsDeliveryMyTaskCTListOfflineActivity)getActivity()).filterByFl(cxPsDelivery);
				}else {
					((CxPsDeliveryMyTaskCTListOfflineActivity)getActivity()).selectNoPsCt(cxPsDelivery);
				}
			}
		});
		return convertView;
	}

}

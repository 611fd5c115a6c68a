/*
 * Shows the wldwName of each CwRecRec as a selectable list with one highlighted row. The highlight
 * is tracked by ListAdapter's currentIndex, where -1 means nothing is selected. Each tap updates
 * that index, redraws and asks CwRecRecMyTaskCTListActivity to filter by the tapped entity.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMyTaskCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.viewholder.CwRecRecMyTaskNoRecCTFlHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwRecRecMyTaskNoRecCTFlListAdapter extends ListAdapter {

	@SuppressWarnings("rawtypes")
	public CwRecRecMyTaskNoRecCTFlListAdapter(BaseActivity activity, List list) {
		super(activity, list);

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		CwRecRecMyTaskNoRecCTFlHolder holder;
		if (null == convertView) {
			convertView = getInflater().inflate(
					R.layout.cw_cwrecrec_mytasknorecctfllist_list_item, null);
			holder = new CwRecRecMyTaskNoRecCTFlHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CwRecRecMyTaskNoRecCTFlHolder) convertView.getTag();
		}

		final CwRecRec cwRecRec = (CwRecRec) getItem(position);

		holder.getWldwName().setText(cwRecRec.getWldwName());
		holder.getWldwName().setCompoundDrawablesWithIntrinsicBounds(0,0,
				R.drawable.right_arrow, 0);
		
		// Every row is painted gray or white, because a recycled view would otherwise keep an old
		// highlight.
		if (getCurrentIndex() == position) {
			holder.getWldwName().setBackgroundColor(Color.GRAY);
		}else {
			holder.getWldwName().setBackgroundColor(Color.WHITE);
		}
		
		// With no selection, row 0 is still shown gray. For example, tapping selected row 2 sets
		// the index to -1, and row 0 then turns gray.
		if (getCurrentIndex() == -1 && position == 0) {
			holder.getWldwName().setBackgroundColor(Color.GRAY);
		}
		

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the selected row clears the selection; any other row becomes selected.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				}else {
					setCurrentIndex(position);
				}
				
				// Redraws so every row repaints its highlight. filterByFl is called with this
				// row's entity even when the tap only cleared the selection.
				notifyDataSetChanged();
				((CwRecRecMyTaskCTListActivity) getActivity())
						.filterByFl(cwRecRec);
			}
		});

		return convertView;
	}

}

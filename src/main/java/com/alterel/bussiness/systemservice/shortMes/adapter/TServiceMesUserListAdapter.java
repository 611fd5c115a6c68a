/*
 * Binds rows of received messages (TServiceMesUser), showing the title, sender and send date as
 * plain text without HTML rendering. Recycled rows are reused through a holder in the view tag.
 * The base class's currentIndex keeps at most one row expanded, and its delete and edit buttons
 * hand the entry to TServiceMesUserListActivity.
 */
package com.alterel.bussiness.systemservice.shortMes.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.shortMes.activity.TServiceMesUserListActivity;
import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMesUser;
import com.alterel.bussiness.systemservice.shortMes.viewholder.TServiceMesUserHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class TServiceMesUserListAdapter extends ListAdapter {

	public TServiceMesUserListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	public View getView(final int position, View view, ViewGroup parent) {

		TServiceMesUserHolder holder = null;
		if (view == null) {
			// A new row and holder are inflated only when there is no recycled view to reuse.
			view = getInflater().inflate(R.layout.systemservice_tservicemesuser_tservicemesuser_list_item, null);
			holder = new TServiceMesUserHolder(view);
			view.setTag(holder);
		} else {
			holder = (TServiceMesUserHolder) view.getTag();
		}

		final TServiceMesUser tmInfo = (TServiceMesUser) getItem(position);

		holder.getMesTitle().setText(tmInfo.getMesTitle());
		holder.getSendUser().setText(tmInfo.getSendUser());
		// Appending an empty string turns the date value into text before it is shown.
		holder.getSendDate().setText(tmInfo.getSendDate() + "");

		// Visibility is set either way, so a recycled row drops any expanded state left from
		// another position.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Tapping the expanded row collapses it (-1); tapping another row moves the single
				// expansion there.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				((TServiceMesUserListActivity) getActivity()).delete(tmInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				((TServiceMesUserListActivity) getActivity()).edit(tmInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		return view;
	}
}

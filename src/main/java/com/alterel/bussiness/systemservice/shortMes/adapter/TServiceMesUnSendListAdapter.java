/*
 * Binds rows for unsent messages, showing the title and the message user name through
 * Html.fromHtml, and reuses recycled rows through a holder in the view tag. The base class's
 * currentIndex keeps at most one row expanded to show its delete and edit buttons. Those buttons
 * hand the row's message to TServiceMesUnSendListActivity.
 */
package com.alterel.bussiness.systemservice.shortMes.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.shortMes.activity.TServiceMesUnSendListActivity;
import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMes;
import com.alterel.bussiness.systemservice.shortMes.viewholder.TServiceMesUnSendHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class TServiceMesUnSendListAdapter extends ListAdapter {

	public TServiceMesUnSendListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	public View getView(final int position, View view, ViewGroup parent) {

		TServiceMesUnSendHolder holder = null;
		// A fresh row and holder are made only when no recycled view is given.
		if (view == null) {
			view = getInflater().inflate(R.layout.systemservice_tservicemesunsend_tservicemesunsend_list_item, null);
			holder = new TServiceMesUnSendHolder(view);
			view.setTag(holder);
		} else {
			holder = (TServiceMesUnSendHolder) view.getTag();
		}

		final TServiceMes tmInfo = (TServiceMes) getItem(position);

		holder.getMesTitle().setText(Html.fromHtml(tmInfo.getMesTitle()));
		holder.getMesUserIdName().setText(Html.fromHtml(tmInfo.getMesUserIdName()));

		// Both branches set visibility, so a reused row never keeps another position's expanded
		// panel.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Tapping the open row collapses it (-1); tapping another row opens that one
				// instead.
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
				((TServiceMesUnSendListActivity) getActivity()).delete(tmInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				((TServiceMesUnSendListActivity) getActivity()).edit(tmInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		return view;
	}
}

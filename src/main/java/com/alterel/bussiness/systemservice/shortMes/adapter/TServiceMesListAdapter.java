/*
 * Binds message rows showing title, recipient and send date, rendering each through Html.fromHtml,
 * and reuses recycled rows through a TServiceMesHolder kept in the view tag. The base class tracks
 * one expanded row through currentIndex, and only that row shows its delete and edit actions.
 * Those actions pass the row's message to TServiceMesListActivity.
 */
package com.alterel.bussiness.systemservice.shortMes.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.shortMes.activity.TServiceMesListActivity;
import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMes;
import com.alterel.bussiness.systemservice.shortMes.viewholder.TServiceMesHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class TServiceMesListAdapter extends ListAdapter {

	public TServiceMesListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	public View getView(final int position, View view, ViewGroup parent) {

		TServiceMesHolder holder = null;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in its tag is reused.
		if (view == null) {
			view = getInflater().inflate(R.layout.systemservice_tservicemes_tservicemes_list_item, null);
			holder = new TServiceMesHolder(view);
			view.setTag(holder);
		} else {
			holder = (TServiceMesHolder) view.getTag();
		}

		final TServiceMes tmInfo = (TServiceMes) getItem(position);

		holder.getMesTitle().setText(Html.fromHtml(tmInfo.getMesTitle()));
		holder.getReceiveUser().setText(Html.fromHtml(tmInfo.getReceiveUser()));
		holder.getSendDate().setText(Html.fromHtml(tmInfo.getSendDate()));

		// Visibility is set in both branches, because a recycled row may still carry the expanded
		// state of another position.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Tapping the expanded row collapses it (-1); tapping any other row moves the
				// expansion there, so at most one row is open.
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
				((TServiceMesListActivity) getActivity()).delete(tmInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				((TServiceMesListActivity) getActivity()).edit(tmInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		return view;
	}
}

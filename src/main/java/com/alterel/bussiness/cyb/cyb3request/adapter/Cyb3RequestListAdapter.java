/*
 * Binds each request to a list row showing its kind name and request name, with at most one row
 * expanded at a time. getView reuses row views through the holder stored in the view tag, and
 * shows the expand area only on the row whose position equals the adapter's current index. Tapping
 * a row toggles that index, while the edit and delete buttons pass the row's request to the owning
 * Cyb3RequestListActivity and then collapse every row.
 */
package com.alterel.bussiness.cyb.cyb3request.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3request.activity.Cyb3RequestListActivity;
import com.alterel.bussiness.cyb.cyb3request.entity.Cyb3Request;
import com.alterel.bussiness.cyb.cyb3request.viewholder.Cyb3RequestHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class Cyb3RequestListAdapter extends ListAdapter {

	public Cyb3RequestListAdapter(BaseActivity calllogsActivity,
			List dataList) {
		super(calllogsActivity, dataList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final Cyb3RequestHolder commonHolder;
		// A recycled row already carries its holder in the tag, so the view lookups run only once
		// per inflated row.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.cyb_cyb3request_cyb3request_list_item, null);
			commonHolder = new Cyb3RequestHolder(convertView);
			convertView.setTag(commonHolder);
		} else {
			commonHolder = (Cyb3RequestHolder) convertView.getTag();
		}
		
		final Cyb3Request ckInfo = (Cyb3Request) getItem(position);
		commonHolder.getRkName().setText(ckInfo.getRkName());
		commonHolder.getRqName().setText(ckInfo.getRqName());
		
		if (getCurrentIndex() == position) {
			commonHolder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			commonHolder.getExpandLayout().setVisibility(View.GONE);
		}
		
		commonHolder.getItemLayout().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggle rule: with the index at 2, tapping row 2 sets -1 and collapses
						// it, while tapping row 5 sets 5 and the redraw collapses row 2.
						if (getCurrentIndex() == position) {
							setCurrentIndex(-1);
						} else {
							setCurrentIndex(position);
						}
						notifyDataSetChanged();
					}
				});

		commonHolder.getDeleteBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The cast requires the adapter to be built with a
						// Cyb3RequestListActivity; any other BaseActivity throws
						// ClassCastException here.
						Cyb3RequestListActivity activity = (Cyb3RequestListActivity) getActivity();
						activity.delete(ckInfo);
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				});
		
		commonHolder.getEditBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Cyb3RequestListActivity activity = (Cyb3RequestListActivity) getActivity();
						activity.edit(ckInfo);							
						setCurrentIndex(-1);
						notifyDataSetChanged();
					}
				});

		return convertView;
	}

}

/*
 * Renders each area row for the area list screen, reusing recycled row views through a
 * CybAreaItemHolder kept in the view tag. An adapter-wide current index marks the one row whose
 * expand panel is open. Tapping a row toggles that index and redraws the list, so opening one row
 * closes any other. The edit and delete buttons hand the row's CybArea to the owning
 * CybAreaListActivity, then reset the index to -1 so no row stays open.
 */
package com.alterel.bussiness.cyb.cybarea.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybarea.activity.CybAreaListActivity;
import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.bussiness.cyb.cybarea.viewholder.CybAreaItemHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybAreaListAdapter extends ListAdapter {

	public CybAreaListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	public View getView(final int position, View view, ViewGroup parent) {
		CybAreaItemHolder holder = null;
		// Inflating only when no recycled view is passed keeps the findViewById work to once per
		// row view; a recycled view already carries its holder in its tag.
		if (view == null) {
			view = getInflater().inflate(R.layout.cyb_cybarea_cybarea_list_item,
					null);
			holder = new CybAreaItemHolder(view);
			view.setTag(holder);
		} else {
			holder = (CybAreaItemHolder) view.getTag();
		}
		final CybArea voInfo = (CybArea) getItem(position);
		holder.getCybAreaCode().setText(voInfo.getAreacode());
		// The name is wrapped in a font tag and parsed as HTML so that it shows in blue.
		holder.getCybAreaName().setText(Html.fromHtml("<font color=blue>"+voInfo.getAreaname()+"</font>"));
		// Appending an empty string turns the long count into the text that setText needs.
		holder.getCybTablecount().setText(voInfo.getTablecount()+"");
		
		if(getCurrentIndex() == position){
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		}else{
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the open row again sets -1, which matches no position, so that row
				// closes; tapping any other row makes it the only open one. For example, with row
				// 2 open, tapping row 2 gives -1 and tapping row 5 gives 5.
				if(getCurrentIndex() == position){
					CybAreaListAdapter.this.setCurrentIndex(-1);
				}else{
					CybAreaListAdapter.this.setCurrentIndex(position);
				}
				CybAreaListAdapter.this.notifyDataSetChanged();
			}
		});
		
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((CybAreaListActivity) getActivity()).delete(voInfo);
				// This clears the index and redraws, so the row closes.
				CybAreaListAdapter.this.setCurrentIndex(-1);
				CybAreaListAdapter.this.notifyDataSetChanged();
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((CybAreaListActivity) getActivity()).edit(voInfo);
				CybAreaListAdapter.this.setCurrentIndex(-1);
				CybAreaListAdapter.this.notifyDataSetChanged();
			}
		});
		return view;
	}
}

/*
 * Renders the rows of the area picker, showing only each area's name and passing the tapped
 * CybArea to the owning CybAreaSelectActivity's select method. Row views are recycled, with a
 * CybAreaSelectHolder kept in the view tag.
 */
package com.alterel.bussiness.cyb.cybarea.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybarea.activity.CybAreaSelectActivity;
import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.bussiness.cyb.cybarea.viewholder.CybAreaSelectHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybAreaSelectAdapter extends ListAdapter {

	public CybAreaSelectAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	public View getView(int position, View view, ViewGroup parent) {
		CybAreaSelectHolder holder = null;
		if (view == null) {
			view = getInflater().inflate(
					R.layout.kc_kcbasegys_selectgys_list_item, null);
			holder = new CybAreaSelectHolder(view);
			view.setTag(holder);
		} else {
			holder = (CybAreaSelectHolder) view.getTag();
		}
		// The item is captured as final so that the click listener built in this pass sends the
		// area shown at this position, even after the view is recycled for another row.
		final CybArea vo = (CybArea) getItem(position);
		holder.getAreaName().setText(vo.getAreaname());

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((CybAreaSelectActivity) getActivity()).select(vo);
				CybAreaSelectAdapter.this.notifyDataSetChanged();
			}
		});
		return view;
	}
}

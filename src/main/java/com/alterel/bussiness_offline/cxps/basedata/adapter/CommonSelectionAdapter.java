/*
 * Adapter for the offline selection list that hands every row to ItemViewBuilder, which picks the
 * layout and fields from the item's runtime type.
 */
package com.alterel.bussiness_offline.cxps.basedata.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CommonSelectionAdapter extends ListAdapter {

	public CommonSelectionAdapter(BaseActivity activity, List<?> items) {
		super(activity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return ItemViewBuilder.buildView(getItem(position), getInflater(), convertView, parent);
	}
}

/*
 * Shows a list of supplier names in which tapping a row hands that supplier to
 * KcBaseGysSelectActivity.select and then redraws the list. The cast means the adapter must be
 * built with that activity, or a click throws ClassCastException.
 */
package com.alterel.bussiness.kc.kcbasegys.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysSelectActivity;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegys.viewholder.KcBaseGysSelectHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 物料单位定义Adapter
 */
public class KcBaseGysSelectAdapter extends ListAdapter {

	public KcBaseGysSelectAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcBaseGysSelectHolder holder;
		View view;

		// Inflation and holder creation happen only for a new view; a recycled view gives back the
		// holder stored in its tag.
		if (convertView == null) {
			view = getInflater().inflate(
					R.layout.kc_kcbasegys_selectgys_list_item, null);
			holder = new KcBaseGysSelectHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (KcBaseGysSelectHolder) view.getTag();
		}

		final KcBaseGys kcBaseGys = (KcBaseGys) getItem(position);

		holder.getWldwName().setText(kcBaseGys.getWldwName());

		// The listener is replaced on each bind, so a recycled view always selects the item now at
		// this position.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KcBaseGysSelectActivity) getActivity()).select(kcBaseGys);
				notifyDataSetChanged();
			}
		});
		return view;
	}
}

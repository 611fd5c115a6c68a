/*
 * Shows each KcBaseWl as a row with only its name, using KcBaseGysSelectHolder and its list-item
 * layout. A tapped row's item goes to the host activity's select method, and the host must be a
 * KcBaseWlSelectActivity.
 */
package com.alterel.bussiness.kc.kcbasewl.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.viewholder.KcBaseGysSelectHolder;
import com.alterel.bussiness.kc.kcbasewl.activity.KcBaseWlSelectActivity;
import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseWlSelectAdapter extends ListAdapter {

	public KcBaseWlSelectAdapter(BaseActivity context, List itemList) {
		super(context, itemList);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcBaseGysSelectHolder holder = null;
		// A recycled row keeps its holder in the tag, so the view lookups run only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcbasegys_selectgys_list_item, null);
			holder = new KcBaseGysSelectHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseGysSelectHolder) convertView.getTag();
		}
		final KcBaseWl kcBaseWl= (KcBaseWl) getItem(position);
		holder.getWldwName().setText(kcBaseWl.getWldwName());
		// The listener is replaced on every bind, so it holds the item now shown at this position.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((KcBaseWlSelectActivity) getActivity()).select(kcBaseWl);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
}

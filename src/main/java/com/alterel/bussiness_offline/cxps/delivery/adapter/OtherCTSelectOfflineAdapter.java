/*
 * Lists KcBaseKh entries by their wldwName, using the shared KcBaseKhSelectHolder row. A tap
 * passes the entry to OtherCTSelectOfflineActivity's select and then redraws the list.
 */
package com.alterel.bussiness_offline.cxps.delivery.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.viewholder.KcBaseKhSelectHolder;
import com.alterel.bussiness_offline.cxps.delivery.activity.OtherCTSelectOfflineActivity;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class OtherCTSelectOfflineAdapter extends ListAdapter {

	
	public OtherCTSelectOfflineAdapter(BaseActivity activity,List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcBaseKhSelectHolder holder = null;
		// A row is inflated only when none is recycled, and its holder travels with the view as
		// its tag.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcbasegys_selectgys_list_item, null);
			holder = new KcBaseKhSelectHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseKhSelectHolder) convertView.getTag();
		}
		final KcBaseKh kcBaseKh = (KcBaseKh) getItem(position);
		holder.getWldwName().setText(kcBaseKh.getWldwName());
		// A listener is rebuilt on each bind so that it captures this position's entry; the cast
		// ties the adapter to OtherCTSelectOfflineActivity.
		holder.getItemLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((OtherCTSelectOfflineActivity)getActivity()).select(kcBaseKh);
				// This runs after select returns, so the redraw reflects the list as select left
				// it.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}

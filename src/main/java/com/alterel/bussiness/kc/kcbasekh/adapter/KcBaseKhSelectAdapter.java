/*
 * Builds KcBaseKh selection rows that show the wldw name and, depending on the user's GPS setting
 * and the device, the shipping address and a navigation button. Taps go to the hosting
 * KcBaseKhSelectActivity: a row tap calls select and redraws the list, and the navigation button
 * calls daohang. The adapter must be built with that activity, since both handlers cast to it.
 */
package com.alterel.bussiness.kc.kcbasekh.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.viewholder.KcBaseKhSelectHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class KcBaseKhSelectAdapter extends ListAdapter {

	public KcBaseKhSelectAdapter(BaseActivity activity, List objectList) {
		super(activity, objectList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KcBaseKhSelectHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kcbasegys_selectgys_list_item, null);
			holder = new KcBaseKhSelectHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row is reset first: its texts are emptied and the navigation button and
			// address block are hidden. Only what this item sets below is then shown.
			holder = (KcBaseKhSelectHolder) convertView.getTag();
			holder.getWldwName().setText("");
			holder.getDistance().setText("");
			holder.getAddress().setText("");
			holder.getDaohang().setVisibility(View.GONE);
			holder.getL_address().setVisibility(View.GONE);
		}
		final KcBaseKh kcBaseKh = (KcBaseKh)getItem(position);
		holder.getWldwName().setText(kcBaseKh.getWldwName());
		// Location info is shown when getIfGpsOpen is 2, or when it is 1 and ClientApplication
		// reports an Ibox or Sunmi device. Any other value hides navigation.
		if(getActivity().getUserInfo().getIfGpsOpen() == 2 ||
				(getActivity().getUserInfo().getIfGpsOpen() == 1 && (ClientApplication.isIbox()||ClientApplication.isSunmi())))
		{

			// Navigation needs both coordinates to be non-null and strictly positive. For example,
			// a longitude of 0 or null shows the address only.
			if(kcBaseKh.getLongitude() != null && kcBaseKh.getLongitude() > 0 && kcBaseKh.getLatitude() != null && kcBaseKh.getLatitude() > 0)
			{
				holder.getDaohang().setVisibility(View.VISIBLE);
				holder.getDaohang().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((KcBaseKhSelectActivity)getActivity()).daohang(kcBaseKh);
					}
				});
				holder.getL_address().setVisibility(View.VISIBLE);
				holder.getAddress().setText(kcBaseKh.getAddressSh());
			}
			else
			{
				holder.getL_address().setVisibility(View.VISIBLE);
				holder.getAddress().setText(kcBaseKh.getAddressSh());
			}
			
		}
		else
		{
			// The address block is not touched here, so it keeps the state left by the reset above
			// or by the freshly inflated layout.
			holder.getDaohang().setVisibility(View.GONE);
		}
		
		// The listener is rebound on each call so it holds the item now in this row.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KcBaseKhSelectActivity)getActivity()).select(kcBaseKh);
				KcBaseKhSelectAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
}

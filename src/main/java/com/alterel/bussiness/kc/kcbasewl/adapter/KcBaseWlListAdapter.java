/*
 * Binds each KcBaseWl to a recycled row showing its name and wldwLxr, plus a panel that is visible
 * only on the row at the shared current index. Tapping a row toggles that index and redraws the
 * list. The panel's buttons pass the row's item to the host activity, which must be a
 * KcBaseWlActivity, and reset the index to -1.
 */
package com.alterel.bussiness.kc.kcbasewl.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewl.activity.KcBaseWlActivity;
import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.bussiness.kc.kcbasewl.viewholder.KcBaseWlHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseWlListAdapter extends ListAdapter {

	public KcBaseWlListAdapter(BaseActivity context, List itemList) {
		super(context, itemList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcBaseWlHolder holder = null;
		// A row is inflated and given a holder in its tag only when no recycled view is passed in;
		// recycled rows reuse that holder.
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcbasewl_kcbasewl_list_item, null);
			holder = new KcBaseWlHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (KcBaseWlHolder) convertView.getTag();
		}
		final KcBaseWl  kcBaseWl = (KcBaseWl) getItem(position);
		holder.getWldwLxr().setText(kcBaseWl .getWldwLxr());
		holder.getWldwName().setText(kcBaseWl.getWldwName());
		// Both branches set visibility because a recycled row keeps the state its previous item
		// left.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With row 2 open, tapping row 2 sets -1 and closes it, while tapping row 4 sets
				// 4, so row 4 opens and row 2 closes.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
		});

		
		holder.getDeletebtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((KcBaseWlActivity) getActivity()).delete( kcBaseWl);
				// The index is cleared and the list redrawn, so the row collapses.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		
		holder.getEditbtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((KcBaseWlActivity) getActivity()).edit( kcBaseWl);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});
		
		holder.getBtnLXR().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((KcBaseWlActivity) getActivity()).getLxr( kcBaseWl);
				// The index is reset here without a redraw call, so the change shows at the next
				// redraw.
				setCurrentIndex(-1);
			}
		});
		
		return convertView;
	}
}

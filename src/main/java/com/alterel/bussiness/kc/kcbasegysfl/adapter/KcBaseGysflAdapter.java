/*
 * Row adapter for the supplier category management list, built on the framework ListAdapter, which
 * supplies the inflater, the host activity and a current index. Tapping a row expands it and
 * collapses any other, since only the row whose position equals the current index shows its expand
 * layout; tapping it again sets the index to -1. The delete, edit and sub-level buttons pass the
 * row's entity to KcBaseGysflActivity, so the adapter must be created with that activity.
 */
package com.alterel.bussiness.kc.kcbasegysfl.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegysfl.activity.KcBaseGysflActivity;
import com.alterel.bussiness.kc.kcbasegysfl.entity.KcBaseGysfl;
import com.alterel.bussiness.kc.kcbasegysfl.viewholder.KcBaseGysflHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseGysflAdapter extends ListAdapter {


	public KcBaseGysflAdapter(BaseActivity activity,
			List listEntity) {
		super(activity, listEntity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Reuses recycled rows through the holder kept in the view tag, avoiding repeated view
		// lookups.
		KcBaseGysflHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.kc_kcbasegysfl_gysfl_list_item,
					null);

			holder = new KcBaseGysflHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (KcBaseGysflHolder) convertView.getTag();
		}

		final KcBaseGysfl kcBasegysfl = (KcBaseGysfl) getItem(position);

		holder.getFlId().setText(""+kcBasegysfl.getFlId());
		holder.getFlName().setText(kcBasegysfl.getFlName());

		// Both branches set visibility because a recycled row may still carry the state of the row
		// it showed before.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				// Redraws all rows so the previously expanded one collapses.
				notifyDataSetChanged();
			}
		});

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcBaseGysflActivity) getActivity()).delete(kcBasegysfl);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcBaseGysflActivity) getActivity()).edit(kcBasegysfl);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		// Labels the button with the next level number; level 2 gives "3级分类", since levelid+1 is
		// added before the string is appended.
		holder.getGysflBtn().setText(kcBasegysfl.getLevelid()+1+"级分类");
		holder.getGysflBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((KcBaseGysflActivity) getActivity()).gysfl(kcBasegysfl);
				// Clears the expanded row without redrawing the list.
				setCurrentIndex(-1);
			}
		});

		return convertView;
	}

}

/*
 * Renders the detail lines of a fee (item name, amount, remark) and lets the user expand one row
 * to edit or delete it through CwRcszFeeAddActivity. statusCan is true unless the three-argument
 * constructor passes false. It decides whether a tapped row's action area may open, and whether
 * the activity is asked to recompute the list height after a tap.
 */
package com.alterel.bussiness.cw.cwrcszfee.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcszfee.activity.CwRcszFeeAddActivity;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFeeD;
import com.alterel.bussiness.cw.cwrcszfee.viewholder.CwRcszFeeDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwRcszFeeDAdapter extends ListAdapter {

	/**
	 * When false, the expand layout is never made visible here and resetListViewHeight is not
	 * called.
	 */
	private boolean statusCan;

	public CwRcszFeeDAdapter(BaseActivity activity, List list, boolean statusCan) {
		super(activity, list);
		this.statusCan = statusCan;
	}

	public CwRcszFeeDAdapter(BaseActivity activity, List list) {
		super(activity, list);
		this.statusCan = true;
	}

	/**
	 * position is final because the row's click listener compares it with the current index after
	 * getView returns.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		CwRcszFeeDHolder holder;
		if (view == null) {
			view = getInflater().inflate(
					R.layout.cw_cwrcszfee_feed_list_item, null);
			holder = new CwRcszFeeDHolder(view);
			view.setTag(holder);
		} else {
			holder = (CwRcszFeeDHolder) view.getTag();
		}
		final CwRcszFeeD cwRcszFeeD = (CwRcszFeeD) getItem(position);
		holder.getFitemName().setText(cwRcszFeeD.getFitemName());
		holder.getJeDetail().setText(NumUtil.numToSimplStr(cwRcszFeeD.getJeDetail()));
		holder.getRemark().setText(cwRcszFeeD.getRemark());

		if (this.getCurrentIndex() == position) {
			if (statusCan) {
				holder.getExpandLayout().setVisibility(View.VISIBLE);
			}
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}

		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping toggles the expansion. With rows 0 to 2 and the index at -1, tapping row
				// 1 sets the index to 1, and tapping row 1 again sets it back to -1. Tapping row 2
				// instead moves the expansion to row 2.
				if (getCurrentIndex() == position) {
					CwRcszFeeDAdapter.this.setCurrentIndex(-1);
				} else {
					CwRcszFeeDAdapter.this.setCurrentIndex(position);
				}
				notifyDataSetChanged();
				if (statusCan) {
					((CwRcszFeeAddActivity) getActivity()).resetListViewHeight();
				}
			}
		});

		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRcszFeeAddActivity) getActivity()).delete(cwRcszFeeD);
				// Edit and delete collapse the row and redraw the list.
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}

		});

		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRcszFeeAddActivity) getActivity()).edit(cwRcszFeeD);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
		});

		return view;
	}



}

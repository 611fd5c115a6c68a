/*
 * Shows CashTableState rows with the same layout as the selecting adapter, but tracks only one
 * selected table id. Nothing here changes the selection on a tap; a caller sets it through
 * setmSelectTableId. getConverView highlights the row with that id and dims every other row.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

public class CashTableAdapter extends MyExpandableListAdapter {
	
	/**
	 * Starts at -1, so no row is highlighted unless a table carries that id.
	 */
	private int mSelectTableId = -1;

	public CashTableAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// Inflate only when no recycled row is offered; the HolderView tag caches the TextViews
		// for reuse.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.qt_cash_list_item,
					null);
			holderView = new HolderView();
			holderView.mCodeTextView = (TextView) convertView
					.findViewById(R.id.tv_code);
			holderView.mNameTextView = (TextView) convertView
					.findViewById(R.id.tv_name);
			holderView.mCountTextView = (TextView) convertView
					.findViewById(R.id.tv_count);
			holderView.mPriceTextView = (TextView) convertView
					.findViewById(R.id.tv_price);
			holderView.mTeamReamrkTextView = (TextView) convertView
					.findViewById(R.id.tv_team_remark);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		CashTableState cashTableState = (CashTableState) getItem(position);
		holderView.mCodeTextView.setText(cashTableState.getTablecode());
		holderView.mNameTextView.setText(cashTableState.getTablename());
		// Displays people over capacity, e.g. "2/6".
		holderView.mCountTextView.setText(cashTableState.getPeopleNum() + "/"
				+ cashTableState.getCapacity());
		holderView.mPriceTextView.setText(cashTableState.getAccount() + "");
		// Clears the remark on null so a recycled row does not keep old text.
		if (cashTableState.getTermRemark() != null) {
			holderView.mTeamReamrkTextView.setText(cashTableState.getTermRemark());
		} else {
			holderView.mTeamReamrkTextView.setText("");
		}
		convertView.setBackgroundColor(cashTableState
				.getTableColor(getActivity()));
		// The Integer id is unboxed for the comparison; the matching row is fully opaque and the
		// rest are drawn at alpha 100. Both branches are needed because a recycled row keeps its
		// earlier alpha.
		if(cashTableState.getTableid() == mSelectTableId){
			convertView.getBackground().setAlpha(255);
		}else{
			convertView.getBackground().setAlpha(100);
		}
		return convertView;
	}

	public class HolderView {
		public TextView mCodeTextView;
		public TextView mNameTextView;
		public TextView mCountTextView;
		public TextView mPriceTextView;
		public TextView mTeamReamrkTextView;
	}

	public int getmSelectTableId() {
		return mSelectTableId;
	}

	/**
	 * Only changes the stored id; rows already on screen keep their alpha until they are bound
	 * again.
	 */
	public void setmSelectTableId(int mSelectTableId) {
		this.mSelectTableId = mSelectTableId;
	}

	
}

/*
 * Keeps a list of CashTableState rows for the cash screen and lets the user pick either one table
 * or several, depending on isSingle. getConverView builds or reuses a row view, fills it from the
 * entity, colors it by the table's state and dims every row that is not selected. choiceItem
 * toggles a table id in whichever selection store the current mode uses. getCashTableState and
 * getCashTableStateList map the stored ids back to entities from the adapter's list. The two modes
 * keep separate state and switching mode clears neither, so set the mode before items are chosen.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CashSelectTableAdapter extends MyExpandableListAdapter {
	
	/**
	 * Selected id in single mode; -1 is the initial value and the value choiceItem restores when
	 * the selected id is chosen a second time.
	 */
	private int mSelectTableId = -1;
	
	/**
	 * Selected ids in multi mode; choiceItem removes an id that is already present, so an id never
	 * appears twice through that path.
	 */
	private List<Integer> mSelectIdList = new ArrayList<>();
	
	private boolean isSingle = true;
	
	private boolean isShowOPenedBill = true;

	public CashSelectTableAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A null convertView means no recycled row, so inflate one and cache its TextViews in a
		// HolderView kept as the tag; a recycled row reuses the tag and skips the findViewById
		// lookups.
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
		// Shows seated people over seats, e.g. 3 and 8 give "3/8"; a null value is printed as
		// "null" by string concatenation.
		holderView.mCountTextView.setText(cashTableState.getPeopleNum() + "/"
				+ cashTableState.getCapacity());
		// Concatenation with "" turns the Double into text, e.g. 128.5 shows "128.5".
		holderView.mPriceTextView.setText(cashTableState.getAccount() + "");
		// A recycled row may still show the previous table's remark, so a null remark is cleared
		// explicitly.
		if (cashTableState.getTermRemark() != null) {
			holderView.mTeamReamrkTextView.setText(cashTableState.getTermRemark());
		} else {
			holderView.mTeamReamrkTextView.setText("");
		}
		// The color is set again on every bind so a recycled row never keeps another table's state
		// color; the alpha below is applied to this fresh background.
		convertView.setBackgroundColor(cashTableState
				.getTableColor(getActivity()));
		// Single mode compares with mSelectTableId and multi mode checks membership in
		// mSelectIdList; unselected rows get alpha 100 of 255, selected rows full opacity. Both
		// branches set alpha because recycled rows carry the old value.
		if(isSingle ? cashTableState.getTableid() != mSelectTableId : !mSelectIdList.contains(cashTableState.getTableid())){
			convertView.getBackground().setAlpha(100);
		}else{
			convertView.getBackground().setAlpha(255);
		}
		return convertView;
	}

	/**
	 * Toggles in the active mode only, e.g. in single mode choosing 5 selects 5, choosing 5 again
	 * gives -1, choosing 7 replaces 5 with 7.
	 */
	public void choiceItem(int tableid) {
		if(isSingle){
			if(mSelectTableId == tableid){
				mSelectTableId = -1;
			}else{
				mSelectTableId = tableid;
			}
		}else{
			if(mSelectIdList.contains(tableid)){
				// The cast makes this call remove(Object) and delete the id itself; an int
				// argument would call remove(int) and delete by index.
				mSelectIdList.remove((Integer)tableid);
			}else{
				mSelectIdList.add(tableid);
			}
		}
	}

	/**
	 * Result follows the adapter list's order, not the order in which ids were chosen.
	 */
	public ArrayList<CashTableState> getCashTableStateList() {
		return getSelectCashTableState(mSelectIdList);
	}
	
	public CashTableState getCashTableState() {
		return getSelectCashTableState(mSelectTableId);
	}
	
	@SuppressWarnings("unchecked")
	private CashTableState getSelectCashTableState(int selectId) {
		CashTableState result = null; 
		for(CashTableState cashTableState : (List<CashTableState>)getList()){
			if(selectId == cashTableState.getTableid()){
				result = cashTableState;
			}
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList getSelectCashTableState(List<Integer> ids) {
		ArrayList result = new ArrayList(); 
		for(CashTableState cashTableState : (List<CashTableState>)getList()){
			if(ids.contains(cashTableState.getTableid())){
				result.add(cashTableState);
			}
		}
		return result;
	}
	
	public class HolderView {
		public TextView mCodeTextView;
		public TextView mNameTextView;
		public TextView mCountTextView;
		public TextView mPriceTextView;
		public TextView mTeamReamrkTextView;
	}

	public boolean isSingle() {
		return isSingle;
	}

	public void setSingle(boolean isSingle) {
		this.isSingle = isSingle;
	}

	/**
	 * Returns the live list, so changes made by the caller alter what getConverView highlights.
	 */
	public List<Integer> getmSelectIdList() {
		return mSelectIdList;
	}

	public void setmSelectIdList(List<Integer> mSelectIdList) {
		this.mSelectIdList = mSelectIdList;
	}

	public int getmSelectTableId() {
		return mSelectTableId;
	}

	public void setmSelectTableId(int mSelectTableId) {
		this.mSelectTableId = mSelectTableId;
	}

	
}

/*
 * Lists return reasons by name and lets several be selected at once. mSelectIdList holds the
 * selected row positions, choiceItem toggles one of them, and getConverView colours each row by
 * whether its position is in the list. choiceItem only changes the list, so colours update the
 * next time rows are bound.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CybBackReason;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/** 
 * 营业收银退菜理由Adapter
 */
public class CashOrderBackReasonAdapter extends MyExpandableListAdapter{

	/**
	 * Holds row positions rather than reason ids. choiceItem never adds a duplicate, because it
	 * removes a value that is already present.
	 */
	private List<Integer> mSelectIdList=new ArrayList<Integer>();

	public CashOrderBackReasonAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		View view=convertView;
		if (view == null) {
			holderView=new HolderView();
			view = getInflater().inflate(R.layout.qt_cash_order_itemkind_item, null);
			holderView.name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holderView);
		}else{
			holderView= (HolderView) view.getTag();
		}
		CybBackReason reason=(CybBackReason)getItem(position);
		holderView.name.setText(reason.getBrName());
		if(mSelectIdList.contains(position)){
			view.setBackgroundColor(Color.parseColor("#FFDEAD"));//选中
		}else {
			view.setBackgroundColor(Color.parseColor("#66CD00"));//未选中
		}
		return view;
	}
	
	public List<Integer> getmSelectIdList() {
		return mSelectIdList;
	}

	/**
	 * The adapter keeps the list it is given rather than a copy, so later changes made by the
	 * caller or by choiceItem are seen by both.
	 */
	public void setmSelectIdList(List<Integer> mSelectIdList) {
		this.mSelectIdList = mSelectIdList;
	}
	
	public void choiceItem(int position) {
		if(mSelectIdList.contains(position)){
			// The cast selects remove(Object), which removes the matching position; a bare int
			// would call remove(int) and drop whatever entry sits at that index.
			mSelectIdList.remove((Integer)position);
		}else {
			mSelectIdList.add((Integer)position);
		}
	}

	public class HolderView{
		public TextView name;
	}
}

/*
 * Lists taste requests by name with multiple selection held in mSelectIdList. choiceItem toggles
 * the value it is given in that list, while getConverView highlights a row when the request's
 * getRqId is in the list. The two methods therefore share the same list but compare it with
 * different values.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.Cyb3Request;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/** 
 * 点单口味要求Adapter
 */
public class CashOrderTasteAdapter extends MyExpandableListAdapter {
	/**
	 * Each value is present at most once when changed only through choiceItem; a row is
	 * highlighted by testing its getRqId against these values.
	 */
	private List<Integer> mSelectIdList=new ArrayList<Integer>();
	public CashOrderTasteAdapter(BaseActivity activity, List list) {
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
		Cyb3Request requst=(Cyb3Request)getItem(position);
		holderView.name.setText(requst.getRqName());
		// The check is against getRqId, not position, so a request with id 5 is light tan whenever
		// 5 is in the list, whatever row it sits in.
		if(mSelectIdList.contains(requst.getRqId())){
			view.setBackgroundColor(Color.parseColor("#FFDEAD"));
		}else {
			view.setBackgroundColor(Color.parseColor("#66CD00"));
		}
		return view;
	}
	public List<Integer> getmSelectIdList() {
		return mSelectIdList;
	}

	public void setmSelectIdList(List<Integer> mSelectIdList) {
		// The list is stored by reference, so the caller and the adapter share the same selection.
		this.mSelectIdList = mSelectIdList;
	}
	public void choiceItem(int position) {
		if(mSelectIdList.contains(position)){
			// The cast selects remove(Object), so the value is removed rather than the element at
			// that index.
			mSelectIdList.remove((Integer)position);
		}else {
			mSelectIdList.add((Integer)position);
		}
	}
 
	public class HolderView{
		public TextView name;
	}
}

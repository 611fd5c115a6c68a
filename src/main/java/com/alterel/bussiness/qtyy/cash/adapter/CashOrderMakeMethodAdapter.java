/*
 * Lists cooking methods by name, and several can be chosen at once. The selection is kept as row
 * positions in mSelectIdList: choiceItem flips a position in or out, and getConverView shows
 * stored positions light tan and all others green. The shown rows reflect a change only after they
 * are bound again.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CybMakeMethod;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/** 
 * 点单制作方法Adapter
 */
public class CashOrderMakeMethodAdapter  extends MyExpandableListAdapter{
	
	/**
	 * Row positions of the chosen methods, so the entries stay valid only while the list order
	 * stays the same.
	 */
	private List<Integer> mSelectIdList=new ArrayList<Integer>();
	
	public CashOrderMakeMethodAdapter(BaseActivity activity, List list) {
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
		CybMakeMethod method = (CybMakeMethod)getItem(position);
		
		holderView.name.setText(method.getMmName());//名称
		if(mSelectIdList.contains(position)){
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
		// The given list is used directly and not copied, so the caller and this adapter share one
		// selection.
		this.mSelectIdList = mSelectIdList;
	}
	
	public void choiceItem(int position) {
		if(mSelectIdList.contains(position)){
			// The Integer cast picks remove(Object); for example, with [3, 0] and position 0 it
			// leaves [3] rather than removing the entry at index 0.
			mSelectIdList.remove((Integer)position);
		}else {
			mSelectIdList.add((Integer)position);
		}
	}
	
	public class HolderView{
		public TextView name;
	}
}

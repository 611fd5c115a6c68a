/*
 * Binds dish category rows to their names and marks the row at getCurrentIndex with a darker cyan
 * than the rest. Recycled views are reused through the HolderView kept in their tag.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CybItemKind;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

/** 
 * 点菜点单菜品分类Adapter
 */
public class CashItemKindAdapter extends MyExpandableListAdapter{

	/**
	 * The list is passed to MyExpandableListAdapter, and getItem casts each entry to CybItemKind.
	 */
	public CashItemKindAdapter(BaseActivity activity, List list) {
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
		CybItemKind item = (CybItemKind)getItem(position);
		
		holderView.name.setText(item.getIkName());//菜品分类名称
		// Both branches set a colour, so a recycled row that was once the selected one goes back
		// to the normal colour.
		if(position==getCurrentIndex()){//当前选择
			view.setBackgroundColor(Color.parseColor("#008B8B"));
		}else {
			view.setBackgroundColor(Color.parseColor("#44cef6"));
		}
		return view;
	}

	public class HolderView{
		public TextView name;
	}
}

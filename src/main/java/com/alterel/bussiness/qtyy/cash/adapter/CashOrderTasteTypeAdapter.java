/*
 * Binds taste request category rows to their names and highlights the category at getCurrentIndex
 * in spring green, with the others in turquoise. Recycled views reuse the HolderView held in their
 * tag, and getItem entries are cast to Cyb3RequestKind.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.Cyb3RequestKind;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

/**
 * 点单口味要求类型Adapter
 */
public class CashOrderTasteTypeAdapter extends MyExpandableListAdapter {
	
	public CashOrderTasteTypeAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		View view=convertView;
		// A new view is inflated and its name TextView cached only when no view is offered for
		// reuse.
		if (view == null) {
			holderView=new HolderView();
			view = getInflater().inflate(R.layout.qt_cash_order_itemkind_item, null);
			holderView.name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holderView);
		}else{
			holderView= (HolderView) view.getTag();
		}
		Cyb3RequestKind kind=(Cyb3RequestKind)getItem(position);
		holderView.name.setText(kind.getRkName());
		// Both branches set a background, so a recycled row that was the current one loses its
		// highlight when it shows another category.
		if(position==getCurrentIndex()){//当前选择
			view.setBackgroundColor(Color.parseColor("#00FA9A"));
		}else {
			view.setBackgroundColor(Color.parseColor("#00CED1"));
		}
		return view;
	}
	
	
	public class HolderView{
		public TextView name;
	}
	
}

/*
 * Binds menu dish rows with name, standard price and unit, and greys out dishes whose getSoldOut
 * is 1. The view's own background is saved in the HolderView when the view is inflated, so a
 * recycled row that was greyed can be given it back when it shows an available dish.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CybItem;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

/** 
 * 点单点菜菜品列表Adapter
 */
public class CashItemItemAdapter extends MyExpandableListAdapter{

	public CashItemItemAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		View view=convertView;
		if (view == null) {
			holderView=new HolderView();
			view = getInflater().inflate(R.layout.qt_cash_order_item_item, null);
			holderView.name = (TextView) view.findViewById(R.id.tv_name);
			holderView.price=(TextView) view.findViewById(R.id.tv_price);
			holderView.unit=(TextView) view.findViewById(R.id.tv_unit);
			// This is saved before any colouring, so it is always the layout's original
			// background, and it is reused for every available item later bound to this view.
			holderView.background = view.getBackground();
			view.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
		}
		CybItem item = (CybItem)getItem(position);
		
		holderView.name.setText(item.getItemname());//菜品名称
		// Appending "" turns the price into a String before it is passed to setText.
		holderView.price.setText(item.getStdPrice()+"");//菜品单价
		holderView.unit.setText(item.getUnitName());	//菜品单位	
		// A null getSoldOut counts as available and gets the saved background.
		if(item.getSoldOut()!=null && (item.getSoldOut()== 1)&&(view!=null)){//菜品售完变色
			view.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.gray)));
		} else {
			view.setBackgroundDrawable(holderView.background);
		}
		return view;
	}

	public class HolderView{
		public TextView name;
		public TextView price;
		public TextView unit;
		public Drawable background;
	}
}

/*
 * Binds member rows, showing each member's code and name. A fresh view is inflated and its two
 * TextViews are cached in a HolderView kept in the tag, and recycled views take their holder from
 * that tag.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.HyMember;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

/**
 * 选择会员Adapter
 */
public class CashSelectMemberAdapter extends MyExpandableListAdapter{

	public CashSelectMemberAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		View view=convertView;
		if (view == null) {
			holderView=new HolderView();
			view = getInflater().inflate(R.layout.qt_cash_select_member_item, null);
			holderView.code = (TextView) view.findViewById(R.id.tv_code);
			holderView.name=(TextView) view.findViewById(R.id.tv_name);
			view.setTag(holderView);
		}else{
			holderView= (HolderView) view.getTag();
		}
		// Each entry must be an HyMember; any other type in the list fails the cast here.
		HyMember item = (HyMember)getItem(position);
		// Both fields are set on every bind, so a recycled row never keeps the previous member's
		// text.
		holderView.code.setText(item.getMcode());
		holderView.name.setText(item.getMname());
		
		
		return view;
	}
	
	public class HolderView{
		public TextView code;
		public TextView name;
	}

}

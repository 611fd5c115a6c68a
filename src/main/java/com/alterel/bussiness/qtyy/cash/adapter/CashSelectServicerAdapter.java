/*
 * Binds staff user rows for choosing a servicer, showing each TSysUserInfo's user name and full
 * name. The two TextViews are cached in a HolderView stored in the view's tag, and a recycled view
 * takes its holder from there.
 */
package com.alterel.bussiness.qtyy.cash.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.MyExpandableListAdapter;

import java.util.List;

/**
 * No selection state is kept here; which row is chosen is left to whatever uses the list.
 */
public class CashSelectServicerAdapter extends MyExpandableListAdapter{

	public CashSelectServicerAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getConverView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		View view=convertView;
		if (view == null) {
			holderView=new HolderView();
			view = getInflater().inflate(R.layout.qt_cash_select_servicer_item, null);
			holderView.num = (TextView) view.findViewById(R.id.tv_num);
			holderView.name=(TextView) view.findViewById(R.id.tv_name);
			view.setTag(holderView);
		}else{
			holderView= (HolderView) view.getTag();
		}
		TSysUserInfo item = (TSysUserInfo)getItem(position);
		// The user name goes into the view held as num, and the full name into name.
		holderView.num.setText(item.getUserName());
		holderView.name.setText(item.getUserFullName());
		return view;
	}
	
	
	public class HolderView{
		public TextView num;
		public TextView name;
	}

}

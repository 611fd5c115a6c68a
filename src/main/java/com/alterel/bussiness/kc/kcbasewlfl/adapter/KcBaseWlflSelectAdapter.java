/*
 * Renders the picker rows for KcBaseWlflSelectActivity, showing the id, the name, and a right-hand
 * arrow on categories that have children. Tapping a row calls the activity's gysfl, which either
 * opens the row's children or returns the row as the selection.
 */
package com.alterel.bussiness.kc.kcbasewlfl.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewlfl.activity.KcBaseWlflSelectActivity;
import com.alterel.bussiness.kc.kcbasewlfl.entity.KcBaseWlfl;
import com.alterel.bussiness.kc.kcbasewlfl.viewholder.KcBaseWlflHolder;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseWlflSelectAdapter extends ListAdapter {

	public KcBaseWlflSelectAdapter(BaseActivity activity, List dataList) {
		super(activity, dataList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		KcBaseWlflHolder holder;
		if(convertView==null){
			convertView=getInflater().inflate(R.layout.kc_kcbasewlfl_wlfl_select_list_item, null);
			holder=new KcBaseWlflHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(KcBaseWlflHolder)convertView.getTag();
		}
		final KcBaseWlfl gysfl=(KcBaseWlfl)getItem(position);
		holder.getFlId().setText(gysfl.getFlId() + "");//编号
		// The arrow follows type: an empty value gives no arrow, "yes" gives field_arrow, and any
		// other value gives none. The explicit clearing matters, because a recycled view keeps the
		// previous row's drawable.
		if (Validation.isEmpty(gysfl.getType())) {
			holder.getFlName().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			if (gysfl.getType().equals("yes")) {
				holder.getFlName().setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.field_arrow, 0);
			} else {
				holder.getFlName().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
			}
		}
		
		holder.getFlName().setText(gysfl.getFlName());//名称
		
		
		//主界面点击事件
		holder.getItemLayout().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((KcBaseWlflSelectActivity)getActivity()).gysfl(gysfl);
				notifyDataSetChanged();
			}
			
		});
		
		
		return convertView;
	}

}

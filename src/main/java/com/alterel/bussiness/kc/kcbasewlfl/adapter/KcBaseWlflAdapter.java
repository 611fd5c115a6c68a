/*
 * Renders the management rows for material categories, each with an expandable action area.
 * ListAdapter keeps a current index, and a tap on the row body toggles it between that position
 * and -1 and then redraws, so at most one row shows its expand layout. The delete, edit and
 * next-level buttons pass the row's entity to KcBaseWlflActivity. The adapter must therefore be
 * built with that activity, or the casts fail when a button is clicked.
 */
package com.alterel.bussiness.kc.kcbasewlfl.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewlfl.activity.KcBaseWlflActivity;
import com.alterel.bussiness.kc.kcbasewlfl.entity.KcBaseWlfl;
import com.alterel.bussiness.kc.kcbasewlfl.viewholder.KcBaseWlflHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseWlflAdapter extends ListAdapter {

	public KcBaseWlflAdapter(BaseActivity activity, List dataList) {
		super(activity, dataList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Rows are recycled: the holder is stored as the view tag and reused, so every field below
		// has to be set again on each call.
		KcBaseWlflHolder holder;
		if(convertView==null){
			convertView=getInflater().inflate(R.layout.kc_kcbasewlfl_wlfl_list_item, null);
			holder=new KcBaseWlflHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(KcBaseWlflHolder)convertView.getTag();
		}
		final KcBaseWlfl gysfl=(KcBaseWlfl)getItem(position);
		holder.getFlId().setText(gysfl.getFlId()+"");//编号
		holder.getFlName().setText(gysfl.getFlName());//名称
		
		//展开
		if(getCurrentIndex()==position){
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		}else{
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		//主界面点击事件
		holder.getItemLayout().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(getCurrentIndex()==position){
					setCurrentIndex(-1);
				}else{
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}
			
		});
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((KcBaseWlflActivity)getActivity()).delete(gysfl);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
			
		});
		holder.getEditBtn().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				((KcBaseWlflActivity)getActivity()).edit(gysfl);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}
			
		});
		
		// The label names the next level, so an entry at level 1 shows "2级分类".
		holder.getGysflBtn().setText((gysfl.getLevelid()+1)+"级分类");
		holder.getGysflBtn().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((KcBaseWlflActivity)getActivity()).gysfl(gysfl);
				setCurrentIndex(-1);
			}
			
		});
		return convertView;
	}

}

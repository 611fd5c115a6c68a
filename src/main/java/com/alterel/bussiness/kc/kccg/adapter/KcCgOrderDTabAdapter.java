/*
 * An adapter for order detail lines in KcCgOrderTabsActivity. It uses the same row layout and
 * holder as KcCgOrderDAdapter, but writes the unit onto the quantity text and always allows a row
 * to expand. One row at a time is expanded, tracked by the current index (-1 means none). Tapping
 * a row toggles it, and the edit and delete buttons call the host activity and then collapse all
 * rows.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgOrderTabsActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrderD;
import com.alterel.bussiness.kc.kccg.viewholder.KcCgOrderDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcCgOrderDTabAdapter extends ListAdapter {
	
	
	public KcCgOrderDTabAdapter(BaseActivity mActivity, List mItems) {
		super(mActivity, mItems);

	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KcCgOrderDHolder holder;
		View newConvertView = convertView;
		if (newConvertView == null) {
			newConvertView = getInflater().inflate(R.layout.kc_kccg_kccgorderd_list_item, null);

			holder = new KcCgOrderDHolder(newConvertView);
			
			newConvertView.setTag(holder);
		} else {
			holder = (KcCgOrderDHolder) newConvertView.getTag();
		}
		final KcCgOrderD kcCgOrderD = (KcCgOrderD)this.getItem(position);
		holder.getHpName().setText(kcCgOrderD.getHpName());

		holder.getGgType().setText(kcCgOrderD.getGgType());
		// The unit is appended straight after the formatted quantity with no separator; the
		// holder's separate unit view is not written here.
		holder.getSlPo().setText(NumUtil.numToSimplStr(kcCgOrderD.getSlPo())+kcCgOrderD.getUnit());
		holder.getDjPo().setText(NumUtil.numToSimplStr(kcCgOrderD.getDjPo()));
		holder.getJePo().setText(NumUtil.numToSimplStr(kcCgOrderD.getJePo()));
		
		
		//控制输入框折叠与打开
		if(getCurrentIndex()==position){
			holder.getExpandLayout().setVisibility(View.VISIBLE);
		}else{
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		//绑定打开事件+重复点击就折叠
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				//如果对应中的就折叠，如果不对应的就展开
				if(getCurrentIndex()==position){
					setCurrentIndex(-1);//修改当前要展开的行状态
				}else{
					setCurrentIndex(position);//修改当前要展开的行状态
				}
				notifyDataSetChanged();//这个地方显示刷新ListView
			}
		});
		
		//删除明细事件
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

			// After the host deletes the line, the index goes back to -1 so no row stays expanded
			// at a shifted position.
			public void onClick(View v) {
				((KcCgOrderTabsActivity)getActivity()).delete(kcCgOrderD);
				setCurrentIndex(-1);//修改当前要展开的行状态
				notifyDataSetChanged();
			}
		});
		
		//修改明细事件
		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

			// The host receives the line to edit, then every row collapses.
			public void onClick(View v) {
				
				((KcCgOrderTabsActivity)getActivity()).edit(kcCgOrderD);
				setCurrentIndex(-1);//修改当前要展开的行状态
				notifyDataSetChanged();
			}
		});

		
		return newConvertView;
	}

}

/*
 * An adapter for the detail lines of a purchase order shown in KcCgOrderAddActivity: goods name,
 * spec, unit, quantity, price and amount. At most one row is expanded, tracked by the base class's
 * current index, with -1 meaning none. Tapping a row toggles it, and the edit and delete buttons
 * pass the line to the host activity and then collapse all rows. When statusCan is false the edit
 * area never opens and the host's list height is not reset.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgOrderAddActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrderD;
import com.alterel.bussiness.kc.kccg.viewholder.KcCgOrderDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcCgOrderDAdapter extends ListAdapter {
	
	//为false时不展开编辑行
	private boolean statusCan = true;
	
	/**
	 * statusCan stays true, so rows can expand.
	 */
	public KcCgOrderDAdapter(BaseActivity mActivity, List mItems) {
		super(mActivity, mItems);

	}
	
	/**
	 * Passing false gives a read-only list in which tapping a row moves the current index but
	 * shows no edit area.
	 */
	public KcCgOrderDAdapter(BaseActivity mActivity, List mItems,boolean statusCan) {
		super(mActivity, mItems);
		this.statusCan = statusCan;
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
		holder.getUnit().setText(kcCgOrderD.getUnit());
		holder.getSlPo().setText(NumUtil.numToSimplStr(kcCgOrderD.getSlPo()));
		holder.getDjPo().setText(NumUtil.numToSimplStr(kcCgOrderD.getDjPo()));
		holder.getJePo().setText(NumUtil.numToSimplStr(kcCgOrderD.getJePo()));
		
		//控制输入框折叠与打开
		if(getCurrentIndex()==position){
			// With statusCan false the current row's visibility is left as it is, and no other
			// path here makes it visible.
			if(statusCan){
				holder.getExpandLayout().setVisibility(View.VISIBLE);
			}
		}else{
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		
		//绑定打开事件+重复点击就折叠
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			// Toggle example: with index 2, tapping row 2 sets -1 and collapses it; with index 0,
			// tapping row 2 sets 2, so row 0 collapses on refresh. The host then resets the list's
			// height to fit.
			public void onClick(View v) {
				//如果对应中的就折叠，如果不对应的就展开
				if(getCurrentIndex()==position){
					setCurrentIndex(-1);//修改当前要展开的行状态
				}else{
					setCurrentIndex(position);//修改当前要展开的行状态
				}
				notifyDataSetChanged();//这个地方显示刷新ListView
				//强制修改ListView高度
				if(statusCan){
					((KcCgOrderAddActivity)getActivity()).resetListViewHeight();
				}
			}
		});
		
		//删除明细事件
		holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

			// Resetting to -1 after the host's delete keeps the expanded state from passing to
			// whatever row ends up at this position.
			public void onClick(View v) {
				((KcCgOrderAddActivity) getActivity()).delete(kcCgOrderD);
				setCurrentIndex(-1);//修改当前要展开的行状态
				notifyDataSetChanged();
			}
		});
		
		//修改明细事件
		holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

			// Same collapse and refresh after handing the line to the host's edit.
			public void onClick(View v) {
				((KcCgOrderAddActivity) getActivity()).edit(kcCgOrderD);
				setCurrentIndex(-1);//修改当前要展开的行状态
				notifyDataSetChanged();
			}
		});

		
		return newConvertView;
	}

}

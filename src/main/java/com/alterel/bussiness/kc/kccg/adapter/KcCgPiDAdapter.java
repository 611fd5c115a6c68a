/*
 * Fills the detail rows shown in KcCgPiAddActivity with KcCgPiD records: name, spec and unit, plus
 * quantity, price and amount formatted by NumUtil. The adapter's current index marks the one row
 * whose expand layout, which holds the edit and delete buttons, may be shown. Tapping a row
 * toggles that index. Edit and delete pass the record to the activity and then collapse all rows.
 * The statusCan flag decides whether rows may expand and whether the activity is asked to reset
 * the list height.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgPiAddActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgPiD;
import com.alterel.bussiness.kc.kccg.viewholder.KcCgPiDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/** 
 * @ClassName: KcCgPiDAdapter 
 * @Description: 进货订单明细的适配器文件
 */
public class KcCgPiDAdapter extends ListAdapter{

	/**
	 * Stays true unless the three-argument constructor sets it. When false, no row expands and
	 * resetListViewHeight is never called.
	 */
	private boolean statusCan = true;
	    
    public KcCgPiDAdapter(BaseActivity activity, List mList) {
        super(activity, mList);
    }
    
    public KcCgPiDAdapter(BaseActivity activity, List mList,boolean statusCan) {
        super(activity, mList);
        this.statusCan = statusCan;
    }
    
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	KcCgPiD kcCgPiD;
    	KcCgPiDHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kccg_kccgorderd_list_item, null);
            holder = new KcCgPiDHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcCgPiDHolder) convertView.getTag();
        }
        kcCgPiD = (KcCgPiD) getItem(position);
        holder.getHpName().setText(kcCgPiD.getHpName());
        holder.getGgType().setText(kcCgPiD.getGgType());
        holder.getUnit().setText(kcCgPiD.getUnit());
        holder.getSlPo().setText(NumUtil.numToSimplStr(kcCgPiD.getSlQua()));
        
        holder.getDjPo().setText(NumUtil.numToSimplStr(kcCgPiD.getDjPrice()));
        holder.getJePo().setText(NumUtil.numToSimplStr(kcCgPiD.getJeMoney()));

        // Only the row at the current index may expand, and only while statusCan is true.
        if (getCurrentIndex() == position) {
        	if (statusCan) {
        		holder.getExpandLayout().setVisibility(View.VISIBLE);
			}
        } else {
        	holder.getExpandLayout().setVisibility(View.GONE);
        }

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the expanded row sets the index to -1, meaning no row is expanded.
                // Tapping any other row moves the index to it: with index 2, tapping row 5 makes
                // it 5.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
                // This cast to KcCgPiAddActivity happens only when statusCan is true. The edit and
                // delete handlers below always make the same cast.
                if (statusCan) {
                	KcCgPiAddActivity activity = (KcCgPiAddActivity) getActivity();
                    activity.resetListViewHeight();
				}
                
            }
        });
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	KcCgPiAddActivity activity = (KcCgPiAddActivity) getActivity();
                activity.delete(kcCgPiD);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	KcCgPiAddActivity activity = (KcCgPiAddActivity) getActivity();
                activity.edit(kcCgPiD);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    
}

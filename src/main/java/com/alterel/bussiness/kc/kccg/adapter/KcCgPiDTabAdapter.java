/*
 * Fills the detail rows in KcCgPiTabsActivity with KcCgPiD records through KcCgOrderDHolder, using
 * the same item layout as KcCgPiDAdapter. The quantity is shown with the unit appended, and the
 * price and amount are formatted by NumUtil. The adapter's current index picks the one row whose
 * expand layout is visible. Tapping a row toggles that index, while the edit and delete buttons
 * pass the record to the activity and collapse every row.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgPiTabsActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgPiD;
import com.alterel.bussiness.kc.kccg.viewholder.KcCgOrderDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/** 
 * @ClassName: KcCgPiDTabAdapter 
 * @Description: 进货订单明细的适配器文件(tab标签)
 */
public class KcCgPiDTabAdapter extends ListAdapter{

    public KcCgPiDTabAdapter(BaseActivity activity, List mList) {
        super(activity, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	KcCgPiD kcCgPiD;
    	KcCgOrderDHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kccg_kccgorderd_list_item, null);
            holder = new KcCgOrderDHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcCgOrderDHolder) convertView.getTag();
        }
        kcCgPiD = (KcCgPiD) getItem(position);
        holder.getHpName().setText(kcCgPiD.getHpName());
        holder.getGgType().setText(kcCgPiD.getGgType());
        // The unit is joined straight after the formatted quantity with no separator: a formatted
        // "3" and unit "kg" show as "3kg".
        holder.getSlPo().setText(NumUtil.numToSimplStr(kcCgPiD.getSlQua())+kcCgPiD.getUnit());
        holder.getDjPo().setText(NumUtil.numToSimplStr(kcCgPiD.getDjPrice()));
        holder.getJePo().setText(NumUtil.numToSimplStr(kcCgPiD.getJeMoney()));

        // Visibility is set in both branches, so a recycled view that was expanded for another
        // position is collapsed here.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the expanded row sets the index to -1. Tapping any other row makes it
                // the expanded one, and then the list is redrawn.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
            }
        });
        // Edit and delete both reset the index to -1, so no row stays open after the activity
        // handles the record. The cast requires a KcCgPiTabsActivity host.
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	KcCgPiTabsActivity activity = (KcCgPiTabsActivity) getActivity();
                activity.delete(kcCgPiD);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	KcCgPiTabsActivity activity = (KcCgPiTabsActivity) getActivity();
                activity.edit(kcCgPiD);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}

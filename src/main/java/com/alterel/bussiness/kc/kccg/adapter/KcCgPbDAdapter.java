/*
 * Shows KcCgPbD detail lines (name, spec, unit, quantity, price, amount) inside KcCgPbAddActivity,
 * with an action panel that unfolds under one row at a time. Tapping a row toggles which position
 * is expanded through the current index shared in ListAdapter. The panel's delete and edit buttons
 * hand the line to the activity and collapse the panel. The statusCan flag decides whether the
 * panel may open and whether the activity resizes its list.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgPbAddActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgPbD;
import com.alterel.bussiness.kc.kccg.viewholder.KcCgPbDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcCgPbDAdapter extends ListAdapter {
    /**
     * This flag defaults to true and can be overridden only through the three-argument
     * constructor.
     */
    private boolean statusCan = true;
    public KcCgPbDAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    public KcCgPbDAdapter(BaseActivity activity, List list, boolean statusCan) {
        super(activity, list);
        this.statusCan = statusCan;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KcCgPbDHolder holder = null;
        if (null == convertView) {
            convertView = getInflater().inflate(R.layout.kc_kccg_kccgorderd_list_item, null);
            holder = new KcCgPbDHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcCgPbDHolder) convertView.getTag();
        }
        final KcCgPbD kcCgPbD = (KcCgPbD) getItem(position);
        holder.getHpName().setText(kcCgPbD.getHpName());
        holder.getGgType().setText(kcCgPbD.getGgType());
        holder.getUnit().setText(kcCgPbD.getUnit());
        holder.getSlPo().setText(NumUtil.numToSimplStr(kcCgPbD.getSlQua()));
        holder.getDjPo().setText(NumUtil.numToSimplStr(kcCgPbD.getDjPrice()));
        holder.getJePo().setText(NumUtil.numToSimplStr(kcCgPbD.getJeMoney()));
        // When this row is the current one but statusCan is false, nothing is set, so the row
        // keeps its inflated or previously set visibility.
        if (getCurrentIndex() == position) {
            if(statusCan){
                holder.getExpandLayout().setVisibility(View.VISIBLE);
            }
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle example: if the current index is 2, tapping row 2 sets -1 and collapses
                // it; tapping row 4 sets 4 and moves the panel to row 4.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
                // The host is asked to recompute the list height after the expansion change, but
                // only when statusCan is true.
                if(statusCan){
                    ((KcCgPbAddActivity) getActivity()).resetListViewHeight();
                }
            }
        });
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KcCgPbAddActivity) getActivity()).delete(kcCgPbD);
                // The index is cleared after delete so that a stale position cannot open the panel
                // on whichever line shifts into that slot.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KcCgPbAddActivity) getActivity()).edit(kcCgPbD);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}

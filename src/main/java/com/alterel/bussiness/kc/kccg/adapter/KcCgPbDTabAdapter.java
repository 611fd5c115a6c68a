/*
 * Shows KcCgPbD detail lines inside KcCgPbTabsActivity, using the KcCgOrderDHolder view holder and
 * the same row layout as the add-screen adapter. Tapping a row toggles the single expanded
 * position held in ListAdapter's current index. The panel's delete and edit buttons pass the line
 * to the activity and collapse. Expansion is always allowed here, with no flag to disable it.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgPbTabsActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgPbD;
import com.alterel.bussiness.kc.kccg.viewholder.KcCgOrderDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcCgPbDTabAdapter extends ListAdapter {
    public KcCgPbDTabAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is attached as the row tag on first inflation and read back when the view is
        // recycled.
        KcCgOrderDHolder holder = null;
        if (null == convertView) {
            convertView = getInflater().inflate(R.layout.kc_kccg_kccgorderd_list_item, null);
            holder = new KcCgOrderDHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcCgOrderDHolder) convertView.getTag();
        }
        final KcCgPbD kcCgPbD = (KcCgPbD) getItem(position);
        holder.getHpName().setText(kcCgPbD.getHpName());
        holder.getGgType().setText(kcCgPbD.getGgType());
        // The unit is appended directly to the formatted quantity; if the quantity formats as "5"
        // and the unit is "kg", the cell shows "5kg".
        holder.getSlPo().setText(NumUtil.numToSimplStr(kcCgPbD.getSlQua()) + kcCgPbD.getUnit());
        holder.getDjPo().setText(NumUtil.numToSimplStr(kcCgPbD.getDjPrice()));
        holder.getJePo().setText(NumUtil.numToSimplStr(kcCgPbD.getJeMoney()));
        // Both branches set the visibility, so a recycled row never carries over a panel from the
        // position it showed before.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the expanded row collapses it to -1, and a tap on any other row makes
                // that row the expanded one.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
            }
        });
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KcCgPbTabsActivity) getActivity()).delete(kcCgPbD);
                // Clearing the index after delete or edit keeps the panel from reopening on a line
                // that has shifted into this position.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KcCgPbTabsActivity) getActivity()).edit(kcCgPbD);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}

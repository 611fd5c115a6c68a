/*
 * Binds income detail rows (item name, amount, remark) inside CwRcszIncomeAddActivity and sends
 * edit and delete actions to that activity. Tapping a row toggles it as the adapter's current
 * index and redraws the list, so at most one row is expanded. When statusCan is true, the activity
 * then recalculates the list height. statusCan is true unless the three-argument constructor
 * passes false, and it decides whether the action panel can be made visible.
 */
package com.alterel.bussiness.cw.cwrcszincome.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcszincome.activity.CwRcszIncomeAddActivity;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncomeD;
import com.alterel.bussiness.cw.cwrcszincome.viewholder.CwRcszIncomeDHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 其他收入明细adapter
 * @ClassName CwRcszIncomeDAdapter
 */
public class CwRcszIncomeDAdapter extends ListAdapter {
    /** 是否可编辑*/
    private boolean statusCan = true;

    public CwRcszIncomeDAdapter(BaseActivity activity, List data) {
        super(activity, data);
    }

    /**
     * Passing false stops the action panel from being made visible and skips the height reset
     * after a tap.
     */
    public CwRcszIncomeDAdapter(BaseActivity activity, List data, boolean statusCan) {
        super(activity, data);
        this.statusCan = statusCan;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CwRcszIncomeDHolder myHolder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cw_cwrcszfee_feed_list_item, null);
            myHolder = new CwRcszIncomeDHolder(convertView);
            convertView.setTag(myHolder);
        } else {
            myHolder = (CwRcszIncomeDHolder) convertView.getTag();
        }
        final CwRcszIncomeD incomeD = (CwRcszIncomeD) getItem(position);
        myHolder.getFitemName().setText(incomeD.getFitemName());
        myHolder.getJeDetail().setText(NumUtil.numToSimplStr(incomeD.getJeDetail()));
        myHolder.getRemark().setText(incomeD.getRemark());
        // With statusCan false, this code does not touch the current row's panel, so the panel
        // keeps the visibility that view last had; rows other than the current one are always
        // hidden.
        if (getCurrentIndex() == position) {
            if(statusCan) {
                myHolder.getExpandLayout().setVisibility(View.VISIBLE);
            }
        } else {
            myHolder.getExpandLayout().setVisibility(View.GONE);
        }
        myHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already expanded collapses it with -1. Tapping another
                // row, for example row 2 while row 0 is open, moves the index to 2, so only row 2
                // is expanded after the redraw.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
                // Only an editable list asks the activity to recompute the list height after the
                // expanded row changes.
                if(statusCan) {
                    ((CwRcszIncomeAddActivity) getActivity()).resetListViewHeight();
                }
            }
        });
        myHolder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CwRcszIncomeAddActivity) getActivity()).delete(incomeD);
                // Resetting to -1 after delete or edit closes the panel, so the index does not
                // stay on a row whose position the action may change.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        myHolder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CwRcszIncomeAddActivity) getActivity()).edit(incomeD);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}

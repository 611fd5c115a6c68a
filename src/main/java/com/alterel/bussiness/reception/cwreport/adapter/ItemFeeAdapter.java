/*
 * Fills one income row per ItemFee in the list, with the same row layout and ItemFeeHolder as the
 * fee adapters. The holder is kept in the row's tag so recycled rows reuse it. All six holder
 * views are set here, the two discount columns included, and every amount is a double formatted
 * with #,##0.00.
 */
package com.alterel.bussiness.reception.cwreport.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cwreport.entity.ItemFee;
import com.alterel.bussiness.reception.cwreport.viewholder.ItemFeeHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * @describe 营业收入
 */

public class ItemFeeAdapter extends ListAdapter{

    public ItemFeeAdapter(BaseActivity activity, List data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView ;
        ItemFeeHolder holder = null ;
        if(view == null) {
            view = getInflater().inflate(R.layout.reception_cwreport_itemfee_list_item, null);
            holder = new ItemFeeHolder(view) ;
            view.setTag(holder);
        } else {
            // This cast holds only because every row this adapter creates is tagged with an
            // ItemFeeHolder first; a view tagged with anything else would throw
            // ClassCastException.
            holder = (ItemFeeHolder) view.getTag();
        }

        ItemFee fee = (ItemFee) getItem(position) ;

        holder.getIK_NAME().setText(fee.getIK_NAME());
        holder.getJE_DIS_GIF_DAY().setText(NumUtil.numToForMatStr(fee.getJE_DIS_GIF_DAY(), "#,##0.00"));
        holder.getJE_DIS_GIF_MONTH().setText(NumUtil.numToForMatStr(fee.getJE_DIS_GIF_MONTH(), "#,##0.00"));
        holder.getJE_SALE_DAY().setText(NumUtil.numToForMatStr(fee.getJE_SALE_DAY(), "#,##0.00"));
        holder.getJE_SALE_MONTH().setText(NumUtil.numToForMatStr(fee.getJE_SALE_MONTH(), "#,##0.00"));
        holder.getJE_SALE_MONTH_DAY().setText(NumUtil.numToForMatStr(fee.getJE_SALE_MONTH_DAY(), "#,##0.00"));

        return view;
    }
}

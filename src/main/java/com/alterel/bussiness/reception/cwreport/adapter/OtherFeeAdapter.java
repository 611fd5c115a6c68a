/*
 * Fills one row per OtherFee in the list with the shared fee row layout and an ItemFeeHolder kept
 * in the row's tag. The fee name and the day, month and month-share amounts go into the holder's
 * name and sale views, each amount formatted with #,##0.00.
 */
package com.alterel.bussiness.reception.cwreport.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cwreport.entity.OtherFee;
import com.alterel.bussiness.reception.cwreport.viewholder.ItemFeeHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * @describe 营业其它信息
 */

public class OtherFeeAdapter extends ListAdapter{

    public OtherFeeAdapter(BaseActivity activity, List data) {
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
            holder = (ItemFeeHolder) view.getTag();
        }

        // The adapter's list must hold only OtherFee objects; any other element type fails on this
        // cast when its row is drawn.
        OtherFee fee = (OtherFee) getItem(position) ;

        holder.getIK_NAME().setText(fee.getITEMNAME());
        holder.getJE_SALE_DAY().setText(NumUtil.numToForMatStr(fee.getFEE_DAY(), "#,##0.00"));
        holder.getJE_SALE_MONTH().setText(NumUtil.numToForMatStr(fee.getFEE_MONTH(), "#,##0.00"));
        holder.getJE_SALE_MONTH_DAY().setText(NumUtil.numToForMatStr(fee.getFEE_MONTH_DAY(), "#,##0.00"));

        return view;
    }
}

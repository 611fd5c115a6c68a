/*
 * Fills one business-fee row per BusinessFee in the list. It reuses an ItemFeeHolder kept in the
 * row's tag, so recycled rows skip view lookups. Day and month amounts use the pattern #,##0.00,
 * while the month share arrives as text and is rounded only when numeric.
 */
package com.alterel.bussiness.reception.cwreport.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cwreport.entity.BusinessFee;
import com.alterel.bussiness.reception.cwreport.viewholder.ItemFeeHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * @describe 营业费用
 */

public class BusinessFeeAdapter extends ListAdapter{

    public BusinessFeeAdapter(BaseActivity activity, List data) {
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

        BusinessFee fee = (BusinessFee) getItem(position) ;

        holder.getIK_NAME().setText(fee.getITEMNAME());
        holder.getJE_SALE_DAY().setText(NumUtil.numToForMatStr(fee.getFEE_DAY(), "#,##0.00"));
        holder.getJE_SALE_MONTH().setText(NumUtil.numToForMatStr(fee.getFEE_MONTH(), "#,##0.00"));
        // If StringUtil.isNumeric accepts the text, it is rounded to two decimals: "12.345"
        // becomes 1234.5, rounds to 1235 and shows as 12.35, while "12.5" shows as 12.5, unpadded.
        // Other text is shown as is.
        holder.getJE_SALE_MONTH_DAY().setText(StringUtil.isNumeric(fee.getFEE_MONTH_DAY()) ? Math.round(Double.parseDouble(fee.getFEE_MONTH_DAY())*100)/100.0+"":fee.getFEE_MONTH_DAY());

        return view;
    }
}

/*
 * Shows one row per purchase bill with its code, order state, creation date, user, return deadline
 * and amount. Tapping a row calls edit on the owning fragment, which must be a
 * CwRecBuyBillListFragment.
 */
package com.alterel.bussiness.cw.cwRecCharge.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecBuyBill;
import com.alterel.bussiness.cw.cwRecCharge.fragment.CwRecBuyBillListFragment;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.fragment.BaseFragment;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
* 购买项适配器
 *
 */
public class CwRecBuyBillListAdapter extends ListAdapter {

    public CwRecBuyBillListAdapter(BaseFragment fragment, List list) {
        super(fragment, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemHolder holder;
        if (view == null){
            view = getInflater().inflate(R.layout.cw_rec_czsk_buybill_list_item, parent, false);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        final CwRecBuyBill ret = (CwRecBuyBill) getItem(position);
        holder.buyCode.setText(ret.getBuyCode());
        // Concatenation turns a null flag into "null", so only a flag that prints as "1" is
        // treated as ordered.
        String ifStart =  ""+ret.getIfStart();
        if("1".equals(ifStart)){
            holder.ifStart.setText("已下单√");
        }else {
            holder.ifStart.setText("未下单");
            holder.ifStart.setTextColor(Color.BLACK);
        }
        holder.buyDate.setText(ret.getCreateDate());
        holder.userName.setText(ret.getUserName());
        holder.returnEndDate.setText(ret.getReturnEndDate());
        // The amount is formatted by NumUtil.numToStr and prefixed with the yuan sign.
        holder.jeBuy.setText("￥"+ NumUtil.numToStr(ret.getJeBuy()));

        // A new listener is made on each bind and captures the final ret, so a tap edits the bill
        // shown now even on a recycled row. The cast fails unless the adapter was built with a
        // CwRecBuyBillListFragment.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((CwRecBuyBillListFragment)getFragment()).edit(ret);
            }
        });

        return view;
    }

    /**
     * Caches the six text views; the clickable row container comes from BaseListHolder through
     * getItemLayout.
     */
    class ItemHolder extends BaseListHolder {

        private TextView buyCode;
        private TextView ifStart;
        private TextView buyDate;
        private TextView userName;
        private TextView returnEndDate;
        private TextView jeBuy;

        public ItemHolder(View view) {
            super(view);
            buyCode = (TextView) view.findViewById(R.id.tv_buyCode);
            ifStart = (TextView) view.findViewById(R.id.tv_ifStart);
            buyDate = (TextView) view.findViewById(R.id.tv_buyDate);
            userName = (TextView) view.findViewById(R.id.tv_userName);
            returnEndDate = (TextView) view.findViewById(R.id.tv_returnEndDate);
            jeBuy = (TextView) view.findViewById(R.id.tv_jeBuy);
        }
    }
}

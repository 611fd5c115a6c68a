/*
 * Shows IboxPayTrade payment records as list rows. Each row holds the unit name, the amount
 * converted from cents (分) into yuan with a ¥ prefix, the order number, the merchant, the trade
 * time and a readable pay-type label. getView recycles rows through a TranHolder kept in the view
 * tag and then fills its public fields.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.entity.IboxPayTrade;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.math.BigDecimal;
import java.util.List;

public class TranListAdapter extends ListAdapter {
    public TranListAdapter(BaseActivity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TranHolder holder;
        if (view == null) {
            // New rows are inflated without a parent and get their holder attached as the tag for
            // later reuse.
            view = getInflater().inflate(R.layout.tran_list_item, null);
            holder = new TranHolder(view);
            view.setTag(holder);
        } else {
            holder = (TranHolder) view.getTag();
        }
        IboxPayTrade trade = (IboxPayTrade) getItem(position);
        if (holder != null) {
            holder.wldwName.setText(trade.getWldwName());
            holder.je.setText("￥" + changeF2Y(trade.getTotalFee()));
            holder.code.setText(trade.getBussinessOrderNo());
            holder.merchant.setText("商户:" + trade.getMerchantId());
            holder.date.setText(trade.getTradeTime());
            holder.type.setText(nameForTex(trade.getPayFromType()));
        }
        return view;
    }

    // 分转元
    public static String changeF2Y(String amount) {
        // Parses the string as a whole long, then divides exactly by 100; division by 100 always
        // terminates, so no rounding mode is needed. For example, "12345" gives "123.45", "150"
        // gives "1.5" and "100" gives "1". A null, blank or decimal string throws
        // NumberFormatException.
        return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100)).toString();
    }

    public String nameForTex(String trade) {
        // Maps the pay-type code to a Chinese label by exact string match. Any code not listed
        // here is returned as given, and a null code throws NullPointerException at the first
        // equals.
        if (trade.equals("0")) {
            trade = "刷卡支付";
        } else if (trade.equals("1")) {
            trade = "微信扫码支付";
        } else if (trade.equals("2")) {
            trade = "微信二维码支付";
        } else if (trade.equals("3")) {
            trade = "支付宝二维码支付";
        } else if (trade.equals("4")) {
            trade = "支付宝扫码支付";
        } else if (trade.equals("5")) {
            trade = "现金支付";
        } else if (trade.equals("7")) {
            trade = "扫码支付";
        } else if (trade.equals("8")) {
            trade = "微信小程序";
        } else if (trade.equals("9")) {
            trade = "支付宝小程序";
        }
        return trade;
    }

    /**
     * The fields are public and read directly in getView, so the holder has no accessors.
     */
    class TranHolder extends BaseListHolder {


        public TextView wldwName;
        public TextView je;
        public TextView code;
        public TextView merchant;
        public TextView date;
        public TextView type;


        public TranHolder(View item) {
            super(item);
            wldwName = (TextView) item.findViewById(R.id.wldwName);
            je = (TextView) item.findViewById(R.id.je);
            code = (TextView) item.findViewById(R.id.code);
            merchant = (TextView) item.findViewById(R.id.merchant);
            date = (TextView) item.findViewById(R.id.date);
            type = (TextView) item.findViewById(R.id.type);

        }
    }
}

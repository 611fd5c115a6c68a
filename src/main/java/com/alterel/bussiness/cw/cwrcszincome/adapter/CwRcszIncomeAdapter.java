/*
 * Binds each income record to a list row that shows the bank name, the date, the amount with a ￥
 * prefix and a coloured status label, and sends row actions to the hosting CwRcszIncomeActivity.
 * The row at the adapter's current index shows its expanded action panel, and every other row
 * hides it. Tapping the row or the edit button calls edit on the activity, and the delete button
 * calls delete. Both buttons then reset the current index to -1 and redraw, so no panel stays
 * open. Each click casts getActivity() to CwRcszIncomeActivity, so the adapter must be hosted by
 * that activity.
 */
package com.alterel.bussiness.cw.cwrcszincome.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrcszincome.activity.CwRcszIncomeActivity;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncome;
import com.alterel.bussiness.cw.cwrcszincome.viewholder.CwRcszIncomeHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

/**
 * 其他收入列表适配器
 *
 * @ClassName CwRcszIncomeAdapter
 */
public class CwRcszIncomeAdapter extends ListAdapter {
    public CwRcszIncomeAdapter(BaseActivity activity, List data) {
        super(activity, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CwRcszIncomeHolder myHolder = null;
        // A holder is inflated and attached only for a new view; a recycled view reuses the holder
        // stored in its tag, so every field below is rebound on each call.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cw_cwrcszfee_fee_list_item, null);
            myHolder = new CwRcszIncomeHolder(convertView);
            convertView.setTag(myHolder);
        } else {
            myHolder = (CwRcszIncomeHolder) convertView.getTag();
        }
        final CwRcszIncome cwRcszIncome = (CwRcszIncome) getItem(position);
        myHolder.getBankName().setText(cwRcszIncome.getBankName());
        myHolder.getmDate().setText(cwRcszIncome.getMdate());
        myHolder.getJeAccount().setText("￥" + NumUtil.numToSimplStr(cwRcszIncome.getJeAccount()));
        // The status is turned into a string before lookup; for example, status 9 becomes "9" and
        // shows 已审核.
        myHolder.getStatusName().setText(nameForTex(cwRcszIncome.getStatus() + ""));
        myHolder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cwRcszIncome.getStatus()));
        // Visibility is set in both branches because a recycled view may still carry another row's
        // panel state.
        if (getCurrentIndex() == position) {
            myHolder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            myHolder.getExpandLayout().setVisibility(View.GONE);
        }
        myHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CwRcszIncomeActivity) getActivity()).edit(cwRcszIncome);
            }
        });
        myHolder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CwRcszIncomeActivity) getActivity()).delete(cwRcszIncome);
                // Collapsing after delete keeps the current index from pointing at a row that the
                // delete may remove or shift.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        myHolder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CwRcszIncomeActivity) getActivity()).edit(cwRcszIncome);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * description 文本描述
     */
    public String nameForTex(String statusText){
        // Returns the empty label whenever the user's KcIfCheck setting is "0". Otherwise it maps
        // -1, 0, 1 and 9 to their labels, and any other value, or a null user setting compared
        // here, also gives the empty string.
        String ret = "";
        if ("0".equals(ClientApplication.getUserInfo().getKcIfCheck()))
            return ret;
        if ("-1".equals(statusText))
            ret = "退回";
        else if ("0".equals(statusText))
            ret = "未提交";
        else if("1".equals(statusText))
            ret = "已提交";
        else if("9".equals(statusText))
            ret = "已审核";
        return ret;
    }
}

/*
 * Shows CwRecChargeD records as rows for a CwRecChargeDListActivity, reusing row views through a
 * CwRecChargeDHolder kept in each view's tag. Each row shows operator, number, date, amount and a
 * status whose label comes from nameForTex and whose color comes from AppColorsUtil. Tapping a row
 * hands the record to the activity's edit method.
 */
package com.alterel.bussiness.cw.cwRecCharge.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecChargeDListActivity;
import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecChargeD;
import com.alterel.bussiness.cw.cwRecCharge.viewholder.CwRecChargeDHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CwRecChargeDListAdapter extends ListAdapter {

    public CwRecChargeDListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CwRecChargeDHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(
                    R.layout.cw_rec_czsk_charged_list_item, null);
            holder = new CwRecChargeDHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CwRecChargeDHolder) convertView.getTag();
        }
        final CwRecChargeD voInfo = (CwRecChargeD) getItem(position);
        holder.getUserName().setText(voInfo.getUserName());  //操作员
        holder.getChaCode().setText(voInfo.getChaCode());  //单号
        holder.getChaDate().setText(voInfo.getChaDate()); //收款日期
        // getJeCha must be non-null here because doubleValue is called on it. The pattern
        // "#,###.##" drops trailing zeros, so 1234.5 shows as "￥1,234.5" and 1000 as "￥1,000".
        holder.getJeCha().setText("￥"+NumUtil.numToForMatStr(voInfo.getJeCha().doubleValue(),"#,###.##")); //金额
        // The status is turned into a string by concatenation, so a null status becomes "null" and
        // gets an empty label.
        holder.getStatusName().setText(nameForTex(""+voInfo.getStatus())); //状态
        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(),voInfo.getStatus()));

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((CwRecChargeDListActivity) getActivity()).edit(voInfo);
            }
        });
        return convertView;
    }

    /**
     * Maps a status code string to its label: "-1" is returned, "0" not submitted, "1" submitted
     * and "9" approved. Any other string, including "null", gives an empty string.
     */
    public String nameForTex(String status) {
        return "-1".equals(status) ? "退回" : "0".equals(status) ? "未提交" :"1".equals(status)? "已提交"
                : "9".equals(status) ? "已审核" : "";
    }
}

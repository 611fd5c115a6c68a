/*
 * Renders the offline delivery-order list, one row per CxPsDelivery, recycling row views through a
 * CxPsDeliveryListHolder kept in the tag. Each bind fills the counts, date and status, then shows
 * the action panel only on the row whose index matches the adapter's current index. Row and button
 * clicks hand the entity to CxPsDeliveryListOnOfflineActivity; delete, edit and print also reset
 * the current index to -1 so no row stays expanded. nameForTex turns the numeric status into text
 * and returns an empty string when the user's stock review setting is "0".
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryListHolder;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryListOnOfflineActivity;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

/**
 * 配送管理对象适配器
 */
public class CxPsDeliveryListOnOfflineAdapter extends ListAdapter {

    public CxPsDeliveryListOnOfflineAdapter(BaseActivity activity, List data) {
        super(activity, data);
    }

    @Override
    public View getView(final int index, View v, ViewGroup parent) {
        CxPsDeliveryListHolder holder;

        if (v == null) {
            v = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_list_item, null);
            holder = new CxPsDeliveryListHolder(v);

            v.setTag(holder);
        } else {
            holder = (CxPsDeliveryListHolder) v.getTag();
        }

        // The list data must hold CxPsDelivery objects for this cast to succeed.
        final CxPsDelivery cxpsdelivery = (CxPsDelivery) this.getItem(index);

        //往来单位
        holder.getWldwName().setText(cxpsdelivery.getWldwName());
        //配送日期
        holder.getPodate().setText(DateFunc.strToStr(cxpsdelivery.getPsDate(), "yyyy.MM.dd"));
        //配送件数
        holder.getSlPackagePsThis().setText(NumUtil.numToStr(cxpsdelivery.getSlPackagePsThis()));
        //退件件数
        holder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxpsdelivery.getSlPackageReturnThis()));
        //实收件数
        holder.getSlPackageReal().setText(NumUtil.numToStr(cxpsdelivery.getSlPackageReal()));
        //状态名称
        holder.getStatusName().setText(nameForTex(cxpsdelivery.getStatus() + ""));
        // The colour is chosen from the raw status even when nameForTex returns an empty string,
        // so the colour can be set on a blank label.
        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cxpsdelivery.getStatus()));
        //退货件数
        holder.getSlPackBackThisTv().setText(NumUtil.numToStr(cxpsdelivery.getSlPackageBackThis()));
        holder.getSlBackThisTv().setText(NumUtil.numToStr(cxpsdelivery.getSlBackThis()));

        // Only one row can be expanded, the one whose index equals the current index; setting it
        // to -1 collapses every row, because no row index is negative.
        if (getCurrentIndex() == index) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        // The sync indicator is always hidden in this offline list, and it is set on every bind so
        // a recycled view cannot bring it back.
        v.findViewById(R.id.ll_ifSync).setVisibility(View.GONE);

        // 设置各按钮事件
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListOnOfflineActivity) getActivity()).edit(cxpsdelivery);
            }
        });

        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListOnOfflineActivity) getActivity()).delete(cxpsdelivery);
                // Resetting before notifyDataSetChanged makes the redraw collapse the panel that
                // held the button.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListOnOfflineActivity) getActivity()).edit(cxpsdelivery);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        holder.getPrintBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListOnOfflineActivity) getActivity()).print(cxpsdelivery);
                // The index is reset here without a refresh call, so the panel closes the next
                // time the list redraws.
                setCurrentIndex(-1);
            }
        });

        return v;
    }

    /**
     * 将各种状态转换为文字
     *
     * @param status 0.未提交 1.已提交 9.已审核 -1.退回
     * @return 状态文字，不需审核时为空
     */
    public String nameForTex(String status) {
        // With the review setting "0" every status maps to an empty label; otherwise status 9
        // gives "已审核", and a value outside -1, 0, 1 and 9 also yields "".
        if ("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
            return "";
        }
        String ret = "";
        if ("-1".equals(status)) {
            ret = "退回";
        } else if ("0".equals(status)) {
            ret = "未提交";
        } else if ("1".equals(status)) {
            ret = "已提交";
        } else if ("9".equals(status)) {
            ret = "已审核";
        }
        return ret;
    }
}

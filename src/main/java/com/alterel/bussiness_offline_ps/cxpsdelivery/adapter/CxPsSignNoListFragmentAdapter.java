/*
 * Binds delivery records for the unsigned list of a CxPsSignNoFragment into the shared
 * CxPsDeliveryListHolder rows. Each row shows a customer name, a date, quantities and a status
 * label coloured by status code. Only the row at getCurrentIndex() shows its expanded section, and
 * the sync indicator is hidden on every row. Tapping a row hands that record to the fragment's
 * edit method.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryListHolder;
import com.alterel.bussiness_offline_ps.cxpsdelivery.fragment.CxPsSignNoFragment;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.fragment.BaseFragment;

import java.util.List;

public class CxPsSignNoListFragmentAdapter extends ListAdapter {
    public CxPsSignNoListFragmentAdapter(BaseFragment fragment, List list) {
        super(fragment, list);
    }

    @Override
    public View getView(final int currentIndex, View view, ViewGroup arg2) {
        final CxPsDeliveryListHolder holder;
        if (view == null) {
            view = this.getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_list_item, null);
            holder = new CxPsDeliveryListHolder(view);
            view.setTag(holder);
        } else {
            holder = (CxPsDeliveryListHolder) view.getTag();
        }
        final CxPsDelivery cxPsDelivery = (CxPsDelivery) this.getItem(currentIndex);
        holder.getWldwName().setText(cxPsDelivery.getWldwName());
        // Reformats the stored delivery date for display as year.month.day, separated by dots.
        holder.getPodate().setText(DateFunc.strToStr(cxPsDelivery.getPsDate(), "yyyy.MM.dd"));
        holder.getSlPackagePsThis().setText(NumUtil.numToStr(cxPsDelivery.getSlSum()));

        holder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
        holder.getSlPackageReal().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
        // The status code is turned into a string before mapping, so nameForTex compares text such
        // as "-1" or "9".
        holder.getStatusName().setText( nameForTex(cxPsDelivery.getStatus() + ""));
        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getFragment().getActivity() , cxPsDelivery.getStatus()));

        holder.getSlPackBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageBackThis()));
        holder.getSlBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlBackThis()));
        // Only the row matching the adapter's current index is expanded. Every other row is
        // collapsed explicitly so a recycled view doesn't keep an earlier expansion.
        if(currentIndex == getCurrentIndex())
        {
           holder.getExpandLayout().setVisibility(View.VISIBLE);
        }
        else
        {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsSignNoFragment)getFragment()).edit(cxPsDelivery);
            }
        });
        // The shared item layout contains a sync indicator, which this list keeps hidden on every
        // row.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_ifSync);
        layout.setVisibility(View.GONE);

        return view;
    }

    /**
     * Returns an empty label for every status when the user's kcIfCheck is "0". Otherwise it maps
     * -1, 0, 1 and 9 to returned, not submitted, submitted and approved, and any other code to an
     * empty label.
     */
    public String nameForTex(String status) {

        String statusName = "";

        boolean hideStatus = "0".equals(ClientApplication.getUserInfo().getKcIfCheck());
        if(hideStatus == true ) {
            return statusName;
        }

        if ("-1".equals(status)) {
            statusName = "退回";
        } else if ("0".equals(status)) {
            statusName = "未提交";
        } else if ("1".equals(status)) {
            statusName = "已提交";
        } else if ("9".equals(status)) {
            statusName = "已审核";
        }
        return statusName;
    }
}

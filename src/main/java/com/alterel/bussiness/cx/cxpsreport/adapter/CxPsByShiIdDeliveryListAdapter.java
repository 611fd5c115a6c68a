/*
 * Shows CxPsDelivery records in the cx_cxpsdelivery_cxpsdelivery_list_item layout, with a
 * formatted date, quantities, and status text in a status colour. At most one row is expanded: the
 * one whose position equals the base adapter's current index. Tapping the row or the edit button
 * calls CxPsByShiIdDeliveryListActivity.edit, and print calls that activity's print. Edit and
 * print set the index to -1. The sync marker and the delete button are hidden on every row.
 * nameForTex turns status codes into labels, but only when the user's kcIfCheck setting is not
 * "0".
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryListHolder;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsByShiIdDeliveryListActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryListOnOfflineActivity;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CxPsByShiIdDeliveryListAdapter extends ListAdapter {


    public CxPsByShiIdDeliveryListAdapter(BaseActivity activity, List datas) {
        super(activity, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CxPsDeliveryListHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_list_item, null);
            holder = new CxPsDeliveryListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CxPsDeliveryListHolder) convertView.getTag();
        }
        final CxPsDelivery cxPsDelivery = (CxPsDelivery) getItem(position);
        holder.getWldwName().setText(cxPsDelivery.getWldwName());
        // DateFunc.strToStr reformats the stored date string into the yyyy.MM.dd pattern for
        // display.
        holder.getPodate().setText(DateFunc.strToStr(cxPsDelivery.getPsDate(), "yyyy.MM.dd"));
        // The first quantity column shows getSlSum, not a package-specific field.
        holder.getSlPackagePsThis().setText(NumUtil.numToStr(cxPsDelivery.getSlSum()));
        holder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
        holder.getSlPackageReal().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
        // Appending "" turns the status into its string form, such as "9", so nameForTex can
        // compare it with string codes.
        holder.getStatusName().setText(nameForTex(cxPsDelivery.getStatus() + ""));
        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cxPsDelivery.getStatus()));
        holder.getSlPackBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageBackThis()));
        holder.getSlBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlBackThis()));

        // Only the row at the current index shows its expand layout; every other row is collapsed.
        // Setting the index to -1 therefore collapses all rows on the next redraw.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        // Looked up on the view at each bind because the holder exposes no getter for the sync
        // marker.
        convertView.findViewById(R.id.ll_ifSync).setVisibility(View.GONE);

        // Tapping the row opens edit but leaves the current index as it is.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsByShiIdDeliveryListActivity) getActivity()).edit(cxPsDelivery);

            }
        });
        holder.getDeleteBtn().setVisibility(View.GONE); // this screen has no delete
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((CxPsDeliveryListOnOfflineActivity) getActivity()).delete(cxPsDelivery);
                CxPsByShiIdDeliveryListAdapter.this.setCurrentIndex(-1);
                CxPsByShiIdDeliveryListAdapter.this.notifyDataSetChanged();
            }
        });
        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsByShiIdDeliveryListActivity) getActivity()).edit(cxPsDelivery);
                // After edit, the index is cleared and the list redrawn, so the expanded row
                // closes.
                CxPsByShiIdDeliveryListAdapter.this.setCurrentIndex(-1);
                CxPsByShiIdDeliveryListAdapter.this.notifyDataSetChanged();
            }
        });
        holder.getPrintBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsByShiIdDeliveryListActivity) getActivity()).print(v);
                // Print clears the index but does not call notifyDataSetChanged. The row stays
                // open until the list is redrawn for another reason.
                CxPsByShiIdDeliveryListAdapter.this.setCurrentIndex(-1);
            }
        });

        return convertView;
    }

    /**
     * 返回状态对应的中文文字
     */
    public String nameForTex(String status) {
        String statusTexName = "";
        // When kcIfCheck is "0", every status returns "", so the status column stays empty.
        if ("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
            return statusTexName;
        } else {
            // Four codes have labels: "-1", "0", "1" and "9". For example, "9" returns the third
            // label below, and any other code returns "".
            if ("-1".equals(status)) {
                statusTexName = "退回";
            } else if ("0".equals(status)) {
                statusTexName = "未提交";
            } else if ("1".equals(status)) {
                statusTexName = "已提交";
            } else if ("9".equals(status)) {
                statusTexName = "已审核";
            } else {
                return statusTexName;
            }
            return statusTexName;
        }
    }

}

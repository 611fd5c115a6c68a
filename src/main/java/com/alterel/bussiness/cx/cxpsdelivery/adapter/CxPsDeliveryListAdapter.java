/*
 * Builds each row of a delivery-record list with an expandable action panel. At most one row is
 * expanded: getView compares each position to the single inherited current index, and every click
 * handler rewrites that index. Rows are recycled through the holder stored as the view's tag, so
 * each bind must reset every field it shows. Delete, edit and print taps cast getActivity() to
 * CxPsDeliveryListActivity, hand it the row's record, and then collapse the panel.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryListHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CxPsDeliveryListAdapter extends ListAdapter {

    public CxPsDeliveryListAdapter(BaseActivity activity, List dataList) {
        super(activity, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CxPsDeliveryListHolder holder;

        // A new row is inflated only when there is no view to recycle, so the holder's view
        // lookups run once per inflated row and are reused through the tag.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_list_item, null);
            holder = new CxPsDeliveryListHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (CxPsDeliveryListHolder) convertView.getTag();
        }

        final CxPsDelivery cxPsDelivery = (CxPsDelivery) getItem(position);
        holder.getWldwName().setText(cxPsDelivery.getWldwName());
        // Dates are reformatted to yyyy.MM.dd and quantities go through NumUtil.numToStr, so every
        // value shown is text.
        holder.getPodate().setText(DateFunc.strToStr(cxPsDelivery.getPsDate(), "yyyy.MM.dd"));
        holder.getSlPackagePsThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));
        holder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
        holder.getSlPackageReal().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
        // Appending "" gives the string form that nameForTex matches. For example, status 9
        // becomes "9" and gets the reviewed label, and the same status also picks the color on the
        // next line.
        holder.getStatusName().setText(nameForTex(cxPsDelivery.getStatus() + ""));
        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cxPsDelivery.getStatus()));
        holder.getSlPackBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageBackThis()));
        holder.getSlBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlBackThis()));

        // Visibility is set in both branches because a recycled row may still show the panel from
        // the position it held before.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        // The ll_ifSync area is hidden on every row of this list.
        convertView.findViewById(R.id.ll_ifSync).setVisibility(View.GONE);
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the expanded row collapses it (index -1), and tapping any other row
                // moves the single expanded slot there. notifyDataSetChanged redraws all rows so
                // that the previously open one closes.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();

            }
        });

        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListActivity) getActivity()).delete(cxPsDelivery);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListActivity) getActivity()).edit(cxPsDelivery);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        holder.getPrintBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListActivity) getActivity()).print(cxPsDelivery);
                // The index is reset here without requesting a redraw, so the panel closes the
                // next time the list refreshes.
                setCurrentIndex(-1);
            }
        });

        return convertView;
    }

    /**
     * Returns an empty label whenever the current user's getKcIfCheck value is "0", so no status
     * text is shown. Otherwise it maps "-1", "0", "1" and "9" to the returned, not submitted,
     * submitted and reviewed labels; any other code, or null, also gives an empty label.
     */
    public String nameForTex(String name) {

        String b = "";

        boolean boo = "0".equals(ClientApplication.getUserInfo().getKcIfCheck()) == true;
        if (boo) {
            b = "";
        } else {
            if ("-1".equals(name)) {
                b = "退回";
            } else if ("0".equals(name)) {
                b = "未提交";
            } else if ("1".equals(name)) {
                b = "已提交";
            } else if ("9".equals(name)) {
                b = "已审核";
            }
        }


        return b;
    }

}

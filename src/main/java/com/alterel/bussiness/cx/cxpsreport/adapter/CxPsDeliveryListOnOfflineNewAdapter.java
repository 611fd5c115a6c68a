/*
 * Binds each delivery record to a reusable list row for an activity, in the same way as the
 * fragment-based delivery list adapter but without the shop scale prefix. getView recycles the row
 * and its holder, fills the fields, and sends row, delete, edit and print clicks to the owning
 * CxPsDeliveryListOnOfflineActivityNew. The activity passed in must be of that type, because each
 * click handler casts to it. Status text and colour both come from the record's status, and the
 * expanded action area follows the adapter's current index.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryListHolder;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsDeliveryListOnOfflineActivityNew;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CxPsDeliveryListOnOfflineNewAdapter extends ListAdapter {

    public CxPsDeliveryListOnOfflineNewAdapter(BaseActivity activity, List dataList) {
        super(activity, dataList);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CxPsDeliveryListHolder holder;
        // A holder is created only for a new view; a recycled view brings its holder in its tag.
        // Because of that, every field below is set on each call.
        if(convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_list_item, null);
            holder = new CxPsDeliveryListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CxPsDeliveryListHolder)convertView.getTag();
        }
        final CxPsDelivery cxPsDelivery = (CxPsDelivery)getItem(position);
        holder.getWldwName().setText(cxPsDelivery.getWldwName());
        holder.getPodate().setText(DateFunc.strToStr(cxPsDelivery.getPsDate(), "yyyy.MM.dd"));
        holder.getSlPackagePsThis().setText(NumUtil.numToStr(cxPsDelivery.getSlSum()));
        holder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
        holder.getSlPackageReal().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
        // The status is turned into a string so nameForTex can match it against its string codes.
        holder.getStatusName().setText(nameForTex(""+cxPsDelivery.getStatus()));

        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cxPsDelivery.getStatus())); //颜色区分状态

        //析货
        holder.getSlPackBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageBackThis()));
        holder.getSlBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlBackThis()));

        // Only the row whose position equals the current index is expanded. The GONE branch clears
        // expansion left on a recycled view.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        //是否同步
        View viewIfSync = convertView.findViewById(R.id.ll_ifSync);
        // Hidden on every call, so no recycled row ever shows the sync area.
        viewIfSync.setVisibility(View.GONE);

        //整条条目点击事件，点击后打开编辑
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListOnOfflineActivityNew)getActivity()).edit(cxPsDelivery);
            }
        });

        //删除
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListOnOfflineActivityNew)getActivity()).delete(cxPsDelivery);
                // Once the activity has handled the deletion, resetting the index to -1 and
                // refreshing collapses every row.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        //编辑
        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListOnOfflineActivityNew)getActivity()).edit(cxPsDelivery);
                // Collapses and refreshes in the same way after handing the record to the activity
                // for editing.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        //打印
        holder.getPrintBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListOnOfflineActivityNew)getActivity()).print(cxPsDelivery);
                // Only the index is reset here; with no refresh requested, rows keep their layout
                // until the next redraw.
                setCurrentIndex(-1);
            }
        });

        return convertView;
    }

    //状态码转状态名称，不需审核时返回空
    public String nameForTex(String status) {
        // When the user's check flag is "0" the result is always empty. Otherwise codes "-1", "0",
        // "1" and "9" get labels, and any other code stays empty.
        String result ="";
        if("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
            result ="";
        } else {
            if("-1".equals(status)) {
                result ="退回";
            }else if("0".equals(status)) {
                result ="未提交";
            } else if("1".equals(status)) {
                result ="已提交";
            } else if("9".equals(status)) {
                result ="已审核";
            }
        }
        return result;
    }
}

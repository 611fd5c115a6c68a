/*
 * Shows delivery headers (CxPsDelivery) as rows with one expandable action panel and turns button
 * taps into calls on CxPsDeliveryListOfflineActivity. The expanded row is the adapter's current
 * index. Tapping a row toggles the index between that position and -1, and notifyDataSetChanged
 * redraws, so at most one panel is open. Delete, edit and print act on the row's item and then
 * reset the index to -1, but delete is refused with a toast for synced items. The status label
 * comes from nameForTex, which depends on the logged-in user's review switch.
 */
package com.alterel.bussiness_offline.cxps.delivery.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryListHolder;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryListOfflineActivity;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

/**
 * 送货单Adapter
 */
public class CxPsDeliveryListOfflineAdapter extends ListAdapter {

    public CxPsDeliveryListOfflineAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View cvtView, ViewGroup parent) {
        // Recycled views keep their CxPsDeliveryListHolder in the tag; a new one is built only for
        // a freshly inflated view.
        CxPsDeliveryListHolder viewHolder;
        if (cvtView == null) {
            cvtView = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_list_item, null);
            viewHolder = new CxPsDeliveryListHolder(cvtView);
            cvtView.setTag(viewHolder);
        } else {
            viewHolder = (CxPsDeliveryListHolder) cvtView.getTag();
        }

        final CxPsDelivery cxPsDelivery = (CxPsDelivery) getItem(position);
        viewHolder.getWldwName().setText(cxPsDelivery.getWldwName());
        viewHolder.getPodate().setText(cxPsDelivery.getPsDate());
        viewHolder.getSlPackagePsThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));
        viewHolder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
        viewHolder.getSlPackageReal().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
        // The int status is turned into text by string concatenation, e.g. 9 becomes "9", which
        // nameForTex maps to its label; the colour on the next line is chosen from the same
        // status.
        viewHolder.getStatusName().setText(nameForTex(""+cxPsDelivery.getStatus()));
        viewHolder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(),cxPsDelivery.getStatus()));
        viewHolder.getSlPackBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageBackThis()));
        viewHolder.getSlBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlBackThis()));


        // Only the row whose position equals the current index shows the panel; both branches set
        // visibility because recycled views keep their last state.
        if(getCurrentIndex()==position){
            viewHolder.getExpandLayout().setVisibility(View.VISIBLE);
        }else{
            viewHolder.getExpandLayout().setVisibility(View.GONE);
        }
        // Only ifSync 1 shows the sync marker; any other value hides it.
        if(cxPsDelivery.getIfSync()==1){
            cvtView.findViewById(R.id.ll_ifSync).setVisibility(View.VISIBLE);
        }else{
            cvtView.findViewById(R.id.ll_ifSync).setVisibility(View.GONE);
        }

        viewHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it (-1), and tapping another row moves the single
                // open panel there. notifyDataSetChanged makes every visible row rebind against
                // the new index.
                if(getCurrentIndex()==position){
                    setCurrentIndex(-1);
                }else{
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
            }
        });

        viewHolder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A synced item (ifSync 1) is not deleted and the toast is shown instead; either
                // way the panel is closed afterwards.
                if (cxPsDelivery.getIfSync() == 1) {
                    ((CxPsDeliveryListOfflineActivity) getActivity()).showToast("同步到云餐消系统的数据不能操作");
                } else {
                    ((CxPsDeliveryListOfflineActivity) getActivity()).delete(cxPsDelivery);
                }
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        viewHolder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListOfflineActivity) getActivity()).edit(cxPsDelivery);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        viewHolder.getPrintBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListOfflineActivity) getActivity()).print(cxPsDelivery);
                setCurrentIndex(-1);
            }
        });

        return cvtView;
    }


    /**
     * Returns "" when the user's kcIfCheck is "0". Otherwise it maps "-1", "0", "1" and "9" to
     * their labels, and any other status to "". Because equals is called on the literals, a null
     * status also gives "" without throwing.
     */
    public String nameForTex(String status){
        if("0".equals(ClientApplication.getUserInfo().getKcIfCheck())){
            //审核开关没打开时
            return "";
        }

        String statusStr = "";
        if("-1".equals(status)){
            statusStr = "退回";
        }else if("0".equals(status)){
            statusStr = "未提交";
        }else if("1".equals(status)){
            statusStr = "已提交";
        }else if("9".equals(status)){
            statusStr = "已审核";
        }

        return statusStr;
    }

}

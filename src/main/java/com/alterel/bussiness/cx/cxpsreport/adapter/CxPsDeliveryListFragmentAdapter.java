/*
 * Binds each delivery record to a reusable list row for a fragment. getView recycles the row view
 * and its holder, fills in the unit name, date, package counts and status, and wires the row and
 * its delete, edit and print buttons to the owning CxPsDeliveryListFragment. Status text comes
 * from nameForTex and depends on the logged-in user's check setting. The expanded action area
 * follows the adapter's current index. The owning fragment must be a CxPsDeliveryListFragment,
 * because every click handler casts to that type.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryListHolder;
import com.alterel.bussiness.cx.cxpsreport.fragment.CxPsDeliveryListFragment;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.fragment.BaseFragment;

import java.util.LinkedHashMap;
import java.util.List;

public class CxPsDeliveryListFragmentAdapter extends ListAdapter {

    /**
     * Maps a shop scale code to the grade label shown in front of the unit name. Codes "1" to "8"
     * run from "A+" down to "D", kept in insertion order.
     */
    LinkedHashMap statusMap;

    {
        statusMap = new LinkedHashMap();
        statusMap.put("1", "A+");
        statusMap.put("2", "A");
        statusMap.put("3", "B+");
        statusMap.put("4", "B");
        statusMap.put("5", "C+");
        statusMap.put("6", "C");
        statusMap.put("7", "D+");
        statusMap.put("8", "D");
    }

    public CxPsDeliveryListFragmentAdapter(BaseFragment fragment, List dataList) {
        super(fragment, dataList);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CxPsDeliveryListHolder holder;
        // A holder is made only for a newly inflated row; a recycled view already carries its
        // holder in its tag. For that reason every field below is set on each call, so no value
        // from an earlier position stays on screen.
        if(convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelivery_list_item, null);
            holder = new CxPsDeliveryListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CxPsDeliveryListHolder)convertView.getTag();
        }
        final CxPsDelivery cxPsDelivery = (CxPsDelivery)getItem(position);

        String shopScale = cxPsDelivery.getShopScale();
        // The grade prefix appears only for one specific server number and org id, and only when
        // the record has a non-empty scale. For example, scale "2" makes the name read "(A)"
        // followed by the unit name.
        if(ClientApplication.getUserInfo().getServerNo() == 38 && "7514".equals(ClientApplication.getUserInfo().getOrgId()) && shopScale != null && !"".equals(shopScale)) {
            String ShopScaleStr = (String) statusMap.get(""+shopScale);
            holder.getWldwName().setText("("+ShopScaleStr+")"+cxPsDelivery.getWldwName());
        } else {
            holder.getWldwName().setText(cxPsDelivery.getWldwName());
        }
        holder.getPodate().setText(DateFunc.strToStr(cxPsDelivery.getPsDate(), "yyyy.MM.dd"));
        holder.getSlPackagePsThis().setText(NumUtil.numToStr(cxPsDelivery.getSlSum()));
        holder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
        holder.getSlPackageReal().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
        // Status is concatenated into a string so that nameForTex can compare it against its
        // string codes.
        holder.getStatusName().setText(nameForTex(""+cxPsDelivery.getStatus()));
        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getFragment().getActivity(), cxPsDelivery.getStatus()));

        //析货
        holder.getSlPackBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageBackThis()));
        holder.getSlBackThisTv().setText(NumUtil.numToStr(cxPsDelivery.getSlBackThis()));

        // Only the row at the current index shows the action area. Both branches are needed
        // because a recycled view keeps the visibility it had at its previous position.
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        //是否同步(隐藏)
        View viewIfSync = convertView.findViewById(R.id.ll_ifSync);
        // The sync indicator is hidden on every call, whether the row is new or recycled.
        viewIfSync.setVisibility(View.GONE);

        //整条条目点击事件，点击后打开编辑
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListFragment)getFragment()).edit(cxPsDelivery);
            }
        });

        //删除
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListFragment)getFragment()).delete(cxPsDelivery);
                // After the fragment handles the deletion, clearing the index and refreshing
                // redraws the list with no row expanded.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        //编辑
        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListFragment)getFragment()).edit(cxPsDelivery);
                // Same collapse and refresh as delete, run after the fragment has started the
                // edit.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        //打印
        holder.getPrintBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryListFragment)getFragment()).print(cxPsDelivery);
                // Print only clears the index and requests no refresh, so the rows keep their
                // current layout until the list next redraws.
                setCurrentIndex(-1);
            }
        });

        return convertView;
    }

    //状态码转状态名称，不需审核时返回空
    public String nameForTex(String status) {
        // Returns an empty string whenever the user's check flag is "0", whatever the status.
        // Otherwise "-1", "0", "1" and "9" map to their labels, and any other code also gives an
        // empty string.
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

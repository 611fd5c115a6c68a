/*
 * Lists sale records with customer name, date, bill amount and a colored status label. One row at
 * a time, tracked by the base adapter's current index, shows an edit and delete panel, and tapping
 * a row toggles it. Edit and delete pass the record to KcSaleSaleListActivity and then collapse
 * the panel. nameForTex turns a numeric status code into its label, or into an empty string when
 * review is switched off for the user.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleListActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcSale.viewholder.KcSaleSaleItemHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class KcSaleSaleListAdapter extends ListAdapter {


    public KcSaleSaleListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KcSaleSaleItemHolder holder;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kcsale_kcsalesale_list_item, null);
            holder = new KcSaleSaleItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcSaleSaleItemHolder) convertView.getTag();
        }

        final KcSaleSaleInfo voInfo = (KcSaleSaleInfo) getItem(position);
        holder.getKhName().setText(voInfo.getWldwName());
        holder.getSaleDate().setText(voInfo.getSsdate());
        // The bill amount gets a currency sign and grouping, e.g. 12345.6 shows as ￥12,345.6.
        holder.getJeAccount().setText("￥"+NumUtil.numToForMatStr(voInfo.getJeBill(),"#,###.##"));
        // The status is turned into text by concatenation, so a status of 1 is looked up as "1".
        holder.getStatusName().setText(nameForTex(  voInfo.getStatus() + ""));
        // The color comes from the status itself, so it is applied even when nameForTex hides the
        // label.
        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(),voInfo.getStatus()));

        if (getCurrentIndex() ==position)
            holder.getExpandLayout().setVisibility(View.VISIBLE);
        else
            holder.getExpandLayout().setVisibility(View.GONE);

        holder.getItemLayout().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Toggle: tapping the open row closes it by setting -1, and tapping
                        // another row moves the panel there.
                        if(getCurrentIndex()==position)
                            setCurrentIndex(-1);
                        else
                            setCurrentIndex(position);
                        notifyDataSetChanged();
                    }
                });

        holder.getBtnDelete().setOnClickListener(   new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KcSaleSaleListActivity) getActivity()).delete(voInfo );
                // Selection is cleared and the list redrawn, so the panel closes.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getBtnEdit().setOnClickListener(   new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KcSaleSaleListActivity) getActivity()).edit(voInfo );
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
    /**
     * When getKcIfCheck is "0", no status is shown at all. Otherwise the codes -1, 0, 1 and 9 each
     * map to a fixed label, and any other code, e.g. 5, gives an empty string.
     */
    public String nameForTex(String name){
        // 判断是否需要审核
        if("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
            return "";
        }

        // 判断状态
        if("-1".equals(name)){
            name="退回";
        }else if("0".equals(name)){
            name="未提交";
        }else if("1".equals(name)){
            name="已提交";
        }else if("9".equals(name)){
            name="已审核";
        }else{
            name="";
        }
        return name;
    }


}

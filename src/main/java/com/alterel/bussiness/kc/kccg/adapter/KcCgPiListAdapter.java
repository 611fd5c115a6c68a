/*
 * Fills each list row with one KcCgPi record: the party name, the date, the amount with "￥" in
 * front, and a status label whose colour comes from AppColorsUtil. Tapping the row or the edit
 * button passes the record to KcCgPiListActivity.edit, and the delete button passes it to
 * KcCgPiListActivity.delete. Each handler then sets the current index to -1 and redraws the list.
 * The host must be a KcCgPiListActivity, because of the casts in the handlers.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgPiListActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgPi;
import com.alterel.bussiness.kc.kccg.viewholder.KcCgPiListHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

/** 
 * @ClassName: KcCgPiListAdapter 
 * @Description: 进货订单列表适配器
 */
public class KcCgPiListAdapter extends ListAdapter{

    public KcCgPiListAdapter(BaseActivity activity, List dataList) {
        super(activity, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	KcCgPi lelcOrderItem;
    	KcCgPiListHolder holder;
        // A new view is inflated only when no recycled view is given. Otherwise the
        // KcCgPiListHolder saved in the tag is reused.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kccg_kccgorder_list_item, null);
            holder = new KcCgPiListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcCgPiListHolder) convertView.getTag();
        }
        lelcOrderItem = (KcCgPi) getItem(position);
        holder.getWldwName().setText(lelcOrderItem.getWldwName());
        holder.getPidate().setText(lelcOrderItem.getPidate());
        holder.getJeAccount().setText("￥"+NumUtil.numToSimplStr(lelcOrderItem.getJeBill()));
        // The status becomes a string by joining it with "", so status -1 is looked up as "-1".
        // The colour is chosen from the raw value.
        holder.getStatusName().setText(nameForTex(lelcOrderItem.getStatus() + ""));
        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), lelcOrderItem.getStatus()));
        // The expand layout is hidden on every row, whatever the current index is.
        holder.getExpandLayout().setVisibility(View.GONE);
        // Listeners are bound again on each call, so a recycled view always acts on the record at
        // its present position.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KcCgPiListActivity activity = (KcCgPiListActivity) getActivity();
                activity.edit(lelcOrderItem);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KcCgPiListActivity activity = (KcCgPiListActivity) getActivity();
                activity.delete(lelcOrderItem);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KcCgPiListActivity activity = (KcCgPiListActivity) getActivity();
                activity.edit(lelcOrderItem);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Maps "-1", "0", "1" and "9" to their labels and returns "" for any other code. For example,
     * "0" gives 未提交 and "7" gives an empty string.
     */
    public String nameForTex(String status){
        String str = "";
        // This setting is checked before the status, so when getKcIfCheck() is "0", even a known
        // status shows no label.
        if("0".equals(ClientApplication.getUserInfo().getKcIfCheck())){
            return "";
        }
        if("-1".equals(status)){        //-1 退回
            str="退回";
        }else if("0".equals(status)){   //0 未提交
            str="未提交";
        }else if("1".equals(status)){  //1. 已提交
            str="已提交";
        }else if("9".equals(status)){ //9 已审核
            str="已审核";
        }
        return str;
    }

}

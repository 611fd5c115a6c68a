/*
 * Fills each list row with one KcCgPb record: the party name, the date, the amount with "￥" in
 * front, and a status label whose colour comes from AppColorsUtil. Tapping the row or the edit
 * button passes the record to KcCgPbListActivity.edit, and the delete button passes it to
 * KcCgPbListActivity.delete. Each handler then sets the adapter's current index to -1 and redraws
 * the list. The host must be a KcCgPbListActivity, because every handler casts getActivity() to
 * that type.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgPbListActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgPb;
import com.alterel.bussiness.kc.kccg.viewholder.KcCgPbListHolder;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

/**
 * @ClassName: KcCgPbListAdapter
 * @Description: 采购列表适配器
 */
public class KcCgPbListAdapter extends ListAdapter{

    public KcCgPbListAdapter(BaseActivity activity, List dataList) {
        super(activity, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KcCgPb kcCgPb;
        KcCgPbListHolder holder;
        // A new view is inflated, and its holder stored in the tag, only when no recycled view is
        // given. Otherwise the holder saved earlier is read back, so the tag of any view this
        // adapter gets must hold a KcCgPbListHolder.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kccg_kccgorder_list_item, null);
            holder = new KcCgPbListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcCgPbListHolder) convertView.getTag();
        }
        kcCgPb = (KcCgPb) getItem(position);
        holder.getWldwName().setText(kcCgPb.getWldwName());
        holder.getPbdate().setText(kcCgPb.getPbdate());
        // The amount text is the yuan sign followed by whatever NumUtil.numToSimplStr makes of
        // getJeBill.
        holder.getJeAccount().setText("￥"+NumUtil.numToSimplStr(kcCgPb.getJeBill()));
        // The status becomes a string by joining it with "", so status 9 is looked up as "9". The
        // colour, by contrast, is chosen from the raw status value.
        holder.getStatusName().setText(nameForTex(kcCgPb.getStatus() + ""));
        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), kcCgPb.getStatus()));
        if (getCurrentIndex() == position) {
            holder.getExpandLayout().setVisibility(View.GONE);
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }
        // Listeners are set again on every bind, so a recycled view always acts on the record at
        // its current position, not on the record it first showed.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KcCgPbListActivity activity = (KcCgPbListActivity) getActivity();
                activity.edit(kcCgPb);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KcCgPbListActivity activity = (KcCgPbListActivity) getActivity();
                activity.delete(kcCgPb);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KcCgPbListActivity activity = (KcCgPbListActivity) getActivity();
                activity.edit(kcCgPb);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Turns a status string into its label. It returns "" when the logged-in user's getKcIfCheck()
     * is "0", and also for any code other than "-1", "0", "1" or "9". For example, "1" gives 已提交
     * while "5" gives an empty string.
     */
    public String nameForTex(String status) {
        String str = "";
        if ("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
            return "";
        }
        if ("-1".equals(status)) {      //-1 退回
            str = "退回";
        } else if ("0".equals(status)) {//0 未提交
            str = "未提交";
        } else if ("1".equals(status)) {//1. 已提交
            str = "已提交";
        } else if ("9".equals(status)) {//9 已审核
            str = "已审核";
        }
        return str;
    }

}

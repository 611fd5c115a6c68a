/*
 * Fills the driver's delivery task list, one row per CxPsDelivery, and chooses which action
 * buttons appear from the task's curstate and the user's settings. Views are recycled through a
 * CxPsDeliveryMyTaskListHolder kept in the tag, and every bind rewrites the texts, the slJc
 * visibility, the button visibilities and the click listeners. Each button calls a different
 * method on CxPsDeliveryMyTaskListOnOfflineActivity with the row's entity: start or continue,
 * finish, return, transfer, or the ship-info dialog.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryMyTaskListHolder;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskListOnOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 配送管理对象适配器
 */
public class CxPsDeliveryMyTaskListOnOfflineAdapter extends ListAdapter {

    public CxPsDeliveryMyTaskListOnOfflineAdapter(BaseActivity activity, List data) {
        super(activity, data);
    }

    @Override
    public View getView(final int index, View v, ViewGroup parent) {
        CxPsDeliveryMyTaskListHolder holder;

        if (v == null) {
            v = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdeliverymytask_list_item, null);
            holder = new CxPsDeliveryMyTaskListHolder(v);

            v.setTag(holder);
        } else {
            holder = (CxPsDeliveryMyTaskListHolder) v.getTag();
        }

        // The list data must hold CxPsDelivery objects, and the activity must be a
        // CxPsDeliveryMyTaskListOnOfflineActivity for the click casts below to succeed.
        final CxPsDelivery cxpsdelivery = (CxPsDelivery) this.getItem(index);

        //司机
        holder.getWldwName().setText(cxpsdelivery.getDriverUserName());
        //当前状态名称
        holder.getCurStateName().setText(cxpsdelivery.getCurStateName());
        //配送日期
        holder.getShipDate().setText(cxpsdelivery.getShipDate());
        //线路
        holder.getLinename().setText("线路 " + cxpsdelivery.getLinename());
        // Concatenating with "" turns the count into the text that string conversion gives it.
        holder.getRatsendcount().setText("" + cxpsdelivery.getRstsendcount());
        //配送件数
        holder.getPackges().setText(NumUtil.numToStr(cxpsdelivery.getPackges()));
        //车牌号
        holder.getCarnumber().setText(cxpsdelivery.getCarNumber());

        //按用户设置决定 slJc 是否可见
        if (getActivity().getUserInfo().getIfReturnIn() == 0 && "0".equals(getActivity().getUserInfo().getIfOffLinePs())) {
            // slJc and its title are shown only when getIfReturnIn() is 0 and getIfOffLinePs() is
            // "0"; any other combination hides both.
            holder.getSlJcTitle().setVisibility(View.VISIBLE);
            holder.getSlJc().setVisibility(View.VISIBLE);
            holder.getSlJc().setText(NumUtil.numToStr(cxpsdelivery.getSlJc()));
        } else {
            holder.getSlJcTitle().setVisibility(View.GONE);
            holder.getSlJc().setVisibility(View.GONE);
        }

        // The action panel is always expanded in this list, unlike the order list, which expands a
        // single row.
        holder.getExpandLayout().setVisibility(View.VISIBLE);

        //状态==2
        if (cxpsdelivery.getCurstate() == 2) {
            // Visibility is toggled on each button's parent so the whole button container appears
            // or disappears; for a curstate outside 0 to 4 none of these branches runs and the
            // reused view keeps its previous buttons.
            holder.getEditBtn().setText("开始配送");
            ((View) holder.getEditBtn().getParent()).setVisibility(View.VISIBLE);
            ((View) holder.getDeleteBtn().getParent()).setVisibility(View.VISIBLE);
            ((View) holder.getReturnBtn().getParent()).setVisibility(View.GONE);
        }
        //状态==3
        if (cxpsdelivery.getCurstate() == 3) {
            // State 3 uses the same buttons as state 2 but labels the main button "继续配送".
            holder.getEditBtn().setText("继续配送");
            ((View) holder.getEditBtn().getParent()).setVisibility(View.VISIBLE);
            ((View) holder.getDeleteBtn().getParent()).setVisibility(View.VISIBLE);
            ((View) holder.getReturnBtn().getParent()).setVisibility(View.GONE);
        }
        //状态==4
        if (cxpsdelivery.getCurstate() == 4) {
            ((View) holder.getEditBtn().getParent()).setVisibility(View.GONE);
            ((View) holder.getDeleteBtn().getParent()).setVisibility(View.GONE);
            ((View) holder.getDbBtn().getParent()).setVisibility(View.GONE);
            ((View) holder.getReturnBtn().getParent()).setVisibility(View.VISIBLE);
        }
        //状态==0 和 状态==1
        if (cxpsdelivery.getCurstate() == 0 || cxpsdelivery.getCurstate() == 1) {
            // States 0 and 1 show only the start button, without the finish button.
            holder.getEditBtn().setText("开始配送");
            ((View) holder.getEditBtn().getParent()).setVisibility(View.VISIBLE);
            ((View) holder.getDeleteBtn().getParent()).setVisibility(View.GONE);
            ((View) holder.getReturnBtn().getParent()).setVisibility(View.GONE);
        }

        //开启调拨时显示调拨按钮
        if ("1".equals("" + getActivity().getUserInfo().getIfReturnIn()) && "1".equals(getActivity().getUserInfo().getIfOpenDb() + "") && cxpsdelivery.getCurstate() != 4) {
            ((View) holder.getDbBtn().getParent()).setVisibility(View.VISIBLE);
            // The transfer button needs getIfReturnIn() and getIfOpenDb() both to read "1" and
            // curstate not 4; this is the only place its listener is set, and when the condition
            // fails the button's visibility is changed only for state 4.
            holder.getDbBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CxPsDeliveryMyTaskListOnOfflineActivity) getActivity()).toDiaoBo(cxpsdelivery);
                }
            });
        }

        // 设置各按钮事件
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            // Despite the name deleteBtn, this button calls finishPs on the activity.
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryMyTaskListOnOfflineActivity) getActivity()).finishPs(cxpsdelivery);
            }
        });

        // The same call serves both the "开始配送" and "继续配送" labels; the activity method decides
        // which action runs.
        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryMyTaskListOnOfflineActivity) getActivity()).startOrContinue(cxpsdelivery);
            }
        });

        holder.getReturnBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryMyTaskListOnOfflineActivity) getActivity()).returnPs(cxpsdelivery);
            }
        });

        // Tapping the ship info area opens the qianShou dialog for this task.
        holder.getShipDataInfo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryMyTaskListOnOfflineActivity) getActivity()).qianShouOpenDialog(cxpsdelivery);
            }
        });

        return v;
    }

}

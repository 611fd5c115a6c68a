/*
 * Lists delivery tasks (CxPsDelivery) and shows per-row buttons according to the task's current
 * state. getView recycles a CxPsDeliveryMyTaskListHolder from the view tag and fills in driver,
 * state name, ship date, line, send count, package count and car number. It keeps the action panel
 * open on every row. States 2 and 3 show the edit and delete buttons, with the edit label set by
 * state, and state 4 shows only the return button. Taps on edit and delete call startOrContinue
 * and finishPs on CxPsDeliveryMyTaskListOfflineActivity with the row's item.
 */
package com.alterel.bussiness_offline.cxps.delivery.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryMyTaskListHolder;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryMyTaskListOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 我的送货任务
 */
public class CxPsDeliveryMyTaskListOfflineAdapter extends ListAdapter {

    public CxPsDeliveryMyTaskListOfflineAdapter(BaseActivity activity, List list){
        super(activity,list);
    }

    @Override
    public View getView(int position, View cvtView, ViewGroup parent) {
        // One holder per inflated view, read back from the tag when the list reuses the view.
        CxPsDeliveryMyTaskListHolder viewHolder;
        if(cvtView == null){
            cvtView = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdeliverymytask_list_item, null);
            viewHolder = new CxPsDeliveryMyTaskListHolder(cvtView);
            cvtView.setTag(viewHolder);
        } else {
            viewHolder = (CxPsDeliveryMyTaskListHolder) cvtView.getTag();
        }

        final CxPsDelivery cxPsDelivery = (CxPsDelivery)getItem(position);
        viewHolder.getWldwName().setText(cxPsDelivery.getDriverUserName());
        viewHolder.getCurStateName().setText(cxPsDelivery.getCurStateName());
        viewHolder.getShipDate().setText(cxPsDelivery.getShipDate());
        viewHolder.getLinename().setText(cxPsDelivery.getLinename());
        // The int count is turned into text by concatenating it with "", e.g. 5 becomes "5".
        viewHolder.getRatsendcount().setText(""+cxPsDelivery.getRstsendcount());
        viewHolder.getPackges().setText(NumUtil.numToStr(cxPsDelivery.getPackges()));
        viewHolder.getCarnumber().setText(cxPsDelivery.getCarNumber());

        // Set visible on every bind, so no row in this list is ever collapsed.
        viewHolder.getExpandLayout().setVisibility(View.VISIBLE);
        //未配送
        if(cxPsDelivery.getCurstate() == 2){
            // In state 2 the edit button gets the start label, and the parents of edit and delete
            // are shown while the return button's parent is hidden; hiding the parent removes the
            // whole container around each button.
            viewHolder.getEditBtn().setText("开始配送");
            ((View)viewHolder.getEditBtn().getParent()).setVisibility(View.VISIBLE);
            ((View)viewHolder.getDeleteBtn().getParent()).setVisibility(View.VISIBLE);
            ((View)viewHolder.getReturnBtn().getParent()).setVisibility(View.GONE);
        }

        //在途中
        if(cxPsDelivery.getCurstate() == 3){
            // State 3 differs from state 2 only in the edit button's text.
            viewHolder.getEditBtn().setText("继续配送");
            ((View)viewHolder.getEditBtn().getParent()).setVisibility(View.VISIBLE);
            ((View)viewHolder.getDeleteBtn().getParent()).setVisibility(View.VISIBLE);
            ((View)viewHolder.getReturnBtn().getParent()).setVisibility(View.GONE);
        }

        //已完成
        if(cxPsDelivery.getCurstate() == 4){
            ((View)viewHolder.getEditBtn().getParent()).setVisibility(View.GONE);
            ((View)viewHolder.getDeleteBtn().getParent()).setVisibility(View.GONE);
            ((View)viewHolder.getReturnBtn().getParent()).setVisibility(View.VISIBLE);
        }

        //完成
        viewHolder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            // The delete button finishes the delivery by calling finishPs for this row's item; the
            // cast requires the host activity to be CxPsDeliveryMyTaskListOfflineActivity.
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryMyTaskListOfflineActivity)getActivity()).finishPs(cxPsDelivery);
            }
        });

        //开始或继续配送
        viewHolder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            // The same edit button serves states 2 and 3, and startOrContinue receives the item in
            // either state; the label set above is the only difference on screen.
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryMyTaskListOfflineActivity)getActivity()).startOrContinue(cxPsDelivery);
            }
        });

        //重新加载还没实现
        viewHolder.getReturnBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return cvtView;
    }
}

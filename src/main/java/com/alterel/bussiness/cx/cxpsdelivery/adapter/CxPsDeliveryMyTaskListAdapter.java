/*
 * Builds rows for the user's delivery tasks, showing driver, state, ship date, line, counts and
 * car number. The task's curstate decides which action button containers are visible. The expand
 * panel is always shown. Each of the three buttons casts getActivity() to
 * CxPsDeliveryMyTaskListActivity and passes the row's record to finishPs, startOrContinue or
 * returnPs.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryMyTaskListHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CxPsDeliveryMyTaskListAdapter extends ListAdapter {

    public CxPsDeliveryMyTaskListAdapter(BaseActivity activity, List dataList) {
        super(activity, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CxPsDeliveryMyTaskListHolder holder;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdeliverymytask_list_item, null);
            holder = new CxPsDeliveryMyTaskListHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (CxPsDeliveryMyTaskListHolder) convertView.getTag();
        }

        final CxPsDelivery cxPsDelivery = (CxPsDelivery) getItem(position);
        // The holder's wldwName view is filled with the driver user name, not with the record's
        // wldwName.
        holder.getWldwName().setText(cxPsDelivery.getDriverUserName() );
        holder.getCurStateName().setText(cxPsDelivery.getCurStateName());
        holder.getShipDate().setText(cxPsDelivery.getShipDate());
        holder.getLinename().setText(cxPsDelivery.getLinename());
        // Appending "" passes a String, so setText shows the count as text rather than taking the
        // int overload that treats a number as a resource id.
        holder.getRatsendcount().setText(cxPsDelivery.getRstsendcount()+"");
        holder.getPackges().setText(NumUtil.numToStr(cxPsDelivery.getPackges()));
        holder.getCarnumber().setText(cxPsDelivery.getCarNumber());
        holder.getExpandLayout().setVisibility(View.VISIBLE);
        // States 2 and 3 show the edit and delete containers and hide the return container; they
        // differ only in the edit label (start versus continue delivery). State 4 shows only the
        // return container. Any other state sets no visibility, so the row keeps whatever the
        // inflated or recycled view already had.
        if (cxPsDelivery.getCurstate() == 2) {
            holder.getEditBtn().setText("开始配送");
            ((View) holder.getEditBtn().getParent()).setVisibility(View.VISIBLE);
            ((View) holder.getDeleteBtn().getParent()).setVisibility(View.VISIBLE);
            ((View) holder.getReturnBtn().getParent()).setVisibility(View.GONE);
        }

        if (cxPsDelivery.getCurstate() == 3) {
            holder.getEditBtn().setText("继续配送");
            ((View) holder.getEditBtn().getParent()).setVisibility(View.VISIBLE);
            ((View) holder.getDeleteBtn().getParent()).setVisibility(View.VISIBLE);
            ((View) holder.getReturnBtn().getParent()).setVisibility(View.GONE);
        }
        if (cxPsDelivery.getCurstate() == 4) {
            ((View) holder.getEditBtn().getParent()).setVisibility(View.GONE);
            ((View) holder.getDeleteBtn().getParent()).setVisibility(View.GONE);
            ((View) holder.getReturnBtn().getParent()).setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind so that a recycled row's buttons act on the record
        // now shown, not on the record the row displayed before.
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CxPsDeliveryMyTaskListActivity) getActivity()).finishPs(cxPsDelivery);
            }
        });

        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CxPsDeliveryMyTaskListActivity) getActivity()).startOrContinue(cxPsDelivery);
            }
        });

        holder.getReturnBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CxPsDeliveryMyTaskListActivity) getActivity()).returnPs(cxPsDelivery);

            }
        });

        return convertView;
    }

}

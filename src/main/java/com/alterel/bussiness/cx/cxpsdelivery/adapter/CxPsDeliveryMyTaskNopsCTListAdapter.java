/*
 * Lists delivery records by wldwName for CxPsDeliveryMyTaskCTListActivity in one of two modes
 * fixed at construction by ifFl. In ifFl mode rows get a right arrow and grey highlighting, and a
 * tap calls filterByFl. Otherwise rows stay plain and a tap calls selectNoPsCt. Both modes toggle
 * the inherited current index before calling the activity.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.viewholder.CxPsDeliveryMyTaskNopsCTHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CxPsDeliveryMyTaskNopsCTListAdapter extends ListAdapter {

    /**
     * Set once in the constructor; it decides both the row styling and which activity callback a
     * tap uses.
     */
    private boolean ifFl;

    public CxPsDeliveryMyTaskNopsCTListAdapter(BaseActivity activity, List dataList, boolean ifFl) {
        super(activity, dataList);
        this.ifFl = ifFl;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CxPsDeliveryMyTaskNopsCTHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_mytasknopsctlist_list_item, null);
            holder = new CxPsDeliveryMyTaskNopsCTHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CxPsDeliveryMyTaskNopsCTHolder) convertView.getTag();
        }

        final CxPsDelivery cxPsDelivery = (CxPsDelivery) getItem(position);
        holder.getWldwName().setText(cxPsDelivery.getWldwName());

        // 分类模式下高亮选中项，未选中时高亮第一项
        if (ifFl) {
            holder.getWldwName().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
            // The background is set in both branches so that a recycled row loses a stale grey.
            if (getCurrentIndex() == position) {
                holder.getWldwName().setBackgroundColor(Color.GRAY);
            } else {
                holder.getWldwName().setBackgroundColor(Color.WHITE);
            }

            // Runs after the per-position color, so it overrides white for position 0 whenever the
            // index is -1.
            if (getCurrentIndex() == -1 && position == 0) {
                holder.getWldwName().setBackgroundColor(Color.GRAY);
            }
        }

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A second tap on the same row clears the index to -1, which in ifFl mode makes
                // row 0 grey again. The activity is still called with the tapped record.
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();

                if (ifFl) {
                    ((CxPsDeliveryMyTaskCTListActivity) getActivity()).filterByFl(cxPsDelivery);
                } else {
                    ((CxPsDeliveryMyTaskCTListActivity) getActivity()).selectNoPsCt(cxPsDelivery);
                }

            }
        });

        return convertView;
    }
}

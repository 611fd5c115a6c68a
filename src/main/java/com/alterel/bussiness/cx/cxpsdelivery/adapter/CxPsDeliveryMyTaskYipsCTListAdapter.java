/*
 * Lists delivery records for CxPsDeliveryMyTaskCTListActivity with the name and three package
 * quantities. Rows where both the PsThis and ReturnThis quantities are zero are drawn in red. Row
 * views are recycled through the nested holder kept in the tag, and a tap passes the row's record
 * to the activity's selectYiPsCt. This adapter keeps no current index.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsDeliveryMyTaskYipsCTListAdapter extends ListAdapter {

    public CxPsDeliveryMyTaskYipsCTListAdapter(BaseActivity activity, List dataList) {
        super(activity, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CxPsDeliveryMyTaskYipsCTHolder holder;
        if (null == convertView) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_mytaskyipsctlist_list_item, null);
            holder = new CxPsDeliveryMyTaskYipsCTHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (CxPsDeliveryMyTaskYipsCTHolder) convertView.getTag();
        }

        final CxPsDelivery cxPsDelivery = (CxPsDelivery) getItem(position);
        holder.getWldwName().setText(cxPsDelivery.getWldwName());
        // All three quantities go through NumUtil.numToStr, so the text views receive strings.
        holder.getSlPackagePsThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));
        holder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
        holder.getSlPackageReal().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
        // Red requires both quantities to be exactly zero: 0 and 0 gives red, while 0 and 2 gives
        // black. The black branch is needed because a recycled row may still carry red from an
        // earlier record.
        if (cxPsDelivery.getSlPackagePsThis() == 0 && cxPsDelivery.getSlPackageReturnThis() == 0) {
            holder.getWldwName().setTextColor(Color.RED);
            holder.getSlPackageReal().setTextColor(Color.RED);
            holder.getSlPackageReturnThis().setTextColor(Color.RED);
            holder.getSlPackagePsThis().setTextColor(Color.RED);
        } else {
            holder.getWldwName().setTextColor(Color.BLACK);
            holder.getSlPackageReal().setTextColor(Color.BLACK);
            holder.getSlPackageReturnThis().setTextColor(Color.BLACK);
            holder.getSlPackagePsThis().setTextColor(Color.BLACK);
        }

        // The listener is bound again on every call so that a recycled row passes the record it
        // currently shows.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryMyTaskCTListActivity) getActivity()).selectYiPsCt(cxPsDelivery);
            }
        });


        return convertView;
    }

    /**
     * A nested holder that looks up the four text views once per inflated row; getView reads them
     * through the getters.
     */
    class CxPsDeliveryMyTaskYipsCTHolder extends BaseListHolder {
        private TextView wldwName;
        private TextView slPackagePsThis;
        private TextView slPackageReturnThis;
        private TextView slPackageReal;

        public CxPsDeliveryMyTaskYipsCTHolder(View root) {
            super(root);
            wldwName = (TextView) root.findViewById(R.id.wldwName);
            slPackagePsThis = (TextView) root.findViewById(R.id.slPackagePsThis);
            slPackageReturnThis = (TextView) root.findViewById(R.id.slPackageReturnThis);
            slPackageReal = (TextView) root.findViewById(R.id.slPackageReal);
        }

        public TextView getWldwName() {
            return wldwName;
        }

        public void setWldwName(TextView wldwName) {
            this.wldwName = wldwName;
        }

        public TextView getSlPackagePsThis() {
            return slPackagePsThis;
        }

        public void setSlPackagePsThis(TextView slPackagePsThis) {
            this.slPackagePsThis = slPackagePsThis;
        }

        public TextView getSlPackageReturnThis() {
            return slPackageReturnThis;
        }

        public void setSlPackageReturnThis(TextView slPackageReturnThis) {
            this.slPackageReturnThis = slPackageReturnThis;
        }

        public TextView getSlPackageReal() {
            return slPackageReal;
        }

        public void setSlPackageReal(TextView slPackageReal) {
            this.slPackageReal = slPackageReal;
        }
    }

}

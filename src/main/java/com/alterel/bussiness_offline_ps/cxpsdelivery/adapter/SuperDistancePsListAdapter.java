/*
 * Shows a read-only list of CxPsDelivery records, one per row. Each row holds the customer name,
 * delivery date, three quantity figures, the delivery and customer addresses, the driver and a
 * distance in metres. getView binds every field on each call and sets no listeners. The inner
 * holder only caches the nine TextViews found in cx_ps_super_distance_list_item.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.print.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 超远距离配送列表适配器
 */
public class SuperDistancePsListAdapter extends ListAdapter{

    public SuperDistancePsListAdapter(BaseActivity activity, List data) {
        super(activity, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        SuperDistancePsListHolder viewHolder = null;

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_ps_super_distance_list_item, null);
            viewHolder = new SuperDistancePsListHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // No reset is needed on reuse because every TextView is overwritten below for each
            // record.
            viewHolder = (SuperDistancePsListHolder) convertView.getTag();
        }

        final CxPsDelivery cxPsDelivery = (CxPsDelivery)getItem(position);
        viewHolder.getWldwName().setText(cxPsDelivery.getWldwName());
        viewHolder.getPsDate().setText(cxPsDelivery.getPsDate());
        // The numbers are turned into text by concatenating with "", so a null value shows the
        // text "null" rather than a blank.
        viewHolder.getSl().setText(cxPsDelivery.getSlSum()+"");
        viewHolder.getSl_return().setText(cxPsDelivery.getSlPackageReturnThis()+"");
        viewHolder.getReal().setText(cxPsDelivery.getSlPackageReal()+"");
        // Addresses that StringUtil.isEmpty reports as empty show as blank text; otherwise the
        // stored string is used.
        viewHolder.getPs_address().setText(StringUtil.isEmpty(cxPsDelivery.getAddrStr())?"":cxPsDelivery.getAddrStr());
        viewHolder.getCt_address().setText(StringUtil.isEmpty(cxPsDelivery.getCtAddress())?"":cxPsDelivery.getCtAddress());
        viewHolder.getDriverName().setText(cxPsDelivery.getDriverUserName());
        // The distance is shown raw with a metre suffix, with no km conversion. For example, 1500
        // displays as "1500米". A null distance clears the field so a reused row shows no old
        // value.
        if(cxPsDelivery.getDistance() != null)
        {
            viewHolder.getDistance().setText(cxPsDelivery.getDistance()+"米");
        }else{
            viewHolder.getDistance().setText("");
        }

        return convertView;
    }

    /**
     * Plain holder: the constructor looks each view up once, and the getters hand those references
     * to getView.
     */
    class SuperDistancePsListHolder extends BaseListHolder {
        private TextView wldwName;
        private TextView psDate;
        private TextView sl;
        private TextView sl_return;
        private TextView real;
        private TextView ps_address;
        private TextView ct_address;
        private TextView distance;
        private TextView driverName;

        /**
         * The ids must come from cx_ps_super_distance_list_item; an id missing from that layout
         * leaves its field null and getView would fail on it.
         */
        public SuperDistancePsListHolder(View view){
            super(view);
            wldwName = (TextView) view.findViewById(R.id.tv_wldwName);
            psDate = (TextView) view.findViewById(R.id.tv_psDate);
            sl = (TextView) view.findViewById(R.id.tv_sl);
            sl_return = (TextView) view.findViewById(R.id.tv_return);
            real = (TextView) view.findViewById(R.id.tv_real);
            ps_address = (TextView) view.findViewById(R.id.tv_psAddr);
            ct_address = (TextView) view.findViewById(R.id.tv_ctaddr);
            distance = (TextView) view.findViewById(R.id.tv_distance);
            driverName = (TextView) view.findViewById(R.id.tv_driverName);
        }


        public TextView getWldwName() {
            return wldwName;
        }

        public void setWldwName(TextView wldwName) {
            this.wldwName = wldwName;
        }

        public TextView getPsDate() {
            return psDate;
        }

        public void setPsDate(TextView psDate) {
            this.psDate = psDate;
        }

        public TextView getSl() {
            return sl;
        }

        public void setSl(TextView sl) {
            this.sl = sl;
        }

        public TextView getSl_return() {
            return sl_return;
        }

        public void setSl_return(TextView sl_return) {
            this.sl_return = sl_return;
        }

        public TextView getReal() {
            return real;
        }

        public void setReal(TextView real) {
            this.real = real;
        }

        public TextView getPs_address() {
            return ps_address;
        }

        public void setPs_address(TextView ps_address) {
            this.ps_address = ps_address;
        }

        public TextView getCt_address() {
            return ct_address;
        }

        public void setCt_address(TextView ct_address) {
            this.ct_address = ct_address;
        }

        public TextView getDistance() {
            return distance;
        }

        public void setDistance(TextView distance) {
            this.distance = distance;
        }

        public TextView getDriverName() {
            return driverName;
        }

        public void setDriverName(TextView driverName) {
            this.driverName = driverName;
        }
    }
}

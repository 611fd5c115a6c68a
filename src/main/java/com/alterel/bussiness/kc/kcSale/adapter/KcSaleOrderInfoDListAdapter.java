/*
 * Renders read-only detail rows of sale orders, each showing product, counterparty, order date and
 * code, unit price, spec, unit, quantity and amount. getView reuses a holder kept in the row's
 * tag, so the nine text views are looked up only when a row is first inflated. Tapping a row
 * passes its item to the detail list activity's input method, so the adapter must be created by
 * that activity.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderDListActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderDInfo;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 销售订单详情_列表适配器
 */
public class KcSaleOrderInfoDListAdapter extends ListAdapter {

    public KcSaleOrderInfoDListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        kcSaleOrderDListHolder viewHolder;

        // Views are inflated and looked up only when no recycled view is offered; otherwise the
        // holder tagged during the earlier inflation is reused.
        if (convertView == null) {
            convertView = getInflater().inflate(
                    R.layout.kc_kcsale_kcsaleorderd_list_item, null);
            viewHolder = new kcSaleOrderDListHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (kcSaleOrderDListHolder) convertView.getTag();
        }

        // The item is final so that the click listener below can capture it. Each bind replaces
        // the listener, so a recycled row reports its current item and not the one it showed
        // before.
        final KcSaleOrderDInfo kcSaleOrderD = (KcSaleOrderDInfo) getItem(position);
        viewHolder.getHpname().setText(kcSaleOrderD.getHpName());
        viewHolder.getWldwname().setText(kcSaleOrderD.getWldwName());
        // Only the order date passes through formatDate. Numbers go through NumUtil.numToSimplStr,
        // and the other text fields are shown as the item returns them.
        viewHolder.getMdate().setText(
                formatDate(kcSaleOrderD.getSodate()));
        viewHolder.getMcode().setText(kcSaleOrderD.getSocode());
        viewHolder.getDjPrice().setText(NumUtil.numToSimplStr(kcSaleOrderD.getDjSo()));
        viewHolder.getGgType().setText(kcSaleOrderD.getGgType());
        viewHolder.getUnit().setText(kcSaleOrderD.getUnit());
        viewHolder.getSlqua().setText(NumUtil.numToSimplStr(kcSaleOrderD.getSlSo()));
        viewHolder.getJeMoney().setText(NumUtil.numToSimplStr(kcSaleOrderD.getJeSo()));

        // The cast requires the adapter's activity to be a KcSaleOrderDListActivity.
        viewHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((KcSaleOrderDListActivity) getActivity()).input(kcSaleOrderD);
            }
        });

        return convertView;
    }




    /**
     * Holds the nine text views of one row, found once by id in the constructor; getView reads
     * them only through the getters.
     */
    class kcSaleOrderDListHolder extends BaseListHolder {
        /**商品名称*/
        private TextView hpname;
        /**往来单位名称*/
        private TextView wldwname;
        /**单号*/
        private TextView mcode;
        /**销售日期*/
        private TextView mdate;
        /** 数量 */
        private TextView slqua;
        /**规格*/
        private TextView ggType;
        /**单价*/
        private TextView djPrice;
        /**单位*/
        private TextView unit;
        /**合计金额*/
        private TextView jeMoney;

        /**
         * Each id must exist in the inflated row layout, because every lookup is cast straight to
         * TextView and stored without a check.
         */
        public kcSaleOrderDListHolder(View convertView) {

            super(convertView);
            hpname = (TextView) convertView.findViewById(R.id.hpname);
            wldwname = (TextView) convertView.findViewById(R.id.wldwname);
            mcode = (TextView) convertView.findViewById(R.id.mcode);
            mdate = (TextView) convertView.findViewById(R.id.mdate);
            slqua = (TextView) convertView.findViewById(R.id.slqua);
            ggType = (TextView) convertView.findViewById(R.id.ggType);
            unit = (TextView) convertView.findViewById(R.id.unit);
            djPrice = (TextView) convertView.findViewById(R.id.djPrice);
            jeMoney = (TextView) convertView.findViewById(R.id.jeMoney);
        }

        /**
         * The accessors expose the cached views; the holder lives as long as the row view it is
         * tagged on.
         */
        public TextView getJeMoney() {
            return jeMoney;
        }

        public void setJeMoney(TextView jeMoney) {
            this.jeMoney = jeMoney;
        }

        public TextView getHpname() {
            return hpname;
        }

        public void setHpname(TextView hpname) {
            this.hpname = hpname;
        }

        public TextView getWldwname() {
            return wldwname;
        }

        public void setWldwname(TextView wldwname) {
            this.wldwname = wldwname;
        }

        public TextView getMcode() {
            return mcode;
        }

        public void setMcode(TextView mcode) {
            this.mcode = mcode;
        }

        public TextView getMdate() {
            return mdate;
        }

        public void setMdate(TextView mdate) {
            this.mdate = mdate;
        }

        public TextView getSlqua() {
            return slqua;
        }

        public void setSlqua(TextView slqua) {
            this.slqua = slqua;
        }

        public TextView getGgType() {
            return ggType;
        }

        public void setGgType(TextView ggType) {
            this.ggType = ggType;
        }

        public TextView getUnit() {
            return unit;
        }

        public void setUnit(TextView unit) {
            this.unit = unit;
        }

        public TextView getDjPrice() {
            return djPrice;
        }

        public void setDjPrice(TextView djPrice) {
            this.djPrice = djPrice;
        }

    }

}

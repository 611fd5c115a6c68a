/*
 * Shows delivery-detail lines (CxPsDeliveryD) as read-only rows and sends a tapped row's item back
 * to the hosting activity for input. getView recycles row views through a cxPsDeliveryDListHolder
 * kept in the view tag. It writes names, unit, price, amount and the quantity columns as text,
 * hides the date fields, and shows a sync marker for items whose ifSync is not 0. Numbers go
 * through NumUtil: the two back-quantity columns use numToStr and the other numeric columns use
 * numToSimplStr. The only action is the row click, which calls input on
 * CxPsDeliveryDListOfflineActivity.
 */
package com.alterel.bussiness_offline.cxps.delivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryDListOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsDeliveryDListOfflineAdapter extends ListAdapter {

    public CxPsDeliveryDListOfflineAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View cvtView, ViewGroup parent) {
        // The holder is created once per inflated view and read back from the tag when the list
        // recycles a view, so the lookups in its constructor are not repeated.
        cxPsDeliveryDListHolder viewHolder;
        if(cvtView == null){
            cvtView = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdeliverydlist_list_item, null);
            viewHolder = new cxPsDeliveryDListHolder(cvtView);
            cvtView.setTag(viewHolder);
        } else {
            viewHolder = (cxPsDeliveryDListHolder) cvtView.getTag();
        }

        // Final so the click listener below captures the item for this position; a new listener
        // replaces the old one at every bind.
        final CxPsDeliveryD cxPsDeliveryD = (CxPsDeliveryD)getItem(position);

        viewHolder.getHpname().setText(cxPsDeliveryD.getHpName());
        //客户
        viewHolder.getWldwname().setText(cxPsDeliveryD.getWldwName());
        viewHolder.getPsCode().setText(cxPsDeliveryD.getPsDate());
        //客户回执签收单 - 批次末日期
        viewHolder.getPsDate().setVisibility(View.GONE);
        // The title is hidden together with the date value on every row, so this list never shows
        // either, whatever the item holds.
        viewHolder.getPsDateTitle().setVisibility(View.GONE);
        // An ifSync of 0 hides the sync marker; any other value, not only 1, shows it. Both
        // branches set visibility because a recycled view may carry the other state.
        if (cxPsDeliveryD.getIfSync() == 0) {
            viewHolder.getTv_ifSync().setVisibility(View.GONE);
        } else {
            viewHolder.getTv_ifSync().setVisibility(View.VISIBLE);
        }

        //单位
        viewHolder.getPackageUnit().setText((cxPsDeliveryD.getPackageUnit()));
        //单价
        viewHolder.getDjPrice().setText(NumUtil.numToSimplStr(cxPsDeliveryD.getDjPrice()));
        //金额
        viewHolder.getJeMoney().setText(NumUtil.numToSimplStr(cxPsDeliveryD.getJeMoney()));
        //现配
        viewHolder.getSlPackagePs().setText(NumUtil.numToSimplStr(cxPsDeliveryD.getSlPackagePs()));
        //赠品
        viewHolder.getSlPackageGift().setText(NumUtil.numToSimplStr(cxPsDeliveryD.getSlPackageGift()));
        //丢失
        viewHolder.getSlPackageLoss().setText(NumUtil.numToSimplStr(cxPsDeliveryD.getSlPackageLoss()));
        //退货
        viewHolder.getSlPackageReturn().setText(NumUtil.numToSimplStr(cxPsDeliveryD.getSlPackageReturn()));
        //回收数量(整)
        viewHolder.getSlPackageBack().setText(NumUtil.numToStr(cxPsDeliveryD.getSlPackageBack()));
        //回收数量(零)
        viewHolder.getSlQuaBack().setText(NumUtil.numToStr(cxPsDeliveryD.getSlQuaBack()));

        // The cast requires the adapter to be hosted by CxPsDeliveryDListOfflineActivity; with
        // another BaseActivity a tap throws ClassCastException.
        viewHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryDListOfflineActivity) getActivity()).input(cxPsDeliveryD);
            }
        });

        return cvtView;
    }

    /**
     * Caches the fifteen child views of a detail row; getView writes to them only through the
     * getters below.
     */
    class cxPsDeliveryDListHolder extends BaseListHolder {

        private TextView hpname;

        //客户
        private TextView wldwname;

        //单号
        private TextView psCode;

        //客户回执签收单 - 批次末日期
        private TextView psDate;

        //客户回执签收单 - 批次末日期(文字比如配送日期)
        private TextView psDateTitle;

        //单位
        private TextView packageUnit;

        //单价
        private TextView  djPrice;

        //金额
        private TextView  jeMoney;

        //现配
        private TextView  slPackagePs;

        //赠品
        private TextView  slPackageGift;

        //丢失
        private TextView  slPackageLoss;

        //退货
        private TextView  slPackageReturn;

        //同步状态
        private TextView  tv_ifSync;

        //回收数量(整)
        private TextView slPackageBack;

        //回收数量(零)
        private TextView slQuaBack;

        /**
         * Looks up every field by id once, when the row view is inflated; findViewById returns
         * null for an id the layout lacks, and getView would then fail when it writes to that
         * field.
         */
        public cxPsDeliveryDListHolder(View v) {
            super(v);
            hpname = (TextView) v.findViewById(R.id.hpname);
            wldwname = (TextView) v.findViewById(R.id.wldwname);
            psCode = (TextView) v.findViewById(R.id.psCode);
            psDateTitle = (TextView) v.findViewById(R.id.psDateTitle);
            psDate = (TextView) v.findViewById(R.id.psDate);
            packageUnit = (TextView) v.findViewById(R.id.packageUnit);
            slPackagePs = (TextView) v.findViewById(R.id.slPackagePs);
            slPackageGift = (TextView) v.findViewById(R.id.slPackageGift);
            djPrice= (TextView) v.findViewById(R.id.djPrice);
            jeMoney= (TextView) v.findViewById(R.id.jeMoney);
            slPackageLoss = (TextView) v.findViewById(R.id.slPackageLoss);
            slPackageReturn = (TextView) v.findViewById(R.id.slPackageReturn);
            tv_ifSync= (TextView) v.findViewById(R.id.tv_ifSync);
            slPackageBack = (TextView) v.findViewById(R.id.slPackageBack);
            slQuaBack = (TextView) v.findViewById(R.id.slQuaBack);
        }

        public TextView getPsCode() {
            return psCode;
        }

        /**
         * The setters replace a cached view reference; because getView reads through the getters,
         * a replaced view is the one written at the next bind.
         */
        public void setPsCode(TextView psCode) {
            this.psCode = psCode;
        }

        /**
         * getView uses this only to hide the date view.
         */
        public TextView getPsDate() {
            return psDate;
        }

        public void setPsDate(TextView psDate) {
            this.psDate = psDate;
        }

        public TextView getPackageUnit() {
            return packageUnit;
        }

        public void setPackageUnit(TextView packageUnit) {
            this.packageUnit = packageUnit;
        }

        public TextView getSlPackagePs() {
            return slPackagePs;
        }

        public void setSlPackagePs(TextView slPackagePs) {
            this.slPackagePs = slPackagePs;
        }

        public TextView getSlPackageGift() {
            return slPackageGift;
        }

        public void setSlPackageGift(TextView slPackageGift) {
            this.slPackageGift = slPackageGift;
        }

        public TextView getSlPackageLoss() {
            return slPackageLoss;
        }

        public void setSlPackageLoss(TextView slPackageLoss) {
            this.slPackageLoss = slPackageLoss;
        }

        public TextView getSlPackageReturn() {
            return slPackageReturn;
        }

        public void setSlPackageReturn(TextView slPackageReturn) {
            this.slPackageReturn = slPackageReturn;
        }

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

        public TextView getDjPrice() {
            return djPrice;
        }

        public void setDjPrice(TextView djPrice) {
            this.djPrice = djPrice;
        }

        /**
         * Used together with getPsDate to hide the date title on every row.
         */
        public TextView getPsDateTitle() {
            return psDateTitle;
        }

        public void setPsDateTitle(TextView psDateTitle) {
            this.psDateTitle = psDateTitle;
        }

        /**
         * Toggled per row from the item's ifSync value, shown for any value other than 0.
         */
        public TextView getTv_ifSync() {
            return tv_ifSync;
        }

        public void setTv_ifSync(TextView tv_ifSync) {
            this.tv_ifSync = tv_ifSync;
        }

        /**
         * This and getSlQuaBack are the columns formatted with NumUtil.numToStr rather than
         * numToSimplStr.
         */
        public TextView getSlPackageBack() {
            return slPackageBack;
        }

        public void setSlPackageBack(TextView slPackageBack) {
            this.slPackageBack = slPackageBack;
        }

        public TextView getSlQuaBack() {
            return slQuaBack;
        }

        public void setSlQuaBack(TextView slQuaBack) {
            this.slQuaBack = slQuaBack;
        }
    }

}

/*
 * Binds the detail lines of one delivery order into list rows, reusing each row view through a
 * holder stored in its tag so the lookups run once per inflated view. getView fills the holder's
 * text fields from a CxPsDeliveryD, hides the unit-price block when the user lacks price
 * permission, and sends a row click to the hosting CxPsDeliveryDListOnOfflineActivity's input
 * method. The price flag is read once in the constructor, so it applies to every row of the
 * adapter.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryDListOnOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 配送管理-子表对象适配器
 */
public class CxPsDeliveryDListOnOfflineAdapter extends ListAdapter {

    //是否隐藏单价
    private boolean ifPriceRole = true;

    /**
     * The activity passed here must be a CxPsDeliveryDListOnOfflineActivity, because the row click
     * handler casts getActivity() to that type.
     */
    public CxPsDeliveryDListOnOfflineAdapter(BaseActivity activity, List data) {
        super(activity, data);
        // A user whose getIfPriceRole() is 0 gets true here, which hides the price block; any
        // other value, such as 1, leaves the price visible.
        ifPriceRole = activity.icyt.getUserInfo().getIfPriceRole() == 0 ? true : false;
    }

    @Override
    public View getView(final int index, View v, ViewGroup parent) {
        cxPsDeliveryDListHolder holder;

        // With no view to recycle, the row layout is inflated and its holder is kept in the tag;
        // otherwise the holder saved on the reused view is read back, so both paths yield a holder
        // that matches v.
        if (v == null) {
            v = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdeliverydlist_list_item, null);

            holder = new cxPsDeliveryDListHolder(v);

            v.setTag(holder);
        } else {
            holder = (cxPsDeliveryDListHolder) v.getTag();
        }

        // The adapter's data is expected to hold CxPsDeliveryD objects, since this cast fails for
        // any other element type.
        final CxPsDeliveryD cxpsdeliveryd = (CxPsDeliveryD) this.getItem(index);

        // 商品
        holder.getHpname().setText(cxpsdeliveryd.getHpName());
        // 往来单位
        holder.getWldwname().setText(cxpsdeliveryd.getWldwName());
        // 配送日期
        holder.getPsDate().setText(cxpsdeliveryd.getPsDateStr());
        // 配送流水号
        holder.getPsCode().setText(cxpsdeliveryd.getPsCode());
        // 包装单位
        holder.getPackageUnit().setText(cxpsdeliveryd.getPackageUnit());
        // 单价
        String djPriceStr = NumUtil.numToForMatStr(cxpsdeliveryd.getDjPrice(),"#.###");//最多三位小数
        // The price text is set even when the price block is hidden below, so the hidden row still
        // holds the current value.
        holder.getDjPrice().setText(djPriceStr);
        // 总金额
        holder.getJeMoney().setText(NumUtil.numToSimplStr(cxpsdeliveryd.getJeMoney()));
        // 配送件数
        holder.getSlPackagePs().setText(NumUtil.numToSimplStr(cxpsdeliveryd.getSlPackagePs()));
        // 赠件
        holder.getSlPackageGift().setText(NumUtil.numToSimplStr(cxpsdeliveryd.getSlPackageGift()));
        // 损件
        holder.getSlPackageLoss().setText(NumUtil.numToSimplStr(cxpsdeliveryd.getSlPackageLoss()));
        // 退件
        holder.getSlPackageReturn().setText(NumUtil.numToSimplStr(cxpsdeliveryd.getSlPackageReturn()));
        // 退货件数
        holder.getSlPackageBack().setText(NumUtil.numToStr(cxpsdeliveryd.getSlPackageBack()));
        // 退货数量
        holder.getSlQuaBack().setText(NumUtil.numToStr(cxpsdeliveryd.getSlQuaBack()));

        // The price block is only ever set to GONE, never back to VISIBLE, which stays consistent
        // because ifPriceRole is fixed for the adapter's life and every recycled row gets the same
        // choice.
        if(ifPriceRole){
            holder.getDjPriceLinearLayout().setVisibility(View.GONE);
        }

        // The listener captures this row's final entity, and a new one is set on every bind, so a
        // recycled view always opens the item it now shows.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsDeliveryDListOnOfflineActivity) getActivity()).input(cxpsdeliveryd);
            }
        });

        return v;
    }

    /**
     * ViewHolder类持有item 视图组件引用实例的类。
     */
    class cxPsDeliveryDListHolder extends BaseListHolder {
        //商品名称
        private TextView hpname;
        //往来单位
        private TextView wldwname;
        //配送流水号
        private TextView psCode;
        //配送日期标题
        private TextView psDateTitle;
        //配送日期
        private TextView psDate;
        //包装单位
        private TextView packageUnit;
        //配送件数
        private TextView slPackagePs;
        //赠件件数
        private TextView slPackageGift;
        //单价
        private TextView djPrice;
        //金额
        private TextView jeMoney;
        //损件件数
        private TextView slPackageLoss;
        //退件件数
        private TextView slPackageReturn;
        //是否同步
        private TextView tv_ifSync;
        //退货件数
        private TextView slPackageBack;
        //退货数量
        private TextView slQuaBack;

        //单价视图
        private LinearLayout djPriceLinearLayout;

        /**
         * Each field comes from findViewById on the row view; if the layout lacked an id the field
         * would be null and the matching setText in getView would throw NullPointerException.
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
            jeMoney = (TextView) v.findViewById(R.id.jeMoney);
            slPackageLoss= (TextView) v.findViewById(R.id.slPackageLoss);
            slPackageReturn = (TextView) v.findViewById(R.id.slPackageReturn);
            tv_ifSync = (TextView) v.findViewById(R.id.tv_ifSync);
            slPackageBack = (TextView) v.findViewById(R.id.slPackageBack);
            slQuaBack= (TextView) v.findViewById(R.id.slQuaBack);

            // This is the container around the price, hidden as a whole so its label goes with the
            // value.
            djPriceLinearLayout = (LinearLayout)v.findViewById(R.id.djPriceLinearLayout);
        }

        public TextView getPsCode() {
            return psCode;
        }

        public void setPsCode(TextView psCode) {
            this.psCode = psCode;
        }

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

        public TextView getPsDateTitle() {
            return psDateTitle;
        }

        public void setPsDateTitle(TextView psDateTitle) {
            this.psDateTitle = psDateTitle;
        }

        public TextView getTv_ifSync() {
            return tv_ifSync;
        }

        public void setTv_ifSync(TextView tv_ifSync) {
            this.tv_ifSync = tv_ifSync;
        }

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

        public LinearLayout getDjPriceLinearLayout() {
            return djPriceLinearLayout;
        }

        /**
         * The setters replace the cached references but getView does not call them.
         */
        public void setDjPriceLinearLayout(LinearLayout djPriceLinearLayout) {
            this.djPriceLinearLayout = djPriceLinearLayout;
        }
    }
}

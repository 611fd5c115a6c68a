/*
 * Lists delivery documents waiting for or past sign-off. Each row shows partner name, delivery
 * date, this delivery's delivered and returned-empty quantities, balance, document code, amount
 * owed, and a sign status. Tapping a row passes its CxPsDelivery to the activity's qianshouxq. The
 * status text comes from nameForTex, which depends on the user's kcIfCheck setting, while its
 * color depends only on the document's affirmIf flag. The expandable history area is always
 * hidden.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 签收配送单列表适配器
 */
public class CxPsSignForDeliveryListAdapter extends ListAdapter {

    public CxPsSignForDeliveryListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CxPsDeliveryListHolder holder = null;
        if (view == null) {
            view = getInflater().inflate(R.layout.cx_cxpsdelivery_signfor_cxpsdelivery_list_item, null);
            holder = new CxPsDeliveryListHolder(view);
            view.setTag(holder);
        } else {
            holder = (CxPsDeliveryListHolder) view.getTag();
        }
        // Declared final so the anonymous click listener below can capture this row's entity.
        final CxPsDelivery cxPsDelivery = (CxPsDelivery) getItem(position);
        holder.getWldwName().setText(cxPsDelivery.getWldwName());
        holder.getPodate().setText(cxPsDelivery.getPsDate());
        holder.getSlPackagePsThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));
        holder.getSlPackageReturnThis().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
        holder.getSlPackageEnd().setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
        // The flag is turned into text because nameForTex compares it with "0"; a value of 0 gives
        // "0", which shows 未签收 when checking is on.
        holder.getStatusName().setText(nameForTex(cxPsDelivery.getAffirmIf() + ""));
        // The color is set from affirmIf even when nameForTex returns an empty label.
        holder.getStatusName().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), cxPsDelivery.getAffirmIf()));
        holder.getPsCode().setText(cxPsDelivery.getPsCode());
        // Uses numToSimplStr, a different formatter from the quantity fields above.
        holder.getJeAccount().setText(NumUtil.numToSimplStr(cxPsDelivery.getJeAccount()));

        // Set on every bind, so a reused row never shows this area.
        holder.getExpandLayout().setVisibility(View.GONE);//历史配送明细（签收）隐藏

        // A new listener is made per bind so a reused row opens the document it now shows, not the
        // one it showed before.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CxPsSignForDeliveryListActivity) getActivity()).qianshouxq(cxPsDelivery);
            }
        });
        return view;
    }

    /**
     * 根据配置标志位返回是否显示已签收字眼
     */
    public String nameForTex(String affirmIf) {
        // Read from the current user on every call, so a settings change shows on the next bind
        // without rebuilding the adapter.
        String kcIfCheck = ClientApplication.getUserInfo().getKcIfCheck();
        String statusName = "";
        // When kcIfCheck is "0" the label is empty whatever affirmIf is; any other value,
        // including null, falls through to the signed-status check.
        if ("0".equals(kcIfCheck)) {//不需要根据签收标志判断
            statusName = "";
        } else {//根据签收入库标志判断是否显示签收字眼
            // Only an exact "0" counts as not signed; every other string, such as "1" or "2",
            // shows 已签收.
            statusName = "0".equals(affirmIf) ? "未签收" : "已签收";
        }
        return statusName;
    }

    /**
     * getView reaches the views through these getters; the setters swap a cached view, which
     * matters only if the row's layout is changed.
     */
    class CxPsDeliveryListHolder extends BaseListHolder {

        private TextView wldwName;//往来单位名称
        private ImageView editBtn;
        private ImageView deleteBtn;
        private TextView podate;//开单日期
        private TextView statusName;//单据状态
        private TextView slPackagePsThis;//本次送货
        private TextView slPackageReturnThis;//本次回空
        private TextView slPackageEnd;//结存
        private TextView psCode;//订单编号
        private TextView jeAccount;//当前累计欠款金额=基本结存金额
        /**
         * The edit and delete buttons are looked up here, but getView does not bind them.
         */
        public CxPsDeliveryListHolder(View view) {
            super(view);
            deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
            editBtn = (ImageView) view.findViewById(R.id.btn_edit);
            statusName = (TextView) view.findViewById(R.id.statusName);
            wldwName = (TextView) view.findViewById(R.id.wldwName);
            slPackagePsThis = (TextView) view.findViewById(R.id.slPackagePsThis);
            slPackageReturnThis = (TextView) view.findViewById(R.id.slPackageReturnThis);
            slPackageEnd = (TextView) view.findViewById(R.id.slPackageEnd);
            podate = (TextView) view.findViewById(R.id.podate);
            psCode = (TextView) view.findViewById(R.id.psCode);
            jeAccount = (TextView) view.findViewById(R.id.jeAccount);
        }

        public TextView getPsCode() {
            return psCode;
        }

        public void setPsCode(TextView psCode) {
            this.psCode = psCode;
        }

        public TextView getJeAccount() {
            return jeAccount;
        }

        public void setJeAccount(TextView jeAccount) {
            this.jeAccount = jeAccount;
        }

        public TextView getWldwName() {
            return wldwName;
        }

        public void setWldwName(TextView wldwName) {
            this.wldwName = wldwName;
        }

        public ImageView getEditBtn() {
            return editBtn;
        }

        public void setEditBtn(ImageView editBtn) {
            this.editBtn = editBtn;
        }

        public ImageView getDeleteBtn() {
            return deleteBtn;
        }

        public void setDeleteBtn(ImageView deleteBtn) {
            this.deleteBtn = deleteBtn;
        }

        public TextView getPodate() {
            return podate;
        }

        public void setPodate(TextView podate) {
            this.podate = podate;
        }

        public TextView getStatusName() {
            return statusName;
        }

        public void setStatusName(TextView statusName) {
            this.statusName = statusName;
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

        public TextView getSlPackageEnd() {
            return slPackageEnd;
        }

        public void setSlPackageEnd(TextView slPackageEnd) {
            this.slPackageEnd = slPackageEnd;
        }
    }
}

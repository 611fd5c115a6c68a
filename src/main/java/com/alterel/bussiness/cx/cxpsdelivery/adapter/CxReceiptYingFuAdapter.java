/*
 * Shows receipt rows (CxReceipt): document code, date, status name, delivery period text and type
 * name as supplied by the entity, plus the account, paid and unpaid amounts formatted by
 * NumUtil.numToStr. Each bind attaches a cxReceiptYingFuItemOnClickListener to the row's item
 * layout, capturing the row's position and receipt. Rows reuse their views through the tagged
 * cxReceiptYingFuHolder, and no data on the entity is changed here.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxReceiptYingFuAdapter extends ListAdapter {

    public CxReceiptYingFuAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        cxReceiptYingFuHolder holder = null;
        if (view == null) {
            // New rows are inflated without a parent and get their holder in the view's tag;
            // recycled rows take the holder from the tag.
            view = getInflater().inflate(R.layout.cx_cxreceipt_yingfu_list_item, null);
            holder = new cxReceiptYingFuHolder(view);
            view.setTag(holder);
        } else {
            holder = (cxReceiptYingFuHolder) view.getTag();
        }
        CxReceipt cxReceipt = (CxReceipt) getItem(position);
        // The text fields are shown as the entity already formats them; only the three amounts go
        // through numToStr.
        holder.getSjCode().setText(cxReceipt.getSjCode());
        holder.getSjDate().setText(cxReceipt.getSjDate());
        holder.getStatusName().setText(cxReceipt.getStatusName());
        holder.getPsStartToEndDate().setText(cxReceipt.getPsStartToEndDate());
        holder.getTypeName().setText(cxReceipt.getTypeName());
        holder.getJeAccount().setText(NumUtil.numToStr(cxReceipt.getJeAccount()));
        holder.getJePay().setText(NumUtil.numToStr(cxReceipt.getJePay()));
        holder.getJeNoPay().setText(NumUtil.numToStr(cxReceipt.getJeNoPay()));
        // A fresh listener per bind so the captured position and receipt always match the row
        // currently shown.
        holder.getItemLayout().setOnClickListener(new cxReceiptYingFuItemOnClickListener(position, cxReceipt));

        return view;
    }

    /**
     * Keeps the position and receipt of the row it was bound to, for use when the item layout is
     * tapped.
     */
    class cxReceiptYingFuItemOnClickListener implements View.OnClickListener {
        private int position;
        private CxReceipt cxReceipt;

        public cxReceiptYingFuItemOnClickListener(int position, CxReceipt cxReceipt) {
            this.position = position;
            this.cxReceipt = cxReceipt;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Caches the eight text views of one row; getItemLayout comes from BaseListHolder, which is
     * built from the same view.
     */
    class cxReceiptYingFuHolder extends BaseListHolder {
        private TextView sjCode;
        private TextView sjDate;
        private TextView statusName;
        private TextView psStartToEndDate;
        private TextView typeName;
        private TextView jeAccount;
        private TextView jePay;
        private TextView jeNoPay;

        /**
         * Looks every view up once, when the row is first inflated.
         */
        public cxReceiptYingFuHolder(View view) {
            super(view);
            sjCode = (TextView) view.findViewById(R.id.sjCode);
            sjDate = (TextView) view.findViewById(R.id.sjDate);
            statusName = (TextView) view.findViewById(R.id.statusName);
            psStartToEndDate = (TextView) view.findViewById(R.id.psStartToEndDate);
            typeName = (TextView) view.findViewById(R.id.typeName);
            jeAccount = (TextView) view.findViewById(R.id.jeAccount);
            jePay = (TextView) view.findViewById(R.id.jePay);
            jeNoPay = (TextView) view.findViewById(R.id.jeNoPay);
        }

        /**
         * getView uses the getters on every bind; the setters swap a cached view for another.
         */
        public TextView getSjCode() {
            return sjCode;
        }

        public void setSjCode(TextView sjCode) {
            this.sjCode = sjCode;
        }

        public TextView getSjDate() {
            return sjDate;
        }

        public void setSjDate(TextView sjDate) {
            this.sjDate = sjDate;
        }

        public TextView getStatusName() {
            return statusName;
        }

        public void setStatusName(TextView statusName) {
            this.statusName = statusName;
        }

        public TextView getPsStartToEndDate() {
            return psStartToEndDate;
        }

        public void setPsStartToEndDate(TextView psStartToEndDate) {
            this.psStartToEndDate = psStartToEndDate;
        }

        public TextView getTypeName() {
            return typeName;
        }

        public void setTypeName(TextView typeName) {
            this.typeName = typeName;
        }

        public TextView getJeAccount() {
            return jeAccount;
        }

        public void setJeAccount(TextView jeAccount) {
            this.jeAccount = jeAccount;
        }

        public TextView getJePay() {
            return jePay;
        }

        public void setJePay(TextView jePay) {
            this.jePay = jePay;
        }

        public TextView getJeNoPay() {
            return jeNoPay;
        }

        public void setJeNoPay(TextView jeNoPay) {
            this.jeNoPay = jeNoPay;
        }
    }
}

/*
 * Shows CxReceipt rows for CxRecReceiptYingShouActivity and turns row taps into expand/collapse
 * and print requests. getView reuses a recycled row's cached holder and fills its text fields from
 * the receipt at that position. It shows the expand area only for the one row whose index equals
 * the adapter's current index and whose type name matches the literal compared below. The inner
 * listener class holds a position and a receipt: its toggle case changes the shared current index
 * and redraws, while both print cases hand the receipt to the hosting activity, which must be of
 * that activity type.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CxRecReceiptYingShouActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxRecReceiptYingShouAdapter extends ListAdapter{
    public CxRecReceiptYingShouAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    /**
     * Caches the row's views, looked up once when the row is inflated, so a recycled row is
     * rebound without repeated findViewById calls; the expand and item layouts come from
     * BaseListHolder.
     */
    class cxReceiptYingFuHolder extends BaseListHolder{
        private TextView wldwName;
        private TextView statusName;
        private TextView psStartToEndDate;
        private TextView typeName;
        private TextView jeAccount;
        private TextView jePay;
        private TextView jeNoPay;

        private Button btn_print;
        private Button btnPrintPsMx;

        /**
         * Each id must exist in the inflated item layout, otherwise its field is null and binding
         * in getView fails on it.
         */
        public cxReceiptYingFuHolder(View view) {
            super(view);
            this.wldwName = (TextView) view.findViewById(R.id.wldwName);
            this.statusName = (TextView) view.findViewById(R.id.statusName);
            this.psStartToEndDate = (TextView) view.findViewById(R.id.psStartToEndDate);
            this.typeName = (TextView) view.findViewById(R.id.typeName);
            this.jeAccount = (TextView) view.findViewById(R.id.jeAccount);
            this.jePay = (TextView) view.findViewById(R.id.jePay);
            this.jeNoPay = (TextView) view.findViewById(R.id.jeNoPay);

            btn_print = (Button) view.findViewById(R.id.btn_print);
            btnPrintPsMx = (Button) view.findViewById(R.id.btn_print_ps_mx);
        }

        public Button getBtnPrintPsMx() {
            return btnPrintPsMx;
        }

        public void setBtnPrintPsMx(Button btnPrintPsMx) {
            this.btnPrintPsMx = btnPrintPsMx;
        }

        public Button getBtn_print() {
            return btn_print;
        }

        public void setBtn_print(Button btn_print) {
            this.btn_print = btn_print;
        }

        public TextView getWldwName() {
            return wldwName;
        }

        public void setWldwName(TextView wldwName) {
            this.wldwName = wldwName;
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

    /**
     * position is final because the listeners created below capture it; a recycled view brings its
     * holder as tag, and a new view is inflated and tagged once.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        cxReceiptYingFuHolder holder = null;
        if (view == null) {
            view = getInflater().inflate(R.layout.cx_cxreceipt_yingshou_list_item, null);
            holder = new cxReceiptYingFuHolder(view);
            view.setTag(holder);
        } else {
            holder = (cxReceiptYingFuHolder) view.getTag();
        }

        // Only the three amounts pass through NumUtil.numToStr; names, status, date range and type
        // are shown as stored.
        final CxReceipt item = (CxReceipt) getItem(position);
        holder.getWldwName().setText(item.getWldwName());
        holder.getStatusName().setText(item.getStatusName());
        holder.getPsStartToEndDate().setText(item.getPsStartToEndDate());//配送起始止日期
        holder.getTypeName().setText(item.getTypeName());//单据类型
        holder.getJeAccount().setText(NumUtil.numToStr(item.getJeAccount()));//金额
        holder.getJePay().setText(NumUtil.numToStr(item.getJePay()));//已回款
        holder.getJeNoPay().setText(NumUtil.numToStr(item.getJeNoPay()));//欠款

        // Both conditions are needed: with current index 2, row 2 opens only if its type name
        // equals the literal, and every other row is collapsed, which also closes recycled views
        // that were left open.
        if (this.getCurrentIndex() == position) {
            if("收据".equals(item.getTypeName())){
                holder.getExpandLayout().setVisibility(View.VISIBLE);
            }else{
                holder.getExpandLayout().setVisibility(View.GONE);
            }
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
            }
        });

        // The item layout's listener gets a null receipt because its toggle case uses only the
        // position, while the two print buttons get this row's receipt.
        holder.getItemLayout().setOnClickListener(new cxReceiptYingFuItemOnClickListener(position, null));
        holder.getBtn_print().setOnClickListener(new cxReceiptYingFuItemOnClickListener(position, item));
        holder.getBtnPrintPsMx().setOnClickListener(new cxReceiptYingFuItemOnClickListener(position, item));
        return view;
    }

    /**
     * A new instance is made for each bound view, so its position and receipt stay those of the
     * last bind until getView rebinds the row.
     */
    class cxReceiptYingFuItemOnClickListener implements View.OnClickListener {
        private int position;

        private CxReceipt cxReceipt;

        public cxReceiptYingFuItemOnClickListener(int position, CxReceipt cxReceipt) {
            this.position = position;
            this.cxReceipt = cxReceipt;
        }

        public void onClick(View view) {
            switch (view.getId()) {
                // Tapping the open row sets the index to -1 and closes it, and tapping another row
                // moves the index there; notifyDataSetChanged redraws, so only one row is open at
                // a time.
                case R.id.expandable_toggle_button: {
                    //详单
                    setCurrentIndex(getCurrentIndex() == position ? -1 : position);
                    notifyDataSetChanged();
                    break;
                }
                // The cast requires the adapter's activity to be a CxRecReceiptYingShouActivity;
                // the index is reset here, but this case does not call notifyDataSetChanged
                // itself.
                case R.id.btn_print:{
                    //打印操作
                    ((CxRecReceiptYingShouActivity) getActivity()).print(cxReceipt);
                    setCurrentIndex(-1);
                    break;
                }
                // Works like the print case above, but asks the activity to print the delivery
                // detail of the same receipt.
                case R.id.btn_print_ps_mx:{
                    //打印配送明细操作
                    ((CxRecReceiptYingShouActivity) getActivity()).printPsMx(cxReceipt);
                    setCurrentIndex(-1);
                    break;
                }
            }
        }


    }
}

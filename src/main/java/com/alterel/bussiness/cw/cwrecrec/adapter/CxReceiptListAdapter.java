/*
 * Shows the receipts of CxReceiptListActivity as list rows and routes an edit request for a row's
 * receipt back to that activity. getView fills a recycled or new row from the CxReceipt at the
 * position and gives its item layout a listener holding that receipt. The listener calls the
 * activity's edit only for a view whose id is the toggle button id.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CxReceiptListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxReceiptListAdapter extends ListAdapter{
    public CxReceiptListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    /**
     * Caches the row's text views once per inflated row; the item layout used for clicks comes
     * from BaseListHolder.
     */
    class CxReceiptListHolder extends BaseListHolder {
        private TextView wldwName;
        private TextView sjDate;
        private TextView jeBill;
        private TextView jeDis;
        private TextView jeAccount;
        private TextView jePay;
        private TextView psDate;


        public CxReceiptListHolder(View view) {
            super(view);
            this.wldwName = (TextView) view.findViewById(R.id.tv_wldwName);
            this.sjDate = (TextView) view.findViewById(R.id.tv_sjDate);
            this.jeBill = (TextView) view.findViewById(R.id.tv_jeBill);
            this.jeDis = (TextView) view.findViewById(R.id.tv_jeDis);
            this.jeAccount = (TextView) view.findViewById(R.id.tv_jeAccount);
            this.jePay = (TextView) view.findViewById(R.id.tv_jePay);
            this.psDate = (TextView) view.findViewById(R.id.tv_psDate);
        }

        public TextView getWldwName() {
            return wldwName;
        }

        public void setWldwName(TextView wldwName) {
            this.wldwName = wldwName;
        }

        public TextView getSjDate() {
            return sjDate;
        }

        public void setSjDate(TextView sjDate) {
            this.sjDate = sjDate;
        }

        public TextView getJeBill() {
            return jeBill;
        }

        public void setJeBill(TextView jeBill) {
            this.jeBill = jeBill;
        }

        public TextView getJeDis() {
            return jeDis;
        }

        public void setJeDis(TextView jeDis) {
            this.jeDis = jeDis;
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

        public TextView getPsDate() {
            return psDate;
        }

        public void setPsDate(TextView psDate) {
            this.psDate = psDate;
        }
    }

    /**
     * A recycled view brings its holder as tag; a new view is inflated from the list item layout
     * and tagged once.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        CxReceiptListHolder holder = null;
        if (view == null) {
            view = getInflater().inflate(R.layout.cx_receipt_list_item, null);
            holder = new CxReceiptListHolder(view);
            view.setTag(holder);
        } else {
            holder = (CxReceiptListHolder) view.getTag();
        }

        CxReceipt cxReceipt = (CxReceipt) getItem(i);
        holder.getWldwName().setText(cxReceipt.getWldwName());
        holder.getSjDate().setText(cxReceipt.getSjDate());//单据日期
        // The amounts are shown by string concatenation, so they keep their default string form,
        // without the NumUtil formatting used by CxRecReceiptYingShouAdapter.
        holder.getJeBill().setText(""+cxReceipt.getJeBill());//金额
        holder.getJeDis().setText(""+cxReceipt.getJeDis());//折让
        holder.getJeAccount().setText(""+cxReceipt.getJeAccount());
        holder.getJePay().setText(""+cxReceipt.getJePay());
        // The delivery period is the begin and end dates joined by a literal separator; by Java
        // concatenation, a null date appears as the text "null".
        holder.getPsDate().setText(cxReceipt.getPsDateBegin() + " 至 " +cxReceipt.getPsDateEnd());

        // A new listener per bind, so a tap acts on the receipt this row now shows and not on the
        // one the view held before recycling.
        holder.getItemLayout().setOnClickListener(new CxReceiptListItemOnClickListener(i, cxReceipt));
        return view;
    }

    class CxReceiptListItemOnClickListener implements View.OnClickListener {
        private int position;
        private CxReceipt cxReceipt;
        /**
         * Leaves position at 0 and the receipt null.
         */
        public CxReceiptListItemOnClickListener() {
        }
        public CxReceiptListItemOnClickListener(int position, CxReceipt cxReceipt) {
            this.position = position;
            this.cxReceipt = cxReceipt;
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Any other view id falls to the empty default; this case's cast requires a
                // CxReceiptListActivity host.
                case R.id.expandable_toggle_button:{
                    //编辑操作
                    ((CxReceiptListActivity)getActivity()).edit(cxReceipt);
                    break;
                }
                default:{
                    break;
                }
            }
        }
    }
}

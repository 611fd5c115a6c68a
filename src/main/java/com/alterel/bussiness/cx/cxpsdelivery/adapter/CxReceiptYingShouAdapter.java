/*
 * Binds a list of receipt records to rows that show the unit name, status, date range, type and
 * three amounts, and lets one row at a time open an expand panel. The open row is a single shared
 * index, read through getCurrentIndex and changed through setCurrentIndex. Every click that
 * changes it then calls notifyDataSetChanged, so getView runs again and redraws each row from that
 * index. The panel opens only when the row is the current index and its type text equals "收据". The
 * three buttons pass the row's receipt to the matching method of the hosting activity and then
 * close the panel.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxReceiptYingShouActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 应收列表适配器
 *
 */
public class CxReceiptYingShouAdapter extends ListAdapter {
    /**
     * 构造函数
     */
    public CxReceiptYingShouAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        cxReceiptYingFuHolder holder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is stored as the tag. A recycled row reuses the holder from its tag, so the view
        // lookups run only once per inflated row.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxreceipt_yingshou_list_item, null);
            holder = new cxReceiptYingFuHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (cxReceiptYingFuHolder) convertView.getTag();
        }
        // The item is cast to CxReceipt, so the list must hold only CxReceipt objects or this
        // throws ClassCastException.
        final CxReceipt cxReceipt = (CxReceipt) getItem(position); //单据


        //设置单位名称、单据类型
        holder.getWldwName().setText(cxReceipt.getWldwName()); //单位名称
        holder.getStatusName().setText(cxReceipt.getStatusName());//状态
        holder.getPsStartToEndDate().setText(cxReceipt.getPsStartToEndDate());//起止日期
        holder.getTypeName().setText(cxReceipt.getTypeName());//单据类型
        // Amounts go through NumUtil.numToStr before display. Every field is set on each bind
        // because a recycled row still shows the values of the record it last held.
        holder.getJeAccount().setText(NumUtil.numToStr(cxReceipt.getJeAccount()));//应收金额
        holder.getJePay().setText(NumUtil.numToStr(cxReceipt.getJePay())); //已付金额
        holder.getJeNoPay().setText(NumUtil.numToStr(cxReceipt.getJeNoPay())); //欠款金额

        //判断是否展开
        int index = getCurrentIndex();
        // Example: with current index 2, row 2 of type "收据" shows its panel, row 2 of any other
        // type hides it, and every other row hides it.
        if(index == position){
            if("收据".equals(cxReceipt.getTypeName())){
                holder.getExpandLayout().setVisibility(View.VISIBLE);
            }else{
                holder.getExpandLayout().setVisibility(View.GONE);
            }

        }else{
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        // Tapping the row that is already current sets the index to -1, which closes it. Tapping
        // another row makes that row current, so the one open before closes on the redraw.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int index = getCurrentIndex();
                if(index == position) {
                    setCurrentIndex(-1);
                }
                else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
            }
        });

        //展开、收起
        holder.getExpandLayout().setVisibility(
                getCurrentIndex() == position && "收据".equals(cxReceipt.getTypeName()) ? View.VISIBLE : View.GONE);

        // New listeners are made on every bind so each carries this row's position and receipt,
        // not those of the record a recycled row showed before. The row listener gets a null
        // receipt, so only the toggle branch, which reads just the position, can use it without a
        // receipt.
        holder.getItemLayout().setOnClickListener(new cxReceiptYingFuItemOnClickListener(position, null));
        holder.getBtn_print().setOnClickListener(new cxReceiptYingFuItemOnClickListener(position, cxReceipt));
        holder.getBtnPrintPsMx().setOnClickListener(new cxReceiptYingFuItemOnClickListener(position, cxReceipt));
        holder.getBtn_push().setOnClickListener(new cxReceiptYingFuItemOnClickListener(position, cxReceipt));


        return convertView;
    }
    /**
     * 点击事件
     */
    class cxReceiptYingFuItemOnClickListener implements View.OnClickListener {
        /**
         * Position and receipt are fixed when the listener is made; the clicked view's id then
         * picks the action.
         */
        private int position;
        private CxReceipt cxReceipt=null;
        public cxReceiptYingFuItemOnClickListener(int position, CxReceipt cxReceipt) {
            this.position = position;
            this.cxReceipt = cxReceipt;
        }
        @Override
        public void onClick(View v) {
            // Ids not listed here do nothing. The casts to CxReceiptYingShouActivity require that
            // the adapter was built with that activity.
            switch (v.getId()) {
                case R.id.btn_print:
                    ((CxReceiptYingShouActivity) getActivity()).print(cxReceipt);
                    // The expansion index is cleared and the list is redrawn so the row
                    // collapses.
                    setCurrentIndex(-1);
                    notifyDataSetChanged();
                    break;
                case R.id.btn_print_ps_mx:
                    ((CxReceiptYingShouActivity) getActivity()).printPsMx(cxReceipt);
                    // Same close-and-redraw step as after the first button's action.
                    setCurrentIndex(-1);
                    notifyDataSetChanged();
                    break;
                case R.id.btn_push:
                    ((CxReceiptYingShouActivity) getActivity()).push(cxReceipt);
                    setCurrentIndex(-1);
                    notifyDataSetChanged();
                    break;
                case R.id.expandable_toggle_button:
                    // Same toggle rule as the row click: a second tap on the open row sets -1,
                    // otherwise this position becomes the one open row.
                    int index = getCurrentIndex();
                    if(index == position) {
                        setCurrentIndex(-1);
                    }
                    else {
                        setCurrentIndex(position);
                    }
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Looks up each text and button view once when a row is inflated and keeps them for reuse on
     * later binds. The item and expand layouts used in getView come from BaseListHolder.
     */
    class cxReceiptYingFuHolder extends BaseListHolder {
        private TextView wldwName;
        private TextView statusName;
        private TextView psStartToEndDate;
        private TextView typeName;
        private TextView jeAccount;
        private TextView jePay;
        private TextView jeNoPay;
        private Button btn_print;
        private Button btnPrintPsMx;
        private Button btn_push;

        public cxReceiptYingFuHolder(View view) {
            super(view);
            wldwName = (TextView)view.findViewById(R.id.wldwName);
            statusName = (TextView)view.findViewById(R.id.statusName);
            psStartToEndDate = (TextView)view.findViewById(R.id.psStartToEndDate);
            typeName = (TextView)view.findViewById(R.id.typeName);
            jeAccount = (TextView) view.findViewById(R.id.jeAccount);
            jePay = (TextView) view.findViewById(R.id.jePay);
            jeNoPay = (TextView) view.findViewById(R.id.jeNoPay);
            btn_print = (Button) view.findViewById(R.id.btn_print);
            btnPrintPsMx = (Button)view.findViewById(R.id.btn_print_ps_mx);
            btn_push = (Button) view.findViewById(R.id.btn_push);
        }

        public Button getBtn_push() {
            return btn_push;
        }

        public void setBtn_push(Button btn_push) {
            this.btn_push = btn_push;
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

        public Button getBtnPrintPsMx() {
            return btnPrintPsMx;
        }

        public void setBtnPrintPsMx(Button btnPrintPsMx) {
            this.btnPrintPsMx = btnPrintPsMx;
        }
    }
}

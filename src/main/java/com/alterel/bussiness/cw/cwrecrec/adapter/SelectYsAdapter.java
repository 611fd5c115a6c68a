/*
 * Renders each CxReceipt receivable as a list row with a checkbox, and records which rows are
 * ticked in a boolean array parallel to the item list. getView recycles rows through a
 * SelectYsHolder stored as the view tag, restores the checkbox from the array, and wires two click
 * paths: the checkbox itself and the whole row. Both paths flip the same array slot. Callers read
 * the result through getArrSelected once the user has finished choosing.
 */
package com.alterel.bussiness.cw.cwrecrec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

/**
 * 选择加入本次收款申请的应收条目
 */
public class SelectYsAdapter extends ListAdapter {
    // 记录是否选中的数组（选中为true，没选中为false）
    private boolean[] arrSelected;

    public SelectYsAdapter(BaseActivity activity, List items) {
        super(activity, items);
        // Sized once from the item count given here, so slot i belongs to row i and every row
        // starts unticked (false).
        arrSelected = new boolean[items.size()];
    }
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view = convertView;
        final SelectYsHolder item;
        // A recycled row already carries its holder in the tag, so findViewById runs only when a
        // new row is inflated.
        if (view == null) {
            view = getInflater().inflate(R.layout.cx_ps_select_ys_list_item, null);
            item = new SelectYsHolder(view);
            view.setTag(item);
        } else {
            item = (SelectYsHolder) view.getTag();
        }
        // Every field is rebound on each call because a recycled view still shows the previous
        // position's data and tick. setChecked only restores the box and does not fire the
        // OnClickListener, so restoring leaves the array unchanged.
        CxReceipt psRecCard = (CxReceipt) getItem(position);

        // 设置是否选中
        item.getCheckbox().setChecked(arrSelected[position]);
        // 点击事件
        item.getCheckbox().setOnClickListener(new View.OnClickListener() {
            // The CheckBox has already toggled its own checked state by the time onClick runs, so
            // this handler only mirrors that flip into the array.
            public void onClick(View v) {
                // The position comes from the view tag rather than the enclosing parameter: the
                // tag "3" parses back to 3. Because the tag is read at click time, it follows
                // whatever position the view was last bound to.
                int pos = Integer.valueOf(v.getTag().toString());
                arrSelected[pos] = !arrSelected[pos];
            }
        });
        // Must be refreshed on every bind so that a recycled checkbox reports its current
        // position, not the one it was created for.
        item.getCheckbox().setTag("" + position);
        item.getWldwName().setText(psRecCard.getWldwName());
        item.getStatusName().setText(psRecCard.getStatusName());
        item.getPsStartToEndDate().setText(psRecCard.getPsStartToEndDate());
        item.getTypeName().setText(psRecCard.getTypeName());
        item.getJeAccount().setText(NumUtil.numToStr(psRecCard.getJeAccount()));
        item.getJePay().setText(NumUtil.numToStr(psRecCard.getJePay()));
        item.getJeNoPay().setText(NumUtil.numToStr(psRecCard.getJeNoPay()));
        final SelectYsHolder finalItem = item;

        // Tapping anywhere on the row toggles the same slot. The row does not toggle the checkbox
        // on its own, so the handler sets it explicitly to keep the box and the array in step.
        item.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置是否选中
                arrSelected[position] = !arrSelected[position];
                finalItem.getCheckbox().setChecked(arrSelected[position]);
            }
        });

        return view;
    }

    /**
     * 获取选中标记的数组
     */
    public boolean[] getArrSelected() {
        // Returns the adapter's own array, not a copy. Slot i is true when row i is ticked, and
        // writes by the caller change what getView shows on the next redraw.
        return arrSelected;
    }

    /**
     * Caches the eight child views of one inflated row so that rebinding only calls setters on
     * them; the holder's own setters just replace these cached references.
     */
    class SelectYsHolder extends BaseListHolder {
        private TextView wldwName;
        private TextView statusName;
        private TextView psStartToEndDate;
        private TextView typeName;
        private TextView jeAccount;
        private TextView jePay;
        private TextView jeNoPay;
        private CheckBox checkbox;

        public SelectYsHolder(View view) {
            super(view);
            wldwName = (TextView) view.findViewById(R.id.wldwName);
            statusName = (TextView) view.findViewById(R.id.statusName);
            psStartToEndDate = (TextView) view.findViewById(R.id.psStartToEndDate);
            typeName = (TextView) view.findViewById(R.id.typeName);
            jeAccount = (TextView) view.findViewById(R.id.jeAccount);
            jePay = (TextView) view.findViewById(R.id.jePay);
            jeNoPay = (TextView) view.findViewById(R.id.jeNoPay);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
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

        public CheckBox getCheckbox() {
            return checkbox;
        }

        public void setCheckbox(CheckBox checkbox) {
            this.checkbox = checkbox;
        }
    }
}

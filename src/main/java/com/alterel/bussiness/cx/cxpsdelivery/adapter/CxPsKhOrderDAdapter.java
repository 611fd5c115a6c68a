/*
 * Shows a customer's order-detail rows (CxKhOrderD) with name, spec, unit and amount, and lets the
 * user delete rows or edit amounts only when statusCan is true. A delete asks for confirmation,
 * records the row's orderdId if it has one, removes the row, rebinds, and asks
 * CxPsKhOrderEditActivity to resize its list. Tapping the amount opens the activity's numeric
 * keyboard and attaches one TextWatcher that writes each edit back into the row's entity. That
 * watcher is kept in the amount view's tag under R.id.tv_slqua so getView and later taps can
 * detach it before the view is reused. The owner reads getDeleteOrderdIds afterwards to learn
 * which saved details were removed.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsKhOrderEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrderD;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CxPsKhOrderDAdapter extends ListAdapter {

    /**
     * Fixed at construction; getView uses it to show or hide the delete icon and to attach or
     * clear both click listeners, so false makes every row read-only.
     */
    private boolean statusCan = true;//是否可进行操作， true表示可计入操作  false表示不可

    /**
     * Only rows that carry an orderdId are added, so rows created locally and deleted before
     * saving leave no trace here.
     */
    private List<String> deleteOrderDIds = new ArrayList<String>();//删除了的订单明细id集合

    public CxPsKhOrderDAdapter(BaseActivity activity, List list, boolean statusCan) {
        super(activity, list);
        this.statusCan = statusCan;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = null;
        if (view == null) {
            view = getInflater().inflate(R.layout.cx_cxpskhorder_edit_list_item, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        CxKhOrderD cxPsKhOrderD = (CxKhOrderD) getItem(position);

        holder.hpName.setText(cxPsKhOrderD.getHpName());
        holder.unit.setText(cxPsKhOrderD.getPackageUnit());
        holder.ggType.setText(cxPsKhOrderD.getGgType());
        // Must run before setText: a recycled row may still carry the watcher of the row it showed
        // before, and setText would fire it. For example, a view reused from row 3 to row 7 would
        // write row 7's amount into row 3.
        detachAmountWatcher(holder.slQua);
        holder.slQua.setText(cxPsKhOrderD.getAmount() + "");
        holder.tv_slqua_text.setText(cxPsKhOrderD.getPackageUnit());
        holder.deleteIV.setVisibility(statusCan ? View.VISIBLE : View.INVISIBLE);
        // A new listener is made on every bind so it captures this row's position and entity;
        // passing null when editing is off removes a listener left by earlier binds.
        holder.deleteIV.setOnClickListener(statusCan ? new OnHolderClickListener(position, cxPsKhOrderD) : null);
        holder.slQua.setOnClickListener(statusCan ? new OnHolderClickListener(position, cxPsKhOrderD) : null);
        return view;
    }

    /**
     * Removes the watcher stored in the keyed tag, if any, and clears the tag so a second call
     * does nothing. The key R.id.tv_slqua keeps it apart from the untagged slot, which holds the
     * Holder on the row view.
     */
    private static void detachAmountWatcher(TextView tv) {
        Object old = tv.getTag(R.id.tv_slqua);
        if (old instanceof TextWatcher) {
            tv.removeTextChangedListener((TextWatcher) old);
        }
        tv.setTag(R.id.tv_slqua, null);
    }


    /**
     * Handles both the delete icon and the amount field, telling them apart by view id; position
     * is the index at bind time, which notifyDataSetChanged refreshes after a removal.
     */
    class OnHolderClickListener implements View.OnClickListener {
        private int position;
        private CxKhOrderD cxKhOrderD;

        public OnHolderClickListener(int position, CxKhOrderD cxKhOrderD) {
            this.position = position;
            this.cxKhOrderD = cxKhOrderD;
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            switch (vid) {
                case R.id.iv_delete:
                    if (statusCan) {
                        new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog confirmDialog) {
                                // The id is recorded before the row is removed, because after
                                // remove(position) the captured entity is no longer in the list.
                                Integer orderdId = cxKhOrderD.getOrderdId();
                                if (null != orderdId) {
                                    deleteOrderDIds.add(orderdId.toString());
                                }
                                // Relies on the list not having changed since this row was bound;
                                // notifyDataSetChanged then rebinds so every listener gets a
                                // current position.
                                getList().remove(position);
                                notifyDataSetChanged();
                                ((CxPsKhOrderEditActivity) getActivity()).resetListViewHeight();
                            }
                        }).show();
                    }
                    break;
                case R.id.tv_slqua:
                    final TextView tv = (TextView) v;
                    if (statusCan) {
                        // The old watcher is detached before a new one is added, so repeated taps
                        // never stack watchers that would each write the same edit.
                        getActivity().showNumericalKeyboard(tv);
                        detachAmountWatcher(tv);
                        TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Guards against a watcher whose row was deleted after it was
                                // attached; for a list shrunk from 5 rows to 3, an edit tied to
                                // position 4 is dropped.
                                if (position < getList().size()) {
                                    ((CxKhOrderD) getList().get(position)).setAmount(StringUtil.txtToNum(s.toString()));
                                }
                            }
                        };
                        tv.addTextChangedListener(watcher);
                        // Stored so the next bind or tap can find and remove exactly this watcher.
                        tv.setTag(R.id.tv_slqua, watcher);
                    }
                    break;
            }

        }


    }

    /**
     * Caches the row's views once per inflated row so a rebind does not look them up again.
     */
    class Holder {
        private TextView hpName;
        private TextView unit;//单位
        private TextView ggType;//规格型号
        private TextView slQua;//订货数量
        private TextView tv_slqua_text;
        private ImageView deleteIV;//删除图标

        public Holder(View view) {
            hpName = (TextView) view.findViewById(R.id.tv_hpName);
            unit = (TextView) view.findViewById(R.id.unit);
            ggType = (TextView) view.findViewById(R.id.tv_ggtype);
            slQua = (TextView) view.findViewById(R.id.tv_slqua);
            tv_slqua_text = (TextView) view.findViewById(R.id.tv_slqua_text);
            deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
        }

    }

    /**
     * Returns the live list, so changes made by the caller also show up in later deletes.
     */
    public List<String> getDeleteOrderdIds() {
        return deleteOrderDIds;
    }


}

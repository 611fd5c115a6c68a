/*
 * Binds receipt detail rows on the receipt review edit screen, showing code, document kind, date,
 * and the unreceived, receivable, received and discount amounts. Tapping the received or discount
 * field opens the activity's numeric keyboard and attaches a text watcher that writes the parsed
 * value into that row's entity and sets the shared isEdited flag. Changes to the received amount
 * also make the CwRecCharSKFinishEditActivity recompute its total. A delete branch collects the
 * ids of removed saved rows, which the caller reads through getDeleteCwRecRecdIds. All editing is
 * gated by statusCan.
 */
package com.alterel.bussiness.cw.cwRecCharge.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCharSKFinishEditActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
* 收款（审核）添加时适配器
 *
 */
public class CwRecCharSKFinishDListAdapter extends ListAdapter {
    //表示该收款列表是否被编辑
    public static boolean isEdited = false;
    /**
     * When false, the amount and delete clicks do nothing and the rows stay read-only. The
     * two-argument constructor leaves it true.
     */
    private boolean statusCan = true;
    /**
     * Ids of saved rows removed through the delete branch, kept so the caller can act on them.
     * Rows without an id are not recorded.
     */
    private List<Integer> deleteCwRecRecdIds = new ArrayList<>();

    public CwRecCharSKFinishDListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    public CwRecCharSKFinishDListAdapter(BaseActivity activity, List list,boolean statusCan) {
        super(activity, list);
        this.statusCan = statusCan;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CwRecRecdListItemHolder holder;
        if (view == null){
            view = getInflater().inflate(R.layout.cw_cwpaypay_payd_list_item, null);
            holder = new CwRecRecdListItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (CwRecRecdListItemHolder) view.getTag();
        }

        CwRecRecD item = (CwRecRecD) getItem(position);
        // Each bind stores the current item under the field's own id key. Watchers compare against
        // this tag, so a watcher made for an earlier item ignores edits once the view is recycled
        // to another row.
        holder.jeThis.setTag(R.id.jeThis, item);
        holder.jeDis.setTag(R.id.jeDis, item);
        holder.mcode.setText(item.getMcode());
        holder.jeNoPay.setText(NumUtil.numToSimplStr(item.getJeNoPay()));
        holder.jeThis.setText(NumUtil.numToStr(item.getJeThis()));
        holder.jeDis.setText(NumUtil.numToStr(item.getJeDis()));
        // The receivable field is filled from the account amount.
        holder.jeMust.setText(NumUtil.numToStr(item.getJeAccount()));
        holder.djKind.setText(item.getDjName());
        holder.mdate.setText(item.getMdate());
        // Each bind creates a listener that holds this position and item, which its watchers later
        // use to find the entity to update.
        holder.jeThis.setOnClickListener(new CwRecRecdListItemOnClickListenr(position,item));
        // The delete icon is hidden on every row, and no click listener is attached to it here.
        holder.deleteIV.setVisibility(View.GONE);
        holder.jeDis.setOnClickListener(new CwRecRecdListItemOnClickListenr(position,item));

        return view;

    }
    public List<Integer> getDeleteCwRecRecdIds() {
        return deleteCwRecRecdIds;
    }

    public void setDeleteCwRecRecdIds(List<Integer> deleteCwRecRecdIds) {
        this.deleteCwRecRecdIds = deleteCwRecRecdIds;
    }

    /**
     * Unlike the other holders, this one does not extend BaseListHolder. It also sets the
     * receivable, received and unreceived column titles each time a row is inflated.
     */
    class CwRecRecdListItemHolder {
        private TextView mcode;
        private TextView jeNoPay;
        private TextView jeThis_title;
        private TextView jeNoPay_title;
        private TextView jeThis;
        private TextView jeMust;
        private TextView djKind;
        private TextView mdate;
        private TextView jeDis;
        private TextView jeMustTitle;


        private ImageView deleteIV;
        public CwRecRecdListItemHolder(View view) {
            super();
            mcode = (TextView) view.findViewById(R.id.mcode);
            jeNoPay = (TextView) view.findViewById(R.id.jeNoPay);
            jeThis = (TextView) view.findViewById(R.id.jeThis);
            jeMust = (TextView) view.findViewById(R.id.jeMust);
            djKind = (TextView) view.findViewById(R.id.djKind);
            mdate = (TextView) view.findViewById(R.id.mdate);
            jeDis = (TextView) view.findViewById(R.id.jeDis);

            jeMustTitle = (TextView) view.findViewById(R.id.jeMustTitle);
            jeMustTitle.setText("应收：");

            jeThis_title = (TextView) view.findViewById(R.id.jeThis_title);
            jeThis_title.setText("收款：");

            jeNoPay_title = (TextView) view.findViewById(R.id.jeNoPay_title);
            jeNoPay_title.setText("未收：");

            deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Hands the field to the host activity's numeric keyboard.
     */
    private void showKeyboard(TextView textView) {
        getActivity().showNumericalKeyboard(textView);
    }
    /**
     * Captures the position and item at bind time, and the handlers below act on them.
     */
    class CwRecRecdListItemOnClickListenr implements View.OnClickListener {

        private int position;
        private CwRecRecD kkud;
        public CwRecRecdListItemOnClickListenr(int position,CwRecRecD kkud){
            this.position = position;
            this.kkud = kkud;
        }
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.iv_delete:
                    if (statusCan){
                        new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog dialog) {

                                // A null did marks a row that was never saved, so only saved rows
                                // are queued for deletion.
                                Integer did = kkud.getDid();
                                if (null != did){
                                    deleteCwRecRecdIds.add(did);
                                }
                                // Removes the row by its captured position, then refreshes the
                                // list, resizes the list view and recomputes the total so the
                                // screen matches the shorter list. The casts require a
                                // CwRecCharSKFinishEditActivity host.
                                getList().remove(position);
                                notifyDataSetChanged();
                                ((CwRecCharSKFinishEditActivity)getActivity()).resetListViewHeight();
                                isEdited = true;
                                ((CwRecCharSKFinishEditActivity)getActivity()).setJeThisAll();
                            }
                        }).show();
                    }


                    break;
                case R.id.jeThis:
                    // The clicked view is the jeThis field itself, since this branch is reached
                    // only from its listener.
                    final TextView jeThis = (TextView) view;
                    if (statusCan){
                        showKeyboard(jeThis);
                        // A new watcher is added on each click of the field. The tag check below
                        // makes every watcher whose item no longer matches the view return without
                        // writing.
                        jeThis.addTextChangedListener(new TextWatcher() {//输入框的监听事件
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // This is an identity comparison, so only the exact entity this
                                // watcher was created for is updated.
                                if (jeThis.getTag(R.id.jeThis) != kkud) {
                                    return;
                                }
                                // The typed text is parsed by StringUtil.txtToNum and written to
                                // the list element at the captured position. The activity then
                                // recomputes the received total.
                                Double value = StringUtil.txtToNum(editable.toString());
                                ((CwRecRecD) getList().get(position)).setJeThis(value);
                                // isEdited is static, so this flag is shared by every adapter
                                // instance and stays set until something resets it.
                                isEdited = true;
                                ((CwRecCharSKFinishEditActivity)getActivity()).setJeThisAll();
                            }
                        });
                    }

                    break;
                case R.id.jeDis:
                    final TextView jeDis = (TextView) view;
                    if (statusCan){
                        showKeyboard(jeDis);
                        jeDis.addTextChangedListener(new TextWatcher() {//输入框的监听事件
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Uses the same identity check as the received field, keyed by the
                                // discount field's id.
                                if (jeDis.getTag(R.id.jeDis) != kkud) {
                                    return;
                                }
                                // A discount edit updates the entity and the edited flag but does
                                // not ask the activity to recompute the total.
                                Double value = StringUtil.txtToNum(editable.toString());
                                ((CwRecRecD) getList().get(position)).setJeDis(value);
                                isEdited = true;
                            }
                        });
                    }

                    break;


            }
        }

    }
}

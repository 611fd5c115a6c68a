/*
 * Caches the delete and edit controls and the status, amount, name and date text views of one list
 * row, so binding code can reach them through getters. The two controls are stored as plain View,
 * so the layout may use any widget type for them.
 */
package com.alterel.bussiness.cw.cwrecrec.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwRecRecHolder extends BaseListHolder {
    private View deleteBtn;
    private   TextView wldwName; //客户名称
    private TextView jeAccount  ;//本次实际回款总金额
    private TextView statusName ;
    private TextView mDate;

    /**
     * wldwName is filled from the view with id bankName. mDate is stored through its setter, which
     * has the same effect as a direct assignment.
     */
    public CwRecRecHolder(View view) {
        super(view);
        deleteBtn = view.findViewById(R.id.btn_delete);
        statusName = (TextView) view.findViewById(R.id.statusName);
        editBtn = view.findViewById(R.id.btn_edit);
        wldwName = (TextView) view.findViewById(R.id.bankName);
        jeAccount = (TextView) view.findViewById(R.id.jeAccount);
        setmDate((TextView) view.findViewById(R.id.mDate));
    }

    /**
     * This field is declared after the constructor but has no initializer, so the value assigned
     * in the constructor is kept.
     */
    private View editBtn;


    public View getEditBtn() {
        return editBtn;
    }

    public void setEditBtn(View editBtn) {
        this.editBtn = editBtn;
    }

    public View getDeleteBtn() {
        return deleteBtn;
    }
    public void setDeleteBtn(View deleteBtn) {
        this.deleteBtn = deleteBtn;
    }
    public TextView getWldwName() {
        return wldwName;
    }

    public void setWldwName(TextView wldwName) {
        this.wldwName = wldwName;
    }

    public TextView getJeAccount() {
        return jeAccount;
    }

    public void setJeAccount(TextView jeAccount) {
        this.jeAccount = jeAccount;
    }

    public TextView getStatusName() {
        return statusName;
    }

    public void setStatusName(TextView statusName) {
        this.statusName = statusName;
    }

    public TextView getmDate() {
        return mDate;
    }

    public void setmDate(TextView mDate) {
        this.mDate = mDate;
    }
}

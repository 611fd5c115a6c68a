/*
 * Holds the views of one list row: name and amount text views, a status label, a date, three
 * further amount fields and a checkbox. All references are resolved in the constructor after the
 * superclass call and are then handed out through getter and setter pairs. The setters replace
 * only the cached reference, so a replacement view must already be in the row to be displayed.
 */
package com.alterel.bussiness.cw.cwrecrec.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwRecRecHandAccountFormHolder extends BaseListHolder {

    private TextView wldwName; //客户名称
    private TextView jeAccount ;//本次实际回款总金额
    private TextView statusName;
    private TextView mDate;
    private TextView jePreUse;//其中预收回款
    private TextView jePreThis;//其中本次生成预收
    private TextView jeDisJob;
    private  CheckBox checkbox;
    /**
     * The layout passed in must contain the ids statusName, wldwName, jeAccount, mDate, jePreUse,
     * jePreThis, jeDisJob and checkbox. A missing id leaves its field null, and a view of the
     * wrong class makes the cast throw.
     */
    public CwRecRecHandAccountFormHolder(View itemView) {
        super(itemView);
        statusName = (TextView) itemView.findViewById(R.id.statusName);
        wldwName = (TextView) itemView.findViewById(R.id.wldwName);
        jeAccount = (TextView) itemView.findViewById(R.id.jeAccount);
        mDate = (TextView) itemView.findViewById(R.id.mDate);
        jePreUse = (TextView) itemView.findViewById(R.id.jePreUse);
        jePreThis = (TextView) itemView.findViewById(R.id.jePreThis);
        jeDisJob = (TextView) itemView.findViewById(R.id.jeDisJob);
        checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);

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

    public TextView getJePreUse() {
        return jePreUse;
    }

    public void setJePreUse(TextView jePreUse) {
        this.jePreUse = jePreUse;
    }

    public TextView getJePreThis() {
        return jePreThis;
    }

    public void setJePreThis(TextView jePreThis) {
        this.jePreThis = jePreThis;
    }

    public TextView getJeDisJob() {
        return jeDisJob;
    }

    public void setJeDisJob(TextView jeDisJob) {
        this.jeDisJob = jeDisJob;
    }

    /**
     * The checkbox is the only input control cached here; every other field is a text view.
     */
    public CheckBox getCheckbox() {
        return checkbox;
    }

    public void setCheckbox(CheckBox checkbox) {
        this.checkbox = checkbox;
    }
}

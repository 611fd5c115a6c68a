/*
 * Caches the four text views of one row (jbrUserName, num, jeAccount, tasknum) so binding code
 * fills them through the getters without repeated lookups. The setters only replace stored
 * references.
 */
package com.alterel.bussiness.cw.cwrecrec.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwRecRecHandAccountListHolder extends BaseListHolder {

    private TextView jbrUserName;
    private TextView num;
    private TextView jeAccount; //本次实际回款总金额
    private TextView tasknum;

    /**
     * Lookups happen once, right after the superclass receives the row. An id absent from the
     * layout leaves its field null, and later calls on that getter's result would then fail.
     */
    public CwRecRecHandAccountListHolder(View itemView) {
        super(itemView);
        jbrUserName = (TextView) itemView.findViewById(R.id.jbrUserName);
        num = (TextView) itemView.findViewById(R.id.num);
        jeAccount = (TextView) itemView.findViewById(R.id.jeAccount);
        tasknum = (TextView) itemView.findViewById(R.id.tasknum);
    }

    public TextView getJbrUserName() {
        return jbrUserName;
    }

    public void setJbrUserName(TextView jbrUserName) {
        this.jbrUserName = jbrUserName;
    }

    public TextView getNum() {
        return num;
    }

    public void setNum(TextView num) {
        this.num = num;
    }

    public TextView getJeAccount() {
        return jeAccount;
    }

    public void setJeAccount(TextView jeAccount) {
        this.jeAccount = jeAccount;
    }

    public TextView getTasknum() {
        return tasknum;
    }

    public void setTasknum(TextView tasknum) {
        this.tasknum = tasknum;
    }
}

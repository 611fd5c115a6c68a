/*
 * Caches the delete and edit buttons and three text views of one list row, looked up once when the
 * holder is built, so list-binding code can reach them through getters instead of searching the
 * row again. The setters only swap the stored reference and do not touch the row's layout.
 */
package com.alterel.bussiness.cw.cwrecrec.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwRecRecDHolder extends BaseListHolder {
    private Button deleteBtn;
    private Button editBtn;
    private TextView mcode;
    private TextView jeNoPay; //其中付赊销款
    private TextView jeThis;
    /**
     * If the row layout lacks one of these ids, that field is left null. If the view found has a
     * different class, the cast fails and construction throws.
     */
    public CwRecRecDHolder(View itemView) {
        super(itemView);
        deleteBtn = (Button) itemView.findViewById(R.id.delete);
        editBtn = (Button) itemView.findViewById(R.id.edit);
        mcode = (TextView) itemView.findViewById(R.id.mcode);
        jeNoPay = (TextView) itemView.findViewById(R.id.jeNoPay);
        jeThis = (TextView) itemView.findViewById(R.id.jeThis);
    }

    public TextView getJeThis() {
        return jeThis;
    }

    public void setJeThis(TextView jeThis) {
        this.jeThis = jeThis;
    }

    public TextView getMcode() {
        return mcode;
    }

    public void setMcode(TextView mcode) {
        this.mcode = mcode;
    }

    public TextView getJeNoPay() {
        return jeNoPay;
    }

    public void setJeNoPay(TextView jeNoPay) {
        this.jeNoPay = jeNoPay;
    }

    public Button getEditBtn() {
        return editBtn;
    }
    public void setEditBtn(Button editBtn) {
        this.editBtn = editBtn;
    }
    public Button getDeleteBtn() {
        return deleteBtn;
    }
    public void setDeleteBtn(Button deleteBtn) {
        this.deleteBtn = deleteBtn;
    }
}

/*
 * Looks up the delete button, edit button and name text of one pay kind row once, when the row is
 * inflated, so the adapter reaches them through getters instead of repeated findViewById calls.
 * The setters only replace the stored references and change nothing in the layout.
 */
package com.alterel.bussiness.reception.cyfoodpaykind.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CyfoodPaykindHolder extends BaseListHolder {

    private ImageView deleteBtn;
    private ImageView editBtn;
    private TextView payKindName;

    /**
     * These ids must exist in the row layout; otherwise findViewById yields null and the adapter
     * fails when it sets text or listeners.
     */
    public CyfoodPaykindHolder(View view) {
        super(view);
        deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
        editBtn = (ImageView) view.findViewById(R.id.btn_edit);
        payKindName = (TextView) view.findViewById(R.id.payKindName);
    }

    public TextView getPayKindName() {
        return payKindName;
    }

    public void setPayKindName(TextView payKindName) {
        this.payKindName = payKindName;
    }

    public ImageView getEditBtn() {
        return editBtn;
    }

    public void setEditBtn(ImageView editBtn) {
        this.editBtn = editBtn;
    }

    public ImageView getDeleteBtn() {
        return deleteBtn;
    }

    public void setDeleteBtn(ImageView deleteBtn) {
        this.deleteBtn = deleteBtn;
    }
}

/*
 * Caches the views of one contact row so the list adapter can fill them without searching the
 * layout on every bind. The constructor looks up each text view and the edit and delete buttons
 * once, by id, from the inflated row. The adapter then reaches them through the getters. The item
 * and expand layouts it also uses come from BaseListHolder, since they are not declared here.
 */
package com.alterel.bussiness.kc.kcbasekhlxr.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcBaseKhLxrHolder extends BaseListHolder {
    private TextView wldwLxr;
    private TextView position;
    private TextView sex;
    private TextView wldwTel;
    private TextView wldwMobile;
    private TextView wldwFax;
    private TextView qq;
    private TextView EMail;
    private TextView ifPrimary;

    /**
     * The adapter wires these to the list activity's edit and delete for the row's record.
     */
    private Button btnEdit;
    private Button btnDelete;

    /**
     * The row layout passed in must contain every id looked up here; findViewById returns null for
     * a missing one, and the adapter's setText or setOnClickListener on it would then throw.
     */
    public KcBaseKhLxrHolder(View v) {
        super(v);
        this.btnDelete = (Button) v.findViewById(R.id.btn_delete);
        this.btnEdit = (Button) v.findViewById(R.id.btn_edit);

        this.wldwLxr = (TextView) v.findViewById(R.id.wldwLxr);
        this.position = (TextView) v.findViewById(R.id.position);
        this.sex = (TextView) v.findViewById(R.id.sex);
        this.wldwTel = (TextView) v.findViewById(R.id.wldwTel);
        this.wldwMobile = (TextView) v.findViewById(R.id.wldwMobile);
        this.wldwFax = (TextView) v.findViewById(R.id.wldwFax);
        this.qq = (TextView) v.findViewById(R.id.qq);
        this.EMail = (TextView) v.findViewById(R.id.EMail);
        this.ifPrimary = (TextView) v.findViewById(R.id.ifPrimary);
    }

    public TextView getWldwLxr() {
        return wldwLxr;
    }

    /**
     * Each setter replaces a cached view; the adapter reads the views only through the getters.
     */
    public void setWldwLxr(TextView wldwLxr) {
        this.wldwLxr = wldwLxr;
    }

    public TextView getPosition() {
        return position;
    }

    public void setPosition(TextView position) {
        this.position = position;
    }

    public TextView getSex() {
        return sex;
    }

    public void setSex(TextView sex) {
        this.sex = sex;
    }

    public TextView getWldwTel() {
        return wldwTel;
    }

    public void setWldwTel(TextView wldwTel) {
        this.wldwTel = wldwTel;
    }

    public TextView getWldwMobile() {
        return wldwMobile;
    }

    public void setWldwMobile(TextView wldwMobile) {
        this.wldwMobile = wldwMobile;
    }

    public TextView getWldwFax() {
        return wldwFax;
    }

    public void setWldwFax(TextView wldwFax) {
        this.wldwFax = wldwFax;
    }

    public TextView getQq() {
        return qq;
    }

    public void setQq(TextView qq) {
        this.qq = qq;
    }

    public TextView getEMail() {
        return EMail;
    }

    public void setEMail(TextView EMail) {
        this.EMail = EMail;
    }

    public TextView getIfPrimary() {
        return ifPrimary;
    }

    public void setIfPrimary(TextView ifPrimary) {
        this.ifPrimary = ifPrimary;
    }

    public Button getBtnEdit() {
        return btnEdit;
    }

    public void setBtnEdit(Button btnEdit) {
        this.btnEdit = btnEdit;
    }

    public Button getBtnDelete() {
        return btnDelete;
    }

    public void setBtnDelete(Button btnDelete) {
        this.btnDelete = btnDelete;
    }
}

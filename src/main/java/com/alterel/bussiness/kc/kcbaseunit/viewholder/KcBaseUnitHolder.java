/*
 * Caches the row's two text views and two image buttons, each looked up once when a row is
 * inflated, so the adapter can fill and wire them on every bind. The setters only swap the cached
 * references and do not change the layout.
 */
package com.alterel.bussiness.kc.kcbaseunit.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcBaseUnitHolder extends BaseListHolder {
    private TextView unitName;
    private TextView remark;
    private ImageView editBtn;
    private ImageView deleteBtn;

    public KcBaseUnitHolder(View view) {
        super(view);

        // findViewById returns null for an id that is not in the inflated layout, and the
        // adapter's later setText or setOnClickListener calls would then fail.
        deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
        editBtn = (ImageView) view.findViewById(R.id.btn_edit);

        //初始化TextView
        unitName = (TextView) view.findViewById(R.id.unitName);
        remark = (TextView) view.findViewById(R.id.remark);
    }

    public TextView getUnitName() {
        return unitName;
    }

    /**
     * Replaces only the cached reference. The view shown in the row stays as it is.
     */
    public void setUnitName(TextView unitName) {
        this.unitName = unitName;
    }

    public TextView getRemark() {
        return remark;
    }

    public void setRemark(TextView remark) {
        this.remark = remark;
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

/*
 * Keeps the child views of one item row so the adapter can fill the row without searching the view
 * tree each time. The constructor looks up the delete and edit buttons and the code, name and
 * quantity text views by their layout ids. getItemLayout and getExpandLayout, which the adapter
 * also calls, are not declared here, so they come from BaseListHolder, which receives the row
 * through super(v).
 */
package com.alterel.bussiness.cyb.cybitemopenauto.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * @Title: CybItemOpenAutoHolder
 * @Description: 列表视图元素实例类
 */
public class CybItemOpenAutoHolder extends BaseListHolder {
    private TextView itemcode;
    private TextView itemname;
    private TextView quantity;
    private ImageView editBtn;
    private ImageView deleteBtn;

    /**
     * v must be a view inflated from a layout with the ids btn_delete, btn_edit, tv_itemcode,
     * tv_itemname and tv_quantity, because the casts rely on those views' types.
     */
    public CybItemOpenAutoHolder(View v) {
        super(v);
        deleteBtn = (ImageView) v.findViewById(R.id.btn_delete);
        editBtn = (ImageView) v.findViewById(R.id.btn_edit);
        itemcode = (TextView) v.findViewById(R.id.tv_itemcode);
        itemname = (TextView) v.findViewById(R.id.tv_itemname);
        quantity = (TextView) v.findViewById(R.id.tv_quantity);
    }

    public TextView getItemcode() {
        return itemcode;
    }

    /**
     * The setters only replace the stored reference; the row's view tree is not changed.
     */
    public void setItemcode(TextView itemcode) {
        this.itemcode = itemcode;
    }

    public TextView getItemname() {
        return itemname;
    }

    public void setItemname(TextView itemname) {
        this.itemname = itemname;
    }

    public TextView getQuantity() {
        return quantity;
    }

    public void setQuantity(TextView quantity) {
        this.quantity = quantity;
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

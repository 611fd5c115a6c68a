/*
 * Looks up the delete button, edit button and name text once for each inflated income item row, so
 * the adapter can refill recycled rows without searching the view again. The item and expand
 * layouts the adapter uses come from BaseListHolder. The setters only replace the stored
 * references and do not change the inflated layout.
 */
package com.alterel.bussiness.cw.cwbaseincomeitem.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 显示收入项目列表信息的Holder
 */
public class CwBaseIncomeItemHolder extends BaseListHolder {

    /**
     * Both buttons must exist in the row layout under btn_delete and btn_edit, or the adapter's
     * listener calls fail.
     */
    private ImageView deleteBtn, editBtn;
    private TextView itemName;


    public CwBaseIncomeItemHolder(View view) {
        super(view);
        deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
        editBtn = (ImageView) view.findViewById(R.id.btn_edit);
        itemName = (TextView) view.findViewById(R.id.item_name);
    }

    public TextView getItemName() {
        return itemName;
    }

    public void setItemName(TextView itemName) {
        this.itemName = itemName;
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

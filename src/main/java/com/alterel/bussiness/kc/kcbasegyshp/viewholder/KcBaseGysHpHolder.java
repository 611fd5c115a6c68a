/*
 * Finds the widgets of a supplier-product row once, from the inflated row view, and keeps them for
 * KcBaseGysHpListAdapter, which caches this holder in the view's tag and fills the widgets through
 * the getters. The same view is also passed to BaseListHolder. The setters only replace the stored
 * reference; they do not change which widget is shown in the row.
 */
package com.alterel.bussiness.kc.kcbasegyshp.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 供应商货品viewholder
 */
public class KcBaseGysHpHolder extends BaseListHolder {

    /*货品编码*/
    private TextView hpCode;
    /*货品名称*/
    private TextView hpName;
    /*单位*/
    private TextView hpUnit;
    /*进货价*/
    private TextView hpPrice;

    /*编辑按钮*/
    private ImageView editBtn;
    /*删除按钮*/
    private ImageView deleteBtn;

    public KcBaseGysHpHolder(View view) {
		super(view);
        // Each lookup returns null if the layout lacks the id, and the adapter's setText or
        // setOnClickListener on that widget would then throw a NullPointerException.
        this.hpCode = (TextView)view.findViewById(R.id.kcBaseGyshp_code);
        this.hpName = (TextView)view.findViewById(R.id.kcBaseGyshp_name);
        this.hpUnit = (TextView)view.findViewById(R.id.kcBaseGyshp_unit);
        this.hpPrice = (TextView)view.findViewById(R.id.kcBaseGyshp_price);

        // The edit and delete controls are ImageViews; the adapter attaches their click listeners
        // on every bind.
        this.editBtn = (ImageView)view.findViewById(R.id.btn_edit);
        this.deleteBtn = (ImageView)view.findViewById(R.id.btn_delete);
	}

    public TextView getHpCode() {
        return hpCode;
    }

    /**
     * Replacing the reference does not remove the old TextView from the row; the adapter simply
     * writes to the new one.
     */
    public void setHpCode(TextView hpCode) {
        this.hpCode = hpCode;
    }

    public TextView getHpName() {
        return hpName;
    }

    public void setHpName(TextView hpName) {
        this.hpName = hpName;
    }

    public TextView getHpUnit() {
        return hpUnit;
    }

    public void setHpUnit(TextView hpUnit) {
        this.hpUnit = hpUnit;
    }

    public TextView getHpPrice() {
        return hpPrice;
    }

    public void setHpPrice(TextView hpPrice) {
        this.hpPrice = hpPrice;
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

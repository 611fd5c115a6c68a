/*
 * Keeps the views of one order summary row (status, partner name, date, total, edit and delete
 * buttons), looked up by id once in the constructor so an adapter can fill each row without
 * searching it again. Setters only replace the stored references.
 */
package com.alterel.bussiness.kc.kccg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcCgOrderListHolder extends BaseListHolder {
	private ImageView deleteBtn;
    private ImageView editBtn;
	private TextView statusName;
	private TextView wldwName;
	private TextView podate;
	private TextView jeAccount;
	/**
	 * Every view must exist in the row layout under the ids used here, or the matching getter
	 * returns null.
	 */
	public KcCgOrderListHolder(View v){
		super(v);
		deleteBtn = (ImageView) v.findViewById(R.id.btn_delete);
        editBtn = (ImageView) v.findViewById(R.id.btn_edit);
        statusName = (TextView) v.findViewById(R.id.statusName);
        wldwName = (TextView) v.findViewById(R.id.wldwName);
        jeAccount = (TextView) v.findViewById(R.id.jeAccount);
        // Goes through setPodate, which only assigns the field, so the result is the same as a
        // direct assignment.
        setPodate((TextView) v.findViewById(R.id.podate));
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
	public TextView getStatusName() {
		return statusName;
	}
	public void setStatusName(TextView statusName) {
		this.statusName = statusName;
	}
	public TextView getPodate() {
		return podate;
	}
	/**
	 * Storing a new view here does not detach the old one from the row.
	 */
	public void setPodate(TextView podate) {
		this.podate = podate;
	}
	 
}

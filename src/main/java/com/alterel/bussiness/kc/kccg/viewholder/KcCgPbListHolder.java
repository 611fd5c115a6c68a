/*
 * Keeps the views of one summary row of this kind (status, partner name, date, total, edit and
 * delete buttons), looked up by id once in the constructor so an adapter can fill rows through the
 * getters. Setters only replace the stored references.
 */
package com.alterel.bussiness.kc.kccg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcCgPbListHolder extends BaseListHolder {
	private ImageView deleteBtn;
    private ImageView editBtn;
	private TextView statusName;
	private TextView wldwName;
	private TextView pbdate;
	private TextView jeAccount;
	/**
	 * A view missing from the inflated layout leaves its field null.
	 */
	public KcCgPbListHolder(View v){
		super(v);
		deleteBtn = (ImageView) v.findViewById(R.id.btn_delete);
        editBtn = (ImageView) v.findViewById(R.id.btn_edit);
        statusName = (TextView) v.findViewById(R.id.statusName);
        wldwName = (TextView) v.findViewById(R.id.wldwName);
        jeAccount = (TextView) v.findViewById(R.id.jeAccount);
        // The date view is looked up under the id R.id.podate, the same id the order list holder
        // uses, so the row layout must give its date view that id.
        pbdate = (TextView) v.findViewById(R.id.podate);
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
	/**
	 * @return the pbdate
	 */
	public TextView getPbdate() {
		// Returns the view found under R.id.podate unless setPbdate has replaced it.
		return pbdate;
	}
	/**
	 * @param pbdate the pbdate to set
	 */
	public void setPbdate(TextView pbdate) {
		// The replaced view stays in the row; only later getPbdate calls see the new one.
		this.pbdate = pbdate;
	}

	 
}

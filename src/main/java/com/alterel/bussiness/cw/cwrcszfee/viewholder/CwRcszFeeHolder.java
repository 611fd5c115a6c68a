/*
 * Caches the views of one fee list row: edit and delete buttons and text views for status, bank
 * name, amount and date. Each is found once by id in the constructor. Getters hand the cached
 * views to whoever fills the row, and setters replace a cached reference.
 */
package com.alterel.bussiness.cw.cwrcszfee.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwRcszFeeHolder extends BaseListHolder {

	private View editBtn;
	private View deleteBtn;
	private TextView statusName;
	private TextView bankName;
	private TextView jeAccount;
	private TextView mDate;
	
	public CwRcszFeeHolder(View view) {
		super(view);
		deleteBtn = view.findViewById(R.id.btn_delete);
		editBtn = view.findViewById(R.id.btn_edit);
		// If the layout has no statusName view, this field stays null and getStatusName returns
		// null.
		statusName = (TextView) view.findViewById(R.id.statusName); 
		bankName = (TextView) view.findViewById(R.id.bankName);
		jeAccount = (TextView) view.findViewById(R.id.jeAccount);
		mDate = (TextView) view.findViewById(R.id.mDate);
	}

	

	
	public TextView getBankName() {
		return bankName;
	}




	public void setBankName(TextView bankName) {
		this.bankName = bankName;
	}




	public TextView getJeAccount() {
		return jeAccount;
	}




	public void setJeAccount(TextView jeAccount) {
		this.jeAccount = jeAccount;
	}




	public View getEditBtn() {
		return editBtn;
	}

	public void setEditBtn(View editBtn) {
		this.editBtn = editBtn;
	}

	public View getDeleteBtn() {
		return deleteBtn;
	}

	public void setDeleteBtn(View deleteBtn) {
		this.deleteBtn = deleteBtn;
	}

	public TextView getStatusName() {
		return statusName;
	}

	public void setStatusName(TextView statusName) {
		this.statusName = statusName;
	}

	/**
	 * The getter keeps the field's lowercase m, so it is getmDate rather than getMDate.
	 */
	public TextView getmDate() {
		return mDate;
	}

	public void setmDate(TextView mDate) {
		this.mDate = mDate;
	}
}

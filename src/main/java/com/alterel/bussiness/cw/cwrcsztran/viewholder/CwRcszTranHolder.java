/*
 * Holds the row views of one list item so they are looked up once when the holder is built, and
 * exposes them through getters and setters for an adapter to fill. The constructor finds each view
 * in the given row layout.
 */
package com.alterel.bussiness.cw.cwrcsztran.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwRcszTranHolder extends BaseListHolder {
	private View deleteBtn;
	private View editBtn;
	private TextView statusName;
	private TextView mDate;
	private TextView mcode;
	private TextView jeAccount;
	public CwRcszTranHolder(View view) {
		super(view);
		deleteBtn=view.findViewById(R.id.btn_delete);
		editBtn=view.findViewById(R.id.btn_edit);
		statusName=(TextView) view.findViewById(R.id.statusName);
		// The mcode field is bound to the view with id bankName, not to an id named after the
		// field.
		mcode=(TextView) view.findViewById(R.id.bankName);
		jeAccount=(TextView) view.findViewById(R.id.jeAccount);
		// mDate is assigned through its setter rather than directly, which has the same effect as
		// the other assignments.
		setmDate((TextView) view.findViewById(R.id.mDate));
	}
	public TextView getMcode() {
		return mcode;
	}
	public void setMcode(TextView mcode) {
		this.mcode = mcode;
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
	public TextView getmDate() {
		return mDate;
	}
	public void setmDate(TextView mDate) {
		this.mDate = mDate;
	}
	
}

/*
 * Keeps the views of one daily income row: status, bank name, date, amount, and the edit and
 * delete buttons. All of them are found by id once, in the constructor. Callers read them through
 * the getters to fill a row, and the setters only replace the stored reference.
 */
package com.alterel.bussiness.cw.cwrcszincome.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwRcszIncomeHolder extends BaseListHolder {
	
	// 状态
	private TextView statusName;
	
	// 编辑按钮
	private View editBtn;
	
	// 删除按钮
	private View deleteBtn;
	
	// 银行名称
	private TextView bankName;
	
	// 发生日期
	private TextView mDate;
	
	// 发生额
	private TextView jeAccount;

	public CwRcszIncomeHolder(View base) {
		super(base);
		deleteBtn=base.findViewById(R.id.btn_delete);
		editBtn=base.findViewById(R.id.btn_edit);
		
		// If an id is missing from the row layout, findViewById returns null. Casting null gives a
		// null field rather than an error.
		statusName=(TextView)base.findViewById(R.id.statusName);
		
		bankName=(TextView)base.findViewById(R.id.bankName);
		jeAccount=(TextView)base.findViewById(R.id.jeAccount);
		mDate=(TextView)base.findViewById(R.id.mDate);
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

	public TextView getmDate() {
		return mDate;
	}

	public void setmDate(TextView mDate) {
		this.mDate = mDate;
	}
	
}

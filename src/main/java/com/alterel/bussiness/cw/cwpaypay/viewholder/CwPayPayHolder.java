/*
 * Keeps references to the views of one payment-order list row: the date, the status, the supplier
 * name, the total amount and the delete and edit controls. The constructor looks them up once, and
 * the getters and setters pass them to whatever code binds the data.
 */
package com.alterel.bussiness.cw.cwpaypay.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwPayPayHolder extends BaseListHolder {

	// 开单时间
	private TextView mDate;
	// 单据状态
	private TextView statusName;
	// 供应商名称
	private TextView wldwName;
	// 总付款
	private TextView jeAccount;
	// 删除操作按钮
	private View deleteBtn;
	// 编辑操作按钮
	private View editBtn;

	/**
	 * The two buttons are kept as plain View, so the layout may use any clickable view for them.
	 */
	public CwPayPayHolder(View view) {
		super(view);
		deleteBtn = view.findViewById(R.id.btn_delete);
		editBtn = view.findViewById(R.id.btn_edit);
		// The date field is set through its setter. This has the same effect as assigning it
		// directly.
		setmDate((TextView) view.findViewById(R.id.mDate));
		statusName = (TextView) view.findViewById(R.id.statusName);
		// The supplier name is shown in the view whose id is bankName. This field and that layout
		// id must be kept in step.
		wldwName = (TextView) view.findViewById(R.id.bankName);
		jeAccount = (TextView) view.findViewById(R.id.jeAccount);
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

/*
 * Keeps references to the views of one payment-detail list row so an adapter can fill them without
 * searching the layout again. The constructor finds the two buttons and the three amount and
 * number fields once. The getters hand them out. The setters only swap the stored reference and do
 * not change the layout.
 */
package com.alterel.bussiness.cw.cwpaypay.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwPayPayDHolder extends BaseListHolder {
	// 本次金额
	private TextView jeThis;
	// 单号
	private TextView mcode;
	// 总欠款
	private TextView jeNoPay;
	// 删除操作按钮
	private Button deleteBtn;
	// 编辑操作按钮
	private Button editBtn;

	/**
	 * Each id must exist in the row layout passed in. An id that is not found leaves its field
	 * null, and the first use of that field then fails.
	 */
	public CwPayPayDHolder(View view) {
		super(view);
		deleteBtn = (Button) view.findViewById(R.id.delete);
		editBtn = (Button) view.findViewById(R.id.edit);
		mcode = (TextView) view.findViewById(R.id.mcode);
		jeNoPay = (TextView) view.findViewById(R.id.jeNoPay);
		jeThis = (TextView) view.findViewById(R.id.jeThis);
	}

	public TextView getJeThis() {
		return jeThis;
	}

	public void setJeThis(TextView jeThis) {
		this.jeThis = jeThis;
	}

	public TextView getMcode() {
		return mcode;
	}

	public void setMcode(TextView mcode) {
		this.mcode = mcode;
	}

	public TextView getJeNoPay() {
		return jeNoPay;
	}

	public void setJeNoPay(TextView jeNoPay) {
		this.jeNoPay = jeNoPay;
	}

	public Button getEditBtn() {
		return editBtn;
	}

	public void setEditBtn(Button editBtn) {
		this.editBtn = editBtn;
	}

	public Button getDeleteBtn() {
		return deleteBtn;
	}

	public void setDeleteBtn(Button deleteBtn) {
		this.deleteBtn = deleteBtn;
	}

}

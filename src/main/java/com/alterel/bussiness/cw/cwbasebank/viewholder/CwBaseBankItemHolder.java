/*
 * Caches the views of one bank list row. The constructor looks up the delete and edit buttons and
 * the code, name and opening-amount text views by id in the given row view, and the getters and
 * setters expose them.
 */
package com.alterel.bussiness.cw.cwbasebank.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwBaseBankItemHolder extends BaseListHolder {
	private ImageView 	deleteBtn;
	private ImageView 	editBtn;
	private TextView	bankCode;
	private TextView	bankName;
	private TextView	dateBegin;
	private TextView	jeBegin;
	/**
	 * The view must be the inflated row layout. An id it lacks leaves the matching field null here
	 * instead of failing.
	 */
	public CwBaseBankItemHolder(View view) {
		super(view);
		deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
		editBtn = (ImageView) view.findViewById(R.id.btn_edit);
		bankCode = (TextView) view.findViewById(R.id.cbk_code);
		bankName = (TextView) view.findViewById(R.id.cbk_name);
		jeBegin = (TextView) view.findViewById(R.id.cbk_jeBegin);
	}
	public TextView getBankCode() {
		return bankCode;
	}
	public void setBankCode(TextView bankCode) {
		this.bankCode = bankCode;
	}
	public TextView getBankName() {
		return bankName;
	}
	public void setBankName(TextView bankName) {
		this.bankName = bankName;
	}
	public TextView getDateBegin() {
		return dateBegin;
	}
	public void setDateBegin(TextView dateBegin) {
		this.dateBegin = dateBegin;
	}
	public TextView getJeBegin() {
		return jeBegin;
	}
	public void setJeBegin(TextView jeBegin) {
		this.jeBegin = jeBegin;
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

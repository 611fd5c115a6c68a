/*
 * Caches the views of one receivable list row. The constructor finds them once by id so binding
 * code can reuse them through the getters, and the setters let callers swap in other views.
 */
package com.alterel.bussiness.reception.cycwrec.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CyCwRecHolder extends BaseListHolder{
	/**
	 * Both action buttons are ImageViews, so anything reading them through the getters gets an
	 * ImageView.
	 */
	private ImageView deleteBtn; // 删除
	private ImageView editBtn; // 编辑
	private TextView hyname;
	private TextView statusName;
	private TextView jeAccount;
	private TextView mdate;

	public TextView getHyname() {
		return hyname;
	}

	public void setHyname(TextView hyname) {
		this.hyname = hyname;
	}

	public TextView getJeAccount() {
		return jeAccount;
	}

	public void setJeAccount(TextView jeAccount) {
		this.jeAccount = jeAccount;
	}

	public CyCwRecHolder(View view) {
		// The view passed in must be the row layout that contains all six ids; findViewById
		// returns null for a missing id, which leaves that field null rather than failing here.
		super(view);
		deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
		editBtn = (ImageView) view.findViewById(R.id.btn_edit);
		hyname = (TextView) view.findViewById(R.id.hyname);
		statusName = (TextView) view.findViewById(R.id.statusName);
		jeAccount = (TextView) view.findViewById(R.id.jeAccount);
		mdate = (TextView) view.findViewById(R.id.mdate);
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

	public TextView getMdate() {
		return mdate;
	}

	public void setMdate(TextView mdate) {
		this.mdate = mdate;
	}
	
	

}

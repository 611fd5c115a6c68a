/*
 * Looks up the views of one supplier prepayment list row once, in the constructor, and exposes
 * them through getters and setters. Code that fills a row can then reach the supplier name,
 * amount, status, date and the edit and delete buttons without repeating findViewById.
 */
package com.alterel.bussiness.cw.cwpaypre.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 
 * Description:<br>
 * 供应商预付款列表ViewHolder类
 * 
 * 
 */
public class CwPayPreListHolder extends BaseListHolder{
	
	/**
	 * Row text views for the supplier name and the amount, both found by id in the constructor.
	 */
	private TextView wldwName;
	private TextView jeAccount;
	//修改按钮
	private View editBtn;
	//删除按钮
	private View deleteBtn;
	//单据状态
	private TextView statusName;

	//预计付款时间
	private TextView mDate;
	/**
	 * findViewById returns null when the row layout lacks an id, and each cast throws
	 * ClassCastException if the found view is not a TextView. The date view is stored through
	 * setmDate, which has the same effect as assigning the field directly.
	 */
	public CwPayPreListHolder(View view){
		super(view);
		deleteBtn = view.findViewById(R.id.btn_delete);
		editBtn = view.findViewById(R.id.btn_edit);
		this.setmDate((TextView)view.findViewById(R.id.mDate));
		wldwName = (TextView)view.findViewById(R.id.wldwName);
		jeAccount = (TextView)view.findViewById(R.id.jeAccount);
		statusName = (TextView)view.findViewById(R.id.statusName);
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

/*
 * Caches the views of one prepayment list row: the delete and edit buttons and the date,
 * counterparty name, status and amount TextViews. All are looked up by id once in the constructor,
 * so the adapter can rebind recycled rows without searching the view tree again. The setters only
 * replace the cached reference and leave the inflated layout unchanged.
 */
package com.alterel.bussiness.cw.cwRecPre.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * CwRecPreHolder
 */
public class CwRecPreListHolder extends BaseListHolder{
	private View deleteBtn;
	
	private TextView mDate;
	private TextView wldwName;
	private TextView statusName;
	private TextView jeAccount;
	
	private View editBtn;
	public CwRecPreListHolder(View view) {
		super(view);
		deleteBtn = view.findViewById(R.id.btn_delete);
		
		editBtn = view.findViewById(R.id.btn_edit);
		// These casts require the ids to be TextViews in the row layout. Any other widget type
		// throws ClassCastException when the holder is built, which happens on the first inflate
		// of a row.
		mDate = (TextView) view.findViewById(R.id.mDate);
		wldwName = (TextView) view.findViewById(R.id.wldwName);
		statusName = (TextView) view.findViewById(R.id.statusName);
		jeAccount = (TextView) view.findViewById(R.id.jeAccount);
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

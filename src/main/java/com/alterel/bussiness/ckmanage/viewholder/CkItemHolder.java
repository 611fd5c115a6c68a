/*
 * Caches the views of one warehouse row, so the list adapter looks them up once per inflated row
 * instead of on every bind. The constructor finds the delete and edit buttons and the code and
 * name text views by id, and the adapter reads them through the getters.
 */
package com.alterel.bussiness.ckmanage.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CkItemHolder extends BaseListHolder {
	/**
	 * 删除按钮
	 */
	private View deleteBtn;

	/**
	 * 编辑按钮
	 */
	private View editBtn;

	/**
	 * 仓库编码
	 */
	private TextView ckCode;

	/**
	 * 仓库名称
	 */
	private TextView ckName;

	/**
	 * The row must come from a layout that has all four ids. findViewById returns null for a
	 * missing id, and the adapter's later calls on that view then fail.
	 */
	public CkItemHolder(View v) {
		super(v);
		deleteBtn = (View) v.findViewById(R.id.btn_delete);
		editBtn = (View) v.findViewById(R.id.btn_edit);

		ckCode = (TextView) v.findViewById(R.id.ck_code);
		ckName = (TextView) v.findViewById(R.id.ck_name);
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

	public TextView getCkCode() {
		return ckCode;
	}

	public void setCkCode(TextView ckCode) {
		this.ckCode = ckCode;
	}

	public TextView getCkName() {
		return ckName;
	}

	public void setCkName(TextView ckName) {
		this.ckName = ckName;
	}
}

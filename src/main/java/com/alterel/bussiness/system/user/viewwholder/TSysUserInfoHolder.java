/*
 * Finds the text and button views of one user-list row once, in the constructor, and returns them
 * through getters so the list can fill the row and attach click handlers.
 */
package com.alterel.bussiness.system.user.viewwholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 用户列表行：登录名、姓名，以及展开后的编辑、删除、改密码按钮。
 */
public class TSysUserInfoHolder extends BaseListHolder {
	private TextView userName;
	private TextView userFullName;
	private View btnEdit;
	private View btnDelete;
	private View btnPsw;

	public TSysUserInfoHolder(View view) {
		super(view);
		this.userName = (TextView) view.findViewById(R.id.userName);
		this.userFullName = (TextView) view.findViewById(R.id.userFullName);
		// The buttons are kept as plain View with no cast, so any view type in the layout works.
		// Only the two text fields are cast to TextView.
		this.btnEdit = view.findViewById(R.id.btn_edit);
		this.btnDelete = view.findViewById(R.id.btn_delete);
		this.btnPsw = view.findViewById(R.id.btn_psw);
	}

	public TextView getUserName() {
		return userName;
	}

	public TextView getUserFullName() {
		return userFullName;
	}

	public View getBtnEdit() {
		return btnEdit;
	}

	public View getBtnDelete() {
		return btnDelete;
	}

	public View getBtnPsw() {
		return btnPsw;
	}
}

/*
 * Caches the views of one role list row: text views for role code and name, plus four action views
 * for edit, delete, purview and user. The constructor finds all six in the given row at once, so
 * the getters work right after construction. The setters only replace a reference.
 */
package com.alterel.bussiness.system.role.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class TSysRoleInfoHolder extends BaseListHolder {
	private TextView roleCode;
	private TextView roleName;
	private View btnEdit;
	private View btnDelete;
	private View btnPurview;
	private View btnUser;
	
	/**
	 * base goes to BaseListHolder first and is then searched by id. An id missing from the row
	 * layout leaves that field null, and the two TextView casts throw ClassCastException if the
	 * found views are of another type.
	 */
	public TSysRoleInfoHolder(View base) {
		super(base);
		btnDelete = base.findViewById(R.id.btn_delete);
		btnEdit = base.findViewById(R.id.btn_edit);
		btnPurview = base.findViewById(R.id.btn_purview);
		btnUser = base.findViewById(R.id.btn_user);
		roleCode = (TextView) base.findViewById(R.id.roleCode);
		roleName = (TextView) base.findViewById(R.id.roleName);
	}

	public TextView getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(TextView roleCode) {
		this.roleCode = roleCode;
	}

	public TextView getRoleName() {
		return roleName;
	}

	public void setRoleName(TextView roleName) {
		this.roleName = roleName;
	}

	public View getBtnEdit() {
		return btnEdit;
	}

	public void setBtnEdit(View btnEdit) {
		this.btnEdit = btnEdit;
	}

	public View getBtnDelete() {
		return btnDelete;
	}

	public void setBtnDelete(View btnDelete) {
		this.btnDelete = btnDelete;
	}

	public View getBtnPurview() {
		return btnPurview;
	}

	public void setBtnPurview(View btnPurview) {
		this.btnPurview = btnPurview;
	}

	public View getBtnUser() {
		return btnUser;
	}

	public void setBtnUser(View btnUser) {
		this.btnUser = btnUser;
	}

	
}

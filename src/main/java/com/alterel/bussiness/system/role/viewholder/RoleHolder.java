/*
 * Keeps references to the views of one role list row: the row layout, text views for role id and
 * name, and a delete icon. It finds nothing itself, so each reference must be filled through its
 * setter, and the getters return null until then.
 */
package com.alterel.bussiness.system.role.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.framework.viewholder.Holder;

public class RoleHolder implements Holder {

	private LinearLayout itemLayout;
	private TextView roleId;
	private TextView roleName;
	private ImageView roleDelete;

	public TextView getRoleId() {
		return roleId;
	}

	public void setRoleId(TextView roleId) {
		this.roleId = roleId;
	}


	public TextView getRoleName() {
		return roleName;
	}


	public void setRoleName(TextView roleName) {
		this.roleName = roleName;
	}


	public ImageView getRoleDelete() {
		return roleDelete;
	}


	public void setRoleDelete(ImageView roleDelete) {
		this.roleDelete = roleDelete;
	}


	public LinearLayout getItemLayout() {
		return itemLayout;
	}


	public void setItemLayout(LinearLayout itemLayout) {
		this.itemLayout = itemLayout;
	}

}

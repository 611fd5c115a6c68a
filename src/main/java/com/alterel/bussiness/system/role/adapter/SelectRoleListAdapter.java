/*
 * Renders each role already assigned to a user as a row with a delete icon, reusing row views
 * through a RoleHolder kept in the view tag. The role label gets the same blue name and optional
 * group suffix as the choose list. The icon hands the role to TSysUserInfoEditActivity.deleteRole
 * and then redraws the list.
 */
package com.alterel.bussiness.system.role.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.role.entity.Role;
import com.alterel.bussiness.system.role.viewholder.RoleHolder;
import com.alterel.bussiness.system.user.activity.TSysUserInfoEditActivity;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class SelectRoleListAdapter extends ListAdapter {
	/** 标识 **/
	private String tag;

	/**
	 * @param activity
	 * @param roleInfo
	 * @param tag
	 *            标识
	 */
	public SelectRoleListAdapter(BaseActivity activity, List<Role> roleInfo,
			String tag) {
		super(activity, roleInfo);
		this.tag = tag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoleHolder holder = null;
		View view = convertView;
		// On first use, this inflates the select-item layout and caches the name, ID and
		// delete-icon views, so the recycled-view path can fetch them from the tag without
		// lookups.
		if (convertView == null) {
			holder = new RoleHolder();
			view = getInflater().inflate(
					R.layout.system_user_tsysuserinfo_roleselect_item, null);
			holder.setRoleName((TextView) view.findViewById(R.id.roleName));
			holder.setRoleId((TextView) view.findViewById(R.id.roleId));
			holder.setRoleDelete((ImageView) view.findViewById(R.id.roleDelete));
			view.setTag(holder);
		} else {
			holder = (RoleHolder) convertView.getTag();
		}
		final Role voInfo = (Role) getItem(position);
		holder.getRoleId().setText(voInfo.getRoleId() + "");
		String roleName = "<font color=blue>" + voInfo.getRoleName() + "</font>";
		// The "(group)" suffix appears only for a role with a betoId other than "0" viewed by a
		// user whose orgId is "0". Otherwise just the blue role name is shown.
		if(!"0".equals(voInfo.getBetoId())){
			if("0".equals(ClientApplication.getUserInfo().getOrgId())){
				roleName = roleName + "(" + voInfo.getBetoName() + ")";
			}
		}
		holder.getRoleName().setText(Html.fromHtml(roleName));
		holder.getRoleDelete().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both branches call deleteRole, so whatever the tag, the adapter's activity must
				// be a TSysUserInfoEditActivity.
				if ("TSysUserInfoEditActivity".equalsIgnoreCase(tag)) {
					((TSysUserInfoEditActivity) getActivity()).deleteRole(voInfo);
				} else {
					((TSysUserInfoEditActivity) getActivity()).deleteRole(voInfo);
				}
				setCurrentIndex(-1);
				// The list is redrawn right after the activity's deleteRole runs, so it reflects
				// whatever that method did to the role list.
				notifyDataSetChanged();
			}
		});
		return view;
	}
}

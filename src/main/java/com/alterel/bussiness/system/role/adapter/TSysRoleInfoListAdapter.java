/*
 * Shows the role list, where each row can expand into a panel of actions. The inherited current
 * index marks the one expanded row, and -1 means none. Tapping a row toggles its panel. The
 * delete, edit, purview and user buttons pass the row's Role to matching methods on
 * TSysRoleInfoListActivity and collapse the panel.
 */
package com.alterel.bussiness.system.role.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.system.role.activity.TSysRoleInfoListActivity;
import com.alterel.bussiness.system.role.entity.Role;
import com.alterel.bussiness.system.role.viewholder.TSysRoleInfoHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class TSysRoleInfoListAdapter extends ListAdapter {

	public TSysRoleInfoListAdapter(BaseActivity activity,
			List<Role> roleList) {
		super(activity, roleList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TSysRoleInfoHolder holder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.system_role_tsysroleinfo_list_item, null);
			holder = new TSysRoleInfoHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TSysRoleInfoHolder) convertView.getTag();
		}
		final Role voInfo = (Role) getItem(position);
		String roleName = "<font color=blue>" + voInfo.getRoleName() + "</font>";
		// Here the group name is put before the blue role name, for example "(North)Admin", and
		// only when betoId is not "0" and the logged-in user's orgId is "0".
		if(!"0".equals(voInfo.getBetoId())){
			if("0".equals(ClientApplication.getUserInfo().getOrgId())){
				roleName = "(" + voInfo.getBetoName() + ")" + roleName;
			}
		}
		holder.getRoleName().setText(Html.fromHtml(roleName));
		
		String roleCode = voInfo.getRoleCode();
		// Roles whose roleFlg is "0" show their code in blue. Other codes are plain text passed
		// through Html.fromHtml.
		if("0".equals(voInfo.getRoleFlg())){
			roleCode = "<font color=blue>" + voInfo.getRoleCode() + "</font>";
		}
		holder.getRoleCode().setText(Html.fromHtml(roleCode));
		
		// Visibility is set on every bind because views are recycled. Without the GONE branch, a
		// reused row could still show another row's panel.
		if (getCurrentIndex() == position) {
			holder.getExpandLayout().setVisibility(View.VISIBLE);// 显示活动ViewHolderExpand
		} else {
			holder.getExpandLayout().setVisibility(View.GONE);
		}
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the expanded row collapses it to -1, and tapping any other row moves the
				// expansion there. notifyDataSetChanged then rebinds every row so only one panel
				// shows.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);
				} else {
					setCurrentIndex(position);
				}
				notifyDataSetChanged();
			}

		});
		holder.getBtnDelete().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((TSysRoleInfoListActivity) getActivity()).delete(voInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}

		});
		holder.getBtnEdit().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((TSysRoleInfoListActivity) getActivity()).edit(voInfo);
				setCurrentIndex(-1);
				notifyDataSetChanged();
			}

		});
		// The purview and user buttons only reset the index without notifying, so the panel
		// collapses when the list next rebinds.
		holder.getBtnPurview().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((TSysRoleInfoListActivity) getActivity()).purview(voInfo);
				setCurrentIndex(-1);
			}

		});
		holder.getBtnUser().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((TSysRoleInfoListActivity) getActivity()).roleToUser(voInfo);
				setCurrentIndex(-1);
			}

		});
		return convertView;
	}

}

/*
 * Binds rows of a list of already chosen users, each showing the user's id, the full name in blue
 * and a delete icon. Tapping the icon hands that user to TSysRoleToUserViewActivity.deleteUser,
 * clears the current index and redraws the list. Row views are cached in a UserHolder kept as the
 * view's tag.
 */
package com.alterel.bussiness.system.user.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.role.activity.TSysRoleToUserViewActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.entity.UserHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class SelectUserListAdapter extends ListAdapter {

	/**
	 * Label supplied by the creator of the adapter; the delete handler compares it, ignoring case,
	 * with "TSysRoleToUserViewActivity".
	 */
	private String tag;

	public SelectUserListAdapter(BaseActivity activity, List list, String tag) {
		super(activity, list);
		this.tag = tag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserHolder holder;
		View v = convertView;
		if (v == null) {
			holder = new UserHolder();
			v = getInflater().inflate(R.layout.system_role_tsysroleinfo_userselect_item, null);
			holder.setUserName((TextView) v.findViewById(R.id.userName));
			holder.setUserId((TextView) v.findViewById(R.id.userId));
			// Here the holder takes the delete icon instead of the clickable item layout, so only
			// the icon reacts to taps.
			holder.setUserDelete((ImageView) v.findViewById(R.id.userDelete));
			v.setTag(holder);
		} else {
			holder = (UserHolder) convertView.getTag();
		}
		final TSysUserInfo voInfo = (TSysUserInfo) getItem(position);
		holder.getUserId().setText(voInfo.getUserId() + "");
		String userName = "<font color=blue>" + voInfo.getUserFullName() + "</font>";
		// The name gets the bracketed betoName only when the user's betoId is not "0" and the
		// signed-in user's org id is "0".
		if(!"0".equals(voInfo.getBetoId()) && "0".equals(ClientApplication.getUserInfo().getOrgId())) {
			userName = userName + "(" + voInfo.getBetoName() + ")";
		}
		holder.getUserName().setText(Html.fromHtml(userName));
		// The listener is replaced on each bind so a recycled row deletes the user it currently
		// shows.
		holder.getUserDelete().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("TSysRoleToUserViewActivity".equalsIgnoreCase(tag)) {
					((TSysRoleToUserViewActivity)getActivity()).deleteUser(voInfo);
				} else {
					((TSysRoleToUserViewActivity)getActivity()).deleteUser(voInfo);
				}
				setCurrentIndex(-1);
				// The redraw comes after deleteUser, so the rows rebind to the list in whatever
				// state the activity left it.
				notifyDataSetChanged();
			}
		});
		return v;
	}
}

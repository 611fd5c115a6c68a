/*
 * Builds each row of a user-choice list, showing a user's id and full name in blue; tapping the
 * row hands that user to the hosting TSysRoleToUserViewActivity through selectUser. The row's
 * views are cached in a UserHolder stored as the view's tag, so recycled rows skip the
 * findViewById lookups. After each choice, the current index kept by ListAdapter is reset to -1.
 */
package com.alterel.bussiness.system.user.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.role.activity.TSysRoleToUserViewActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.entity.UserHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class ChooseUserListAdapter extends ListAdapter {

	/**
	 * Label supplied by the creator of the adapter; the click handler compares it, ignoring case,
	 * with "TSysRoleToUserViewActivity".
	 */
	private String tag;

	public ChooseUserListAdapter(BaseActivity activity, List list, String tag) {
		super(activity, list);
		this.tag = tag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserHolder holder;
		View v = convertView;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder built; otherwise the holder already left in the tag is reused.
		if (v == null) {
			holder = new UserHolder();
			v = getInflater().inflate(R.layout.system_role_tsysroleinfo_userchoose_item, null);
			holder.setUserName((TextView) v.findViewById(R.id.userName));
			holder.setUserId((TextView) v.findViewById(R.id.userId));
			holder.setItemLayout((LinearLayout) v.findViewById(R.id.expandable));
			v.setTag(holder);
		} else {
			holder = (UserHolder) convertView.getTag();
		}
		final TSysUserInfo voInfo = (TSysUserInfo) getItem(position);
		holder.getUserId().setText(voInfo.getUserId() + "");
		String userName = "<font color=blue>" + voInfo.getUserFullName() + "</font>";
		// The betoName is appended in brackets only when the user's betoId is not "0" and the
		// signed-in user's org id is "0". For example, betoId "3" with org "0" gives
		// "Name(betoName)", while org "5" shows only the name.
		if(!"0".equals(voInfo.getBetoId()) && "0".equals(ClientApplication.getUserInfo().getOrgId())) {
			userName = userName + "(" + voInfo.getBetoName() + ")";
		}
		holder.getUserName().setText(Html.fromHtml(userName));
		// The listener is set again on every bind, so a recycled row always reports the user at
		// its current position rather than an earlier one.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("TSysRoleToUserViewActivity".equalsIgnoreCase(tag)) {
					((TSysRoleToUserViewActivity)getActivity()).selectUser(voInfo);
				} else {
					((TSysRoleToUserViewActivity)getActivity()).selectUser(voInfo);
				}
				// Only the index is cleared here; no notifyDataSetChanged follows, so the list
				// redraws only when something else triggers it.
				setCurrentIndex(-1);
			}
		});
		return v;
	}
}

/*
 * Shows a placeholder TextView holding the app name resource. getInstance builds the fragment and
 * keeps the group list it is given on the instance.
 */
package com.alterel.bussiness.systemservice.im.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import java.util.List;

public class GroupUsersFragment extends Fragment{

	/**
	 * UserGroupFragment uses this key to read the group-name list from its own arguments.
	 */
	public static final String GROUP_USERS = "groupUsers";
	
	private List<String> groups;
	
	public static GroupUsersFragment getInstance(List<String> groups) {
		GroupUsersFragment fragment = new GroupUsersFragment();
		fragment.groups = groups;
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView textView = new TextView(getActivity());
		textView.setText(R.string.app_name);
		return textView;
	}
}

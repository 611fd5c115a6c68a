/*
 * Hosts a two-page ViewPager, with all roster groups on page 0 and a group-users page on page 1.
 * Two buttons jump between the pages. onCreateView inflates the layout and wires the buttons. It
 * then builds both child fragments, passing group names taken from this fragment's arguments to
 * the second. The pager adapter serves pages from the fixed fragments array, so that array must be
 * filled before setAdapter is called.
 */
package com.alterel.bussiness.systemservice.im.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.icyt.android.R;

import java.util.ArrayList;
import java.util.List;

public class UserGroupFragment extends Fragment {

	private Button allUsersBtn, userGroupsBtn;
	private ViewPager viewPager;
	private Fragment[] fragments;
	
	private List<String> userGroups;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.systemservice_im_immain_usergroup, container, false);
		allUsersBtn = (Button)view.findViewById(R.id.btn_allusers);
		allUsersBtn.setOnClickListener(new BtnOnClickListener());
		userGroupsBtn = (Button)view.findViewById(R.id.btn_usergroups);
		userGroupsBtn.setOnClickListener(new BtnOnClickListener());
		// create fragment
		AllUsersFragment allUsersFragment = new AllUsersFragment();
		// If getArguments() returns null, the exception is caught and an empty list is used. A
		// bundle that lacks the key still yields null.
		userGroups = getUserGroups();
		GroupUsersFragment groupUsersFragment = GroupUsersFragment.getInstance(userGroups);
		viewPager = (ViewPager)view.findViewById(R.id.vp_page);
		fragments = new Fragment[2];
		fragments[0] = allUsersFragment;
		fragments[1] = groupUsersFragment;
		// The child fragment manager keeps both pages owned by this fragment rather than by the
		// activity.
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			
			@Override
			public int getCount() {
				return fragments.length;
			}
			
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}
		};
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// With a limit of 2, both pages stay alive while the user swipes. The AllUsersFragment
		// view and its loaded list therefore survive switching to page 1 and back.
		viewPager.setOffscreenPageLimit(fragments.length);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * Same pattern as getUserGroups, using the ALL_USERS key.
	 */
	private ArrayList<String> getAllUsers() {
		ArrayList<String> users;
		try {
			users = getArguments().getStringArrayList(
					AllUsersFragment.ALL_USERS);
		} catch (Exception e) {
			users = new ArrayList<String>();
		}
		return users;
	}
	
	private ArrayList<String> getUserGroups() {
		ArrayList<String> userGroups;
		try {
			userGroups = getArguments().getStringArrayList(
					GroupUsersFragment.GROUP_USERS);
		} catch (Exception e) {
			userGroups = new ArrayList<String>();
		}
		return userGroups;
	}
	
	public void refreshAllUsersListView() {
		
	}
	
	class BtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each button ID maps to a page index that matches its slot in the fragments array: 0
			// for all users, 1 for groups. The true argument animates the scroll.
			switch (v.getId()) {
			case R.id.btn_allusers:
				viewPager.setCurrentItem(0, true);
				break;
			case R.id.btn_usergroups:
				viewPager.setCurrentItem(1, true);
				break;
			default:
				break;
			}
		}
		
	}
}

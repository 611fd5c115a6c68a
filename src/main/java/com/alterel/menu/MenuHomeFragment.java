/*
 * Home page fragment whose title bar shows the tab name from its arguments and has two buttons
 * that open the hosting MenuActivity's left and right menus.
 */
package com.alterel.menu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

public class MenuHomeFragment extends Fragment {
	private Activity activity;
	private String tabName;
	
	/**
	 * The title is passed in the arguments here, so the fragment must be created through
	 * newInstance. The activity must be a MenuActivity because both menu buttons cast it.
	 */
	public static MenuHomeFragment newInstance(Activity activity, String tabName) {
		MenuHomeFragment mContent = new MenuHomeFragment();
		mContent.activity = activity;
		mContent.tabName = tabName;
		Bundle args = new Bundle();
		args.putString("tabName", tabName);
		mContent.setArguments(args);
		return mContent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset from getActivity on every creation, because a fragment restored by the framework
		// is built without newInstance and would otherwise have no activity for the menu buttons.
		activity = getActivity();
		if (getArguments() != null) {
			tabName = getArguments().getString("tabName");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the title text is set from the tabName field, which onCreate
		// refills from the arguments.
		View home = inflater.inflate(R.layout.menu_home_frame, null);
		
		// 菜单栏
		ImageView menuLeft = (ImageView) home.findViewById(R.id.iv_menu_left);
		menuLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MenuActivity) activity).showMenu();
			}
		});
		
		ImageView menuRight = (ImageView) home.findViewById(R.id.iv_menu_right);
		menuRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MenuActivity) activity).showSecondaryMenu();
			}
		});
		
		TextView tv_title = (TextView) home.findViewById(R.id.tv_menu_page_title);
		tv_title.setText(tabName);
		
		return home;
	}
	
}

/*
 * Creates fragments by reflection from a Class, using its no-argument constructor after checking
 * the class's type. The BaseFragment and PageFragment variants also inject the parent activity and
 * containsKey, and one variant adds a ListView. Every method prints the stack trace and returns
 * null on failure instead of throwing.
 */
package com.alterel.framework.fragment;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alterel.framework.activity.BaseActivity;

/**
 * @description：Fragment生成工厂
 * 
 */
public class FragmentFactory {

	public static Fragment getFragment(Class fragment) {
		try {
			// The thrown Exception is caught below, so a wrong class gives null, not an exception.
			if (!Fragment.class.isAssignableFrom(fragment)) {
				throw new Exception(fragment.getName() + " is not Fragment!");
			}
			// Needs an accessible no-argument constructor; an abstract class or one without such a
			// constructor also ends in null.
			return (Fragment) fragment.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static BaseFragment getBaseFragment(Class fragment, BaseActivity parentActivity, String containsKey) {
		try {
			if (!BaseFragment.class.isAssignableFrom(fragment)) {
				throw new Exception(fragment.getName() + " is not PageFragment!");
			}
			BaseFragment baseFragment = (BaseFragment) fragment.newInstance();
			// Parent and key are set before the fragment is returned, so they are in place before
			// it is added and created.
			baseFragment.setParentActivity(parentActivity);
			baseFragment.setContainsKey(containsKey);
			return baseFragment;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static PageFragment getPageFragment(Class fragment, BaseActivity parentActivity, String containsKey) {
		try {
			if (!PageFragment.class.isAssignableFrom(fragment)) {
				throw new Exception(fragment.getName() + " is not PageFragment!");
			}
			PageFragment pageFragment = (PageFragment) fragment.newInstance();
			pageFragment.setParentActivity(parentActivity);
			pageFragment.setContainsKey(containsKey);
			return pageFragment;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static PageFragment getPageFragment(Class fragment, BaseActivity baseActivity, String containsKey, ListView listView) {
		PageFragment pageFragment = getPageFragment(fragment, baseActivity, containsKey);
		// The ListView is set only when creation succeeded; otherwise null is passed on.
		if (pageFragment != null) {
			pageFragment.setListView(listView);
			return pageFragment;
		}
		return null;
	}
}

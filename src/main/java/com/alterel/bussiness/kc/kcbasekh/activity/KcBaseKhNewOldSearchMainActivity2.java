/*
 * Shows the new and stopped customer lists as fragments in a ViewPager with a tab indicator.
 * Titles are added according to the user's rights, and the adapter creates one fragment per title.
 * The page change listener keeps currentTitle in step, so search() can cast the visible fragment
 * and call its tosearch. With no rights it shows a toast and leaves currentTitle null, so search()
 * then does nothing.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.icyt.android.R;

import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.fragment.FragmentFactory;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/** 启用、停用界面的主页面 */
public class KcBaseKhNewOldSearchMainActivity2 extends BaseActivity {
	private FragmentManager fm;
	private FragmentPagerAdapter adapter;
	private TabPageIndicator indicator;

	private List<String> titles = new ArrayList<String>();
	private static final String XZ = "新增客户";
	private static final String TY = "停用客户";
	private String currentTitle = null;

	/**
	 * Static, so it points to the button of the most recently created instance.
	 */
	public static Button btn_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_basekh_newold_search_main);
		btn_search = (Button) findViewById(R.id.btn_search);

		// 根据权限,显示title
		if (Rights.isGranted("/kc/kcBaseKh!GetNewKhList.action")) {
			titles.add(XZ);
		}
		if (Rights.isGranted("/kc/kcBaseKh!GetStopKhList.action")) {
			titles.add(TY);
		}

		fm = getSupportFragmentManager();
		adapter = new TabAdapter(fm);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) { // tab切换时回调
				int length = titles.size();
				// toUpperCase leaves these Chinese titles unchanged, so currentTitle still equals
				// XZ or TY. The modulo keeps the index within titles.
				currentTitle = titles.get(position % length).toUpperCase();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		if (titles.size() == 0) {
			showToast("您没有权限查询");
			return;
		}
		// The listener updates the title only when the page changes, so the first page's title is
		// set here directly. search() depends on it.
		currentTitle = titles.get(0); // 查询按钮需要根据title刷新页面
	}

	public void search(final View view) {
		if (currentTitle != null && XZ.equals(currentTitle)) {
			((KcBaseKhNewFragment) getCurrentFragment()).tosearch(view);
		} else if (TY.equals(currentTitle)) {
			((KcBaseKhStopFragment) getCurrentFragment()).tosearch(view);
		}
	}

	class TabAdapter extends FragmentPagerAdapter {
		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			int length = titles.size();
			return titles.get(position % length).toUpperCase();
		}

		@Override
		public Fragment getItem(int position) {
			// Maps the title back to a fragment class; the factory receives "XZ" or "TY". A title
			// matching neither gives null.
			String title = (String) getPageTitle(position);

			if (title.equals(XZ)) {
				return (KcBaseKhNewFragment) FragmentFactory.getPageFragment(KcBaseKhNewFragment.class,
						Acitivity_This, "XZ");
			} else if (title.equals(TY)) {
				return (KcBaseKhStopFragment) FragmentFactory.getPageFragment(KcBaseKhStopFragment.class,
						Acitivity_This, "TY");
			}

			return null;
		}

		@Override
		public int getCount() {
			return titles.size();
		}
	}

	/**
	 * Looks the fragment up by the tag FragmentPagerAdapter assigns, "android:switcher:<pager
	 * id>:<position>". For example, with current item 1 the tag ends in ":1". This returns null if
	 * that page's fragment has not been added yet.
	 */
	public Fragment getCurrentFragment() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		return fm.findFragmentByTag("android:switcher:" + viewPager.getId()
				+ ":" + viewPager.getCurrentItem());
	}
}

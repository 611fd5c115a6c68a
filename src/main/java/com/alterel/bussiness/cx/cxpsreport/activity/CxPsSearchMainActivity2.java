/*
 * Fragment-based tabbed search screen. titles collects the loading, delivery and counting captions
 * the user holds rights for, and TabAdapter turns that list into pages, choosing each page's
 * fragment by matching its title. currentTitle tracks the visible page. search and searchMx use it
 * to cast the fragment found by getCurrentFragment and call that fragment's search, tosearch or
 * add. The page listener shows the static btn_mx as a print button only on the delivery page.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.fragment.CxPsDeliveryListFragment;
import com.alterel.bussiness.cx.cxpsreport.fragment.CxPsReturnListFragment;
import com.alterel.bussiness.cx.cxpsreport.fragment.CxPsShipListFragment;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.fragment.FragmentFactory;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CxPsSearchMainActivity2 extends BaseActivity {

	private static final String ZC = "装车";
	private static final String PS = "配送";
	private static final String QD = "清点";
	private TabPageIndicator indicator;
	private List<String> titles = new ArrayList<String>();
	private String currentTitle = null;
	private FragmentManager fm;
	private FragmentPagerAdapter adapter;
	public static Button btn_mx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cx_ps_search_main_activity2);

		btn_mx = (Button) findViewById(R.id.btn_mx);

		// The order of these checks fixes the page order. With only 522 and 525 granted, titles is
		// [PS, QD], so position 0 is the delivery page.
		if (Rights.isGrantedById("512")) {
			titles.add(ZC);
		}
		if (Rights.isGrantedById("522")) {
			titles.add(PS);
		}
		if (Rights.isGrantedById("525")) {
			titles.add(QD);
		}

		fm = getSupportFragmentManager();
		adapter = new TabAdapter(fm);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// toUpperCase leaves these Chinese captions unchanged, so the equals check against
				// PS still matches the delivery page.
				currentTitle = titles.get(position % titles.size())
						.toUpperCase();
				if (currentTitle != null && PS.equals(currentTitle)) {
					btn_mx.setText("打印");
					if (Rights.isGranted("/cx/cxPsDelivery!printList.action*")) {
						btn_mx.setVisibility(View.VISIBLE);
					}
				} else {
					btn_mx.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// With no rights there are no pages, and currentTitle stays null. The activity stays open
		// after the toast, and search returns early.
		if (titles.size() == 0) {
			showToast("您没有权限查询");
			return;
		}
		// Set here because the listener reports only later page changes, so search works on the
		// first page before any swipe.
		currentTitle = titles.get(0);
	}

	public void search(View v) {
		// Guards against the null currentTitle left when no page exists.
		if (titles.size() == 0) {
			return;
		}
		List<Fragment> array = fm.getFragments();
		// The casts depend on currentTitle naming the page at the pager's current item, which the
		// listener keeps in step.
		if (currentTitle.equals(ZC)) {
			CxPsShipListFragment vh = (CxPsShipListFragment) getCurrentFragment();
			vh.tosearch(v);
		}
		if (currentTitle.equals(PS)) {
			CxPsDeliveryListFragment vh = (CxPsDeliveryListFragment) getCurrentFragment();
			vh.search(v);
		}
		if (currentTitle.equals(QD)) {
			CxPsReturnListFragment vh = (CxPsReturnListFragment) getCurrentFragment();
			vh.tosearch(v);
		}

	}

	class TabAdapter extends FragmentPagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each position's fragment is picked by its title, so pages follow the order of
			// titles; null is returned only for a title that is not one of the three.
			String title = (String) getPageTitle(position);
			if (title.equals(ZC))
				return (CxPsShipListFragment) FragmentFactory.getPageFragment(
						CxPsShipListFragment.class, Acitivity_This, "ship");
			else if (title.equals(PS))
				return (CxPsDeliveryListFragment) FragmentFactory
						.getPageFragment(CxPsDeliveryListFragment.class,
								Acitivity_This, "ps");
			else if (title.equals(QD))
				return (CxPsReturnListFragment) FragmentFactory.getPageFragment(
						CxPsReturnListFragment.class, Acitivity_This, "return");
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position % titles.size()).toUpperCase();
		}

		@Override
		public int getCount() {
			return titles.size();
		}
	}

	// 获取当前界面
	public Fragment getCurrentFragment() {
		// FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<item id>", and the
		// item id defaults to the position, so this finds the visible page's fragment. The result
		// is null if that page has not been created yet.
		ViewPager vp = (ViewPager) findViewById(R.id.pager);
		Fragment fm2 = fm.findFragmentByTag("android:switcher:" + R.id.pager
				+ ":" + vp.getCurrentItem());
		return fm2;
	}

	// 打印明细按钮
	public void searchMx(View v) {
		// Only the delivery page supports the print action.
		if (currentTitle != null && PS.equals(currentTitle)) {
			CxPsDeliveryListFragment vh = (CxPsDeliveryListFragment) getCurrentFragment();
			vh.add(v);
		}
	}
}

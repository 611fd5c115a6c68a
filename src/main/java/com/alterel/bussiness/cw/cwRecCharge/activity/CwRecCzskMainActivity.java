/*
 * Hosts up to three list fragments as ViewPager tabs, one for each permission the user holds. The
 * titles list drives the adapter's page count, the tab titles and which fragment getItem builds
 * for each position. The single search button in the layout is routed to the current page's
 * fragment, which is found by the tag FragmentPagerAdapter gives it. A page listener keeps
 * currentTitle and the button label in step with the selected tab.
 */
package com.alterel.bussiness.cw.cwRecCharge.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.fragment.CwRecBuyBillListFragment;
import com.alterel.bussiness.cw.cwRecCharge.fragment.CwRecCharSKListFragment;
import com.alterel.bussiness.cw.cwRecCharge.fragment.CwRecChargeListFragment;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.fragment.FragmentFactory;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CwRecCzskMainActivity extends BaseActivity{
	
	// 充值		买单			收款
	private static final String CZ = "充值";
	private static final String MD = "买单";
	private static final String SK = "收款";
	private FragmentPagerAdapter adapter;
	private FragmentManager fm;
	private TabPageIndicator indicator;
	
	public Button btn_search;

	private List<String> titles;
	private String currentTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cw_rec_czsk_main);
		titles = new ArrayList<String>();
		currentTitle = null;

		btn_search = (Button)findViewById(R.id.btn_search);
		
		// Tabs are added in the fixed order CZ, MD, SK, so a tab's position depends on which of
		// the other rights are granted.
		if(Rights.isGrantedById("859900")) 
			titles.add(CZ);
			
		if(Rights.isGrantedById("859902") ) 
			titles.add(MD);
		
		if(Rights.isGrantedById("859901")) 
			titles.add(SK);
		
		
		fm = getSupportFragmentManager();
		adapter = new TabAdapter(fm);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				// Positions stay below getCount, so the modulo leaves the index unchanged. With
				// three tabs, position 2 maps to index 2.
				int index = position % titles.size();
				currentTitle = titles.get(index).toUpperCase();
				// The label is reset first so that any tab other than CZ shows the filter label,
				// and only CZ switches it to refresh.
				btn_search.setText("筛选");
				// 充值：刷新；买单、收款：筛选
				if(CZ.equals(currentTitle)) {
					btn_search.setText("刷新");
				}
			}
		});

		// With no rights there are no tabs, so currentTitle stays null; search returns early for
		// that reason.
		if (titles.size() == 0) {
			showToast("您没有权限查询");
			return;
		} else {
			currentTitle = titles.get(0);
		}
	}

	
	public void search(View v) {
		if (titles.size() == 0) {
			return;
		}
		// Each cast must match the fragment class that getItem creates for the same title.
		if (currentTitle.equals(CZ)) {
			CwRecChargeListFragment fragment = (CwRecChargeListFragment) getCurrentFragment();
			fragment.tosearch(v);
		} else if (currentTitle.equals(MD)) {
			CwRecBuyBillListFragment fragment = (CwRecBuyBillListFragment) getCurrentFragment();
			fragment.tosearch(v);
		} else if (currentTitle.equals(SK)) {
			CwRecCharSKListFragment fragment = (CwRecCharSKListFragment) getCurrentFragment();
			fragment.tosearch(v);
		}
	}

	
	class TabAdapter extends FragmentPagerAdapter {
		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The fragment is chosen by title, not by position, because the positions shift with
			// the granted rights. CZ comes from getBaseFragment and the other two from
			// getPageFragment.
			String currentTitle = (String) getPageTitle(position);

			if (currentTitle.equals(CZ)) {
				return (CwRecChargeListFragment) FragmentFactory.getBaseFragment(
						CwRecChargeListFragment.class, Acitivity_This, "charge");
			} else if (currentTitle.equals(MD)) {
				return (CwRecBuyBillListFragment) FragmentFactory.getPageFragment(
						CwRecBuyBillListFragment.class, Acitivity_This, "buy_bill");
			} else if (currentTitle.equals(SK)) {
				return (CwRecCharSKListFragment) FragmentFactory.getPageFragment(
						CwRecCharSKListFragment.class, Acitivity_This, "s_k");
			}
			// Reached only if a title matches none of the three constants.
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			int index = position % titles.size();
			return titles.get(index).toUpperCase();
		}

		@Override
		public int getCount() {
			// The page count equals the number of granted tabs and can be zero.
			return titles.size();
		}
	}

	/**
	 * FragmentPagerAdapter tags each fragment as "android:switcher:<pager id>:<item id>", and the
	 * item id defaults to the position. The result is null if that page has not been created yet.
	 */
	public Fragment getCurrentFragment() { // 根据tab的下标+ViewPager的id来找到对应的Fragment
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		return fm.findFragmentByTag("android:switcher:"
				+ R.id.pager + ":" + pager.getCurrentItem());
	}
}

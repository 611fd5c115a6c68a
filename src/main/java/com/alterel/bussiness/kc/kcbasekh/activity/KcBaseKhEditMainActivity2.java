/*
 * Shows the same customer edit screen as pages of a ViewPager driven by a TabPageIndicator, with
 * one fragment per entry in titles. TabAdapter turns each position into a title and the title into
 * a fragment from FragmentFactory. The static flags isHpEdit and isXlEdit are reset in onCreate;
 * while one is set, the page listener sends the user back to that page. A record without a WldwId
 * is held on the info page. Otherwise, selecting the price or route page calls init() on the
 * fragment found by FragmentPagerAdapter's tag.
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

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.fragment.KcBaseKhEditFragment;
import com.alterel.bussiness.kc.kcbasekh.fragment.KcBaseKhHpListFragment;
import com.alterel.bussiness.kc.kcbasekh.fragment.KcBaseKhXlEditFragment;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.fragment.FragmentFactory;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class KcBaseKhEditMainActivity2 extends BaseActivity{
	
	private static final String CT = "餐厅信息";
	private static final String HP = "货品价格";
	private static final String XL = "所属线路";

	/**
	 * Static, so it is shared process-wide and overwritten by each onCreate.
	 */
	public static KcBaseKh voInfo;

	/**
	 * While true, selecting any page other than the price page is refused; it takes priority over
	 * isXlEdit.
	 */
	public static boolean isHpEdit;
	
	public static boolean isXlEdit;
	
	private FragmentPagerAdapter adapter;
	
	private FragmentManager fm;
	
	/**
	 * Page order follows this list: CT first, XL last, and HP between them only with the price
	 * permission, so there are two or three pages.
	 */
	private List<String> titles = new ArrayList<String>();

	private String currentTitle = null;
	
	private TabPageIndicator indicator;
	
	public static Button btnDelete;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.kc_basekh_edit_main_activity2);
		
		btnDelete = (Button) findViewById(R.id.btn_delete);
		
		// These static flags outlive earlier instances, so they are cleared before the pager can
		// fire page changes.
		isHpEdit = false;
		isXlEdit = false;
		
		titles.add(CT);
		if (Rights.isGranted("/kc/kcBaseKhHp.action*")) {
			titles.add(HP);
		}
		titles.add(XL);
		
		voInfo = (KcBaseKh)getIntent().getSerializableExtra("voInfo");
		
		if(voInfo==null || voInfo.getWldwId()==null){
			btnDelete.setVisibility(View.GONE);
		}
		
		fm = getSupportFragmentManager();
		adapter = new TabAdapter(fm);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int num) {
				// The modulo keeps the index in range: with three titles, num 2 gives index 2, the
				// route title; toUpperCase leaves these Chinese titles unchanged.
				currentTitle = titles.get(num % titles.size()).toUpperCase();
				if(isHpEdit && !HP.equals(currentTitle)){
					showToast("请先保存货品价格");
					// Sends the pager back to position 1, which is the price page when it was
					// granted.
					indicator.setCurrentItem(1);
				}
				else if(isXlEdit && !XL.equals(currentTitle)){
					showToast("请先保存线路信息");
	                indicator.setCurrentItem(2);
				}
				else if(!isHpEdit && !isXlEdit && !CT.equals(currentTitle) && (voInfo==null || voInfo.getWldwId()==null)){
					showToast("请先保存餐厅信息");
	                indicator.setCurrentItem(0);
				}
				else if(!isHpEdit && !isXlEdit && !CT.equals(currentTitle) && (voInfo!=null && voInfo.getWldwId()!=null) ){
					if (HP.equals(currentTitle)) {
						KcBaseKhHpListFragment cFragment = (KcBaseKhHpListFragment) getCurrentFragment();
						cFragment.init();
					}
					else if(XL.equals(currentTitle)){
						KcBaseKhXlEditFragment cFragment = (KcBaseKhXlEditFragment) getCurrentFragment();
						cFragment.init();
					}
				}
			}
        });
        
        if(titles.size() == 0){
        	showToast("您没有权限查询");
        	return;
        }
        
        // The first page is CT, since CT is always added first.
        currentTitle = titles.get(0);
	}
	
	/**
	 * 返回KcBaseKh对象
	 */
	public KcBaseKh getKcBaseKh(){
		// Returns the static record, i.e. the one loaded by the latest onCreate.
		return voInfo;
	}
	/**
	 * 删除
	 */
	public void delete(View v){
		// Page 0 is selected first; the CT fragment is always page 0, so it is looked up by that position.
		indicator.setCurrentItem(0);
		KcBaseKhEditFragment cFragment = (KcBaseKhEditFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		cFragment.delete();
	}
	/**
	 * 返回
	 */
	public void bakemain(View v){
		this.finish();
	}
	
	class TabAdapter extends FragmentPagerAdapter {
		public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	// The title chosen for a position decides which fragment class is built; an unknown
        	// title yields null.
        	String title = (String) getPageTitle(position);
        	
			if (title.equals(CT)) {
				// Each fragment type is requested from FragmentFactory with this activity and its
				// own short key.
				return (KcBaseKhEditFragment) FragmentFactory
						.getBaseFragment(KcBaseKhEditFragment.class,
								Acitivity_This, "CT");
			} else if (title.equals(HP)) {
				return (KcBaseKhHpListFragment) FragmentFactory
						.getBaseFragment(KcBaseKhHpListFragment.class,
								Acitivity_This, "HP");
			} else if (title.equals(XL)) {
				return (KcBaseKhXlEditFragment) FragmentFactory
						.getBaseFragment(KcBaseKhXlEditFragment.class,
								Acitivity_This, "XL");
			} 
			return null;
        }
        
        @Override
		public CharSequence getPageTitle(int position) {
			// Uses the same modulo indexing as the page listener, so titles and pages stay
			// aligned.
			return titles.get(position % titles.size()).toUpperCase();
		}

		@Override
		public int getCount() {
			return titles.size();
		}
	}
	
	/**
	 * FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so this
	 * returns the fragment at the selected position, or null if that page has not been created
	 * yet.
	 */
	public Fragment getCurrentFragment(){
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		return fm.findFragmentByTag("android:switcher:" + R.id.pager + ":"
				+ pager.getCurrentItem());
	}
}

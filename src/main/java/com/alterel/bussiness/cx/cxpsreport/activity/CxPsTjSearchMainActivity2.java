/*
 * Hosts the delivery statistics screen as a swipeable tab strip whose tabs depend on the user's
 * rights. onCreate adds one label per granted rights path, and TabAdapter turns each label into
 * the matching list fragment through FragmentFactory. The page-change listener keeps currentTitle
 * in step with the visible tab and hides the detail button on the line, goods and salesman tabs.
 * The search and detail buttons call search and searchMx. Those methods find the visible fragment
 * by its pager tag and forward the click to it according to currentTitle.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.fragment.FragmentFactory;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CxPsTjSearchMainActivity2 extends BaseActivity{
	
	private TabPageIndicator indicator;//viewpageIndicator标签
	private List<String> titles=new ArrayList<String>();//标签标题
	private FragmentPagerAdapter adapter;
	private LayoutInflater layoutInflater;
	private FragmentManager fm;
	/**
	 * Label of the visible tab. It stays null until onCreate picks the first tab, and search and
	 * searchMx compare it against the label constants.
	 */
	private String currentTitle=null;//当前标签标题
	public static Button btn_mx,btnDelete;//明细按钮、删除按钮
	/**
	 * Assigned in onCreate; each new instance of this activity overwrites it.
	 */
	public static CxPsTjSearchMainActivity2 instance=null;//当前类对象实例
	
	/**
	 * Tab labels. The titles list, TabAdapter.getItem and both button handlers all compare against
	 * these, so each label must stay identical across them.
	 */
	private final static String CT="餐厅";
	private final static String XL="线路";
	private final static String HP="货品";
	private final static String SJ="司机";
	
	private final static String YWY = "业务员";
	private final static String SHY = "送货员";
	
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getKhInfo";
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cx_ps_search_main_activity2);
		btn_mx=(Button) findViewById(R.id.btn_mx);
		btn_mx.setVisibility(View.VISIBLE);
		TextView tv_searchtitle = (TextView)findViewById(R.id.tv_searchtitle);
		tv_searchtitle.setText("配送统计");
		layoutInflater=LayoutInflater.from(this);
		instance=this;

		// Tabs appear in this fixed order, one per granted rights path. For example, with only the
		// goods and driver paths granted, titles is [货品, 司机] and position 0 is the goods tab.
		if(Rights.isGranted("/cx/cxPsDelivery!CtPsTj.action")){
				titles.add(CT);
		}
		if(Rights.isGranted("/cx/cxPsDelivery!getPsLine.action")){
				titles.add(XL);
		}
		if(Rights.isGranted("/cx/cxPsDelivery!getPssptjData.action")){
				titles.add(HP);
		}
		if(Rights.isGranted("/cx/cxPsDelivery!SjPsTj.action")){
				titles.add(SJ);
		}
		if(Rights.isGranted("/cx/cxPsReport!getYwyPsSum.action")){
				titles.add(YWY);
		}
		if(Rights.isGranted("/cx/cxPsDelivery!getCxPsyTj.action?type=cxPsPsytj")){
				titles.add(SHY);
		}
		
		fm=getSupportFragmentManager();
		adapter = new TabAdapter(fm);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		
		//注册监听，切换标签时记录当前标签并控制明细按钮的显示
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// toUpperCase leaves these Chinese labels unchanged, so the result still equals
				// the constants. The modulo keeps the index inside titles.
				currentTitle=titles.get(position%titles.size()).toUpperCase();
				// The detail button is hidden on exactly the tabs whose branch in searchMx does
				// nothing.
				if(XL.equals(currentTitle)||HP.equals(currentTitle)||YWY.equals(currentTitle)){
					btn_mx.setVisibility(View.GONE);
				}else{
					btn_mx.setVisibility(View.VISIBLE);
				}
			}
		});
		indicator.setCurrentItem(0);
		
		// With no granted tabs the pager has no pages and currentTitle stays null. Every branch of
		// search and searchMx is then false, so the buttons do nothing.
		if(titles.size()==0){
			showToast("您没有权限查询");
			return;
		}else{
			// ViewPager does not report a selection when setCurrentItem targets the item it
			// already shows. Because of that, currentTitle for the first tab is set directly here
			// rather than by the listener.
			currentTitle=titles.get(0);
		}
	}

	/**
	 * 明细按钮
	 * @param v
	 */
	public void searchMx(View v){
		FragmentManager fragmentManager = fm;
		List<Fragment> fragments = fragmentManager.getFragments();
		if(currentTitle!=null&&CT.equals(currentTitle)){
			// The cast holds only because TabAdapter.getItem builds this fragment class for this
			// label.
			CxPsCtPsTjListFragment cxPsCtPsTjCze=(CxPsCtPsTjListFragment)getCurrentFragment();
			cxPsCtPsTjCze.hpTj(v);
		}else if(XL.equals(currentTitle)){//线路
			//带更新
		}else if(HP.equals(currentTitle)){//商品

		}else if(SJ.equals(currentTitle)){//司机
			CxPsSjPsTjListFragment cxPsSjPsTj = ((CxPsSjPsTjListFragment)getCurrentFragment());
			cxPsSjPsTj.PsyHpTj(v);		
		}else if(YWY.equals(currentTitle)){//业务员
			//带更新
		}else if(SHY.equals(currentTitle)){//送货员
			CxPsPsyPsTjListFragment cxPsPsyPsTjMx = ((CxPsPsyPsTjListFragment)getCurrentFragment());
			cxPsPsyPsTjMx.PsyHpTj(v);		
		}
	}
	
	/**
	 * 查询按钮
	 * @param v
	 */
	public void search(View v){
		if(currentTitle!=null&&CT.equals(currentTitle)){
			CxPsCtPsTjListFragment cxPsCtPsTj=(CxPsCtPsTjListFragment)getCurrentFragment();
			cxPsCtPsTj.tosearch(v);
		}else if(XL.equals(currentTitle)){
			CxPsXlPsTjListFragment cxPsXlPsTj=(CxPsXlPsTjListFragment)getCurrentFragment();
			cxPsXlPsTj.search(v);;
		}else if(HP.equals(currentTitle)){
			CxPsHpPsTjListFragment cxPsHpPsTj=(CxPsHpPsTjListFragment)getCurrentFragment();
			cxPsHpPsTj.tosearch(v);
		}else if(SJ.equals(currentTitle)){
			CxPsSjPsTjListFragment cxpsSjPsTj = (CxPsSjPsTjListFragment)getCurrentFragment();
			cxpsSjPsTj.tosearch(v);
		}else if(YWY.equals(currentTitle)){
			CxPsYwyPsTjListFragment cxpsYwyPsTj = (CxPsYwyPsTjListFragment)getCurrentFragment();
			cxpsYwyPsTj.tosearch(v);
		}else if(SHY.equals(currentTitle)){
			CxPsPsyPsTjListFragment cxPsPsyPsTj = (CxPsPsyPsTjListFragment)getCurrentFragment();
			cxPsPsyPsTj.tosearch(v);
		}
	}
	
	
	public void bakemain(View v){
		finish();
	}
	
	/**
	 * 获取Tab显示的内容
	 * @param result 
	 * @return
	 */
	private View getTabItemView(String result){
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(result);
		return view;
	}
	
	/**
	 * Relies on FragmentPagerAdapter tagging each fragment it adds as android:switcher:<pager
	 * id>:<position>. findFragmentByTag gives null if the visible page's fragment has not been
	 * added yet.
	 */
	public Fragment getCurrentFragment() {
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		return fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
	}

	class TabAdapter extends FragmentPagerAdapter{

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Maps the position back to its label and builds the matching fragment, passing a
			// short code per tab as the third argument. A label that matches no constant yields
			// null.
			String label = getPageTitle(position).toString();
			if(label.equals(CT)){
				return (CxPsCtPsTjListFragment)FragmentFactory.getBaseFragment(CxPsCtPsTjListFragment.class, Acitivity_This,"CT");
			}else if(label.equals(XL)){
				return (CxPsXlPsTjListFragment)FragmentFactory.getBaseFragment(CxPsXlPsTjListFragment.class, Acitivity_This,"XL");
			}else if(label.equals(HP)){
				return (CxPsHpPsTjListFragment)FragmentFactory.getBaseFragment(CxPsHpPsTjListFragment.class, Acitivity_This,"HP");
			}else if(label.equals(SJ)){
				return (CxPsSjPsTjListFragment)FragmentFactory.getBaseFragment(CxPsSjPsTjListFragment.class, Acitivity_This,"SJ");
			}else if(label.equals(YWY)){
				return (CxPsYwyPsTjListFragment)FragmentFactory.getBaseFragment(CxPsYwyPsTjListFragment.class, Acitivity_This,"YWY");
			}else if(label.equals(SHY)){
				return (CxPsPsyPsTjListFragment)FragmentFactory.getBaseFragment(CxPsPsyPsTjListFragment.class, Acitivity_This,"SHY");
			}else{
				return null;
			}
		}
		
		@Override
		public int getCount() {
			// One page per granted label, so the pager is empty when no rights are granted.
			return titles.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position%titles.size()).toUpperCase();
		}
	}

}

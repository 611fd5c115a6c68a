/*
 * Hosts a two-tab pager for sign-off lists. Tab titles come from the titles list, TabAdapter turns
 * each title into its fragment through FragmentFactory, and the TabPageIndicator drives the
 * ViewPager. The page-change listener keeps currentTitle in step with the visible tab. search,
 * which takes a View, uses currentTitle to choose which fragment type to cast the current page to
 * before calling its tosearch. getCurrentFragment finds that page by the tag FragmentPagerAdapter
 * gives its fragments, so the page must already have been added by the adapter.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.icyt.android.R;

import com.alterel.bussiness_offline_ps.cxpsdelivery.fragment.CxPsSignNoFragment;
import com.alterel.bussiness_offline_ps.cxpsdelivery.fragment.CxPsSignYesFragment;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.fragment.FragmentFactory;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 签收主页，签收页面结合tab要求使用。
 */
public class CxPsSignListMainActivity extends BaseActivity {
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; requesting it after
        // content is set makes the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cx_ps_sign_list_main);
        btn_search = (Button) findViewById(R.id.btn_search);
        // Tab order follows insertion order: position 0 is the unsigned list and position 1 the
        // signed list, and getCount and getPageTitle both read this same list.
        titles.add(NO);
        titles.add(YES);
        fm = getSupportFragmentManager();
        //初始化FragmentPagerAdapter的对象adapter
        adapter = new TabAdapter(fm);
        //找到viewPager和indicator，这两个与Activity相关，所以不能在fragment中初始化了
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        //将adapter添加到viewPager中
        pager.setAdapter(adapter);
        //设定和viewPager进行绑定
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Uppercasing leaves these Chinese titles unchanged, so currentTitle still equals NO
            // or YES, which search compares against.
            @Override
            public void onPageSelected(int position) {
                //监视滑动，切换相应的currentTitle
                currentTitle=titles.get(position%titles.size()).toUpperCase();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if(titles.size()==0){
            showToast("您没有权限查询");
            return;
        }
        //取当前第一操作
        currentTitle=titles.get(0);
    }

    class TabAdapter extends FragmentPagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment is chosen by the tab's title text rather than its index, so reordering
            // titles reorders the fragments with them; the third argument to FragmentFactory is a
            // fixed label for each type.
            if(((String)getPageTitle(position)).equals(NO)) {
                CxPsSignNoFragment bf = (CxPsSignNoFragment) FragmentFactory.getPageFragment(CxPsSignNoFragment.class, Acitivity_This, "NO");
                return bf;
            }

            if(((String)getPageTitle(position)).equals(YES)) {
                CxPsSignYesFragment cf = (CxPsSignYesFragment) FragmentFactory.getPageFragment(CxPsSignYesFragment.class, Acitivity_This, "YES");//已签收;
                return cf;
            }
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

    public void search(View v) {
        // The cast matches the fragment type getItem created for that title; if currentTitle
        // equals neither constant, neither branch runs and nothing happens.
        if (currentTitle != null && YES.equals(currentTitle)) {
            (( CxPsSignYesFragment ) getCurrentFragment()).tosearch(v);
        } else if (NO.equals(currentTitle)) {
            (( CxPsSignNoFragment ) getCurrentFragment()).tosearch(v);
        }
    }


    public Fragment getCurrentFragment() {
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter adds each page under the tag "android:switcher:<pager
        // id>:<position>", so rebuilding that tag for the current item finds the live fragment;
        // the lookup returns null if that page has not been added yet.
        String tag = "android:switcher:" + R.id.pager + ":" + pager.getCurrentItem();
        return fm.findFragmentByTag(tag);
    }

    private TabPageIndicator indicator;
    private FragmentManager fm;
    private FragmentPagerAdapter adapter;
    private List<String> titles = new ArrayList<String>();
    /**
     * Set in onCreate to the first title and updated on each page selection; search reads it to
     * decide the fragment type.
     */
    private String currentTitle = null;
    public static Button btn_search;
    private static final String NO = "未签名";
    private static final String YES = "已签名";
}

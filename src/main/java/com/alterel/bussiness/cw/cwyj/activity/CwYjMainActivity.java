/*
 * Shows up to two list fragments as tabs in a ViewPager and forwards the screen's search and add
 * clicks to whichever fragment is on screen. The titles list is filled in onCreate from two Rights
 * checks. It sets both the page count and the fragment type of each page. currentTitle follows the
 * selected page and picks the fragment class to cast to. With neither right the pager is empty, a
 * toast is shown, and search and add return at once.
 */
package com.alterel.bussiness.cw.cwyj.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwyj.fragment.CwYjInListFragment;
import com.alterel.bussiness.cw.cwyj.fragment.CwYjOutListFragment;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.fragment.FragmentFactory;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CwYjMainActivity extends BaseActivity {

    private static final String IN = "收押金";
    private static final String OUT = "退押金";

    private List<String> titles = new ArrayList<>();

    private FragmentPagerAdapter adapter;

    private FragmentManager fm;

    private String currentTitle = null;

    private TabPageIndicator indicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, which the next line respects.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cw_yj_main);

        //先验证权限
        if (Rights.isGrantedById("8101")) {
            // Tabs follow the order of the checks, so with both rights IN is page 0 and OUT is
            // page 1.
            titles.add(IN);
        }
        if (Rights.isGrantedById("8102")) {
            titles.add(OUT);
        }

        fm = getSupportFragmentManager();
        adapter = new TabAdapter(fm);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The modulo keeps the index inside titles. toUpperCase leaves the Chinese titles
                // unchanged, so the value still equals IN or OUT.
                currentTitle = titles.get(i % titles.size()).toUpperCase();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The pager and listener are wired before this check; on return currentTitle stays null,
        // which is why search and add test titles first.
        if (titles.size() == 0) {
            this.showToast("您没有权限查询");
            return;
        }

        //初始化title
        currentTitle = titles.get(0);
    }

    public void search(View v) {

        if (titles.size() == 0) return;

        // The cast holds because getItem gives the IN title a CwYjInListFragment page.
        if (currentTitle.equals(IN)) {
            ((CwYjInListFragment) getCurrentFragment()).search(v);
        }

        if (currentTitle.equals(OUT)) {
            ((CwYjOutListFragment) getCurrentFragment()).search(v);
        }
    }

    public void add(View v) {
        if (titles.size() == 0) return;

        if (currentTitle.equals(IN)) {
            ((CwYjInListFragment) getCurrentFragment()).add(v);
        }

        if (currentTitle.equals(OUT)) {
            ((CwYjOutListFragment) getCurrentFragment()).add(v);
        }
    }

    class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // The page title picks the fragment class; a title that is neither IN nor OUT yields
            // null.
            String name = (String) getPageTitle(position);

            if (name.equals(IN)) {
                return (CwYjInListFragment) FragmentFactory.getPageFragment(CwYjInListFragment.class, Acitivity_This, "IN");
            }
            if (name.equals(OUT)) {
                return (CwYjOutListFragment) FragmentFactory.getPageFragment(CwYjOutListFragment.class, Acitivity_This, "OUT");
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Same modulo as onPageSelected, keeping the position inside titles.
            return titles.get(position % titles.size()).toUpperCase();
        }

        @Override
        public int getCount() {
            return titles.size();
        }


    }

    public Fragment getCurrentFragment() {
        ViewPager vp = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager id>:<item
        // id>, and the item id defaults to the position, so page 1 is found under the pager id
        // followed by ":1". This returns null until that page has been created.
        return fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + vp.getCurrentItem());
    }
}

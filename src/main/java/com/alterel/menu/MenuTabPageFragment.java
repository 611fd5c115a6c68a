/*
 * Shows one top-level menu tab as a title bar, a tab indicator and a ViewPager with one
 * MenuPageFragment per sub-tab title that MenuUtil returns for the tab name. onCreateView resolves
 * the activity and tab name, builds the adapter (whose constructor fills the page list), and only
 * then sizes the page-change listener from that list. The left and right header icons and swipes
 * past the first or last page open the host MenuActivity's sliding menus, so the host activity
 * must be a MenuActivity.
 */
package com.alterel.menu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.MenuUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MenuTabPageFragment extends Fragment {

    /**
     * Set directly by newInstance, or taken from getActivity() when the fragment was recreated
     * without it; it is always cast to MenuActivity.
     */
    private Activity activity;
    private String tabName;
    /**
     * Sub-tab titles for this tab; a position indexes both this list and tabPageFragments.
     */
    private List<String> subDatas;
    private TabPageIndicator menuPageIndicator;
    private ViewPager menuPager;
    private List<Fragment> tabPageFragments = new ArrayList<Fragment>();

    /**
     * The fields are set for immediate use, and tabName is also stored in the arguments because a
     * fragment the system recreates has only its arguments, not these fields.
     */
    public static MenuTabPageFragment newInstance(Activity activity, String tabName) {
        MenuTabPageFragment fragment = new MenuTabPageFragment();
        fragment.activity = activity;
        fragment.tabName = tabName;
        Bundle args = new Bundle();
        args.putString("tabName", tabName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_content_tabpage_frame,
                container, false);
        // After recreation through the no-arg constructor both fields are null, so they are
        // rebuilt from the host and the arguments.
        if (activity == null) {
            activity = getActivity();
        }
        if (tabName == null && getArguments() != null) {
            tabName = getArguments().getString("tabName");
        }
        subDatas = MenuUtil.getInstance().getSubTabs(tabName);

        ((ImageView) view.findViewById(R.id.iv_menu_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuActivity)activity).showMenu();
            }
        });
        ((ImageView) view.findViewById(R.id.iv_menu_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuActivity)activity).showSecondaryMenu();
            }
        });

        ((TextView) view.findViewById(R.id.tv_menu_page_title)).setText(tabName);
        menuPageIndicator = (TabPageIndicator) view.findViewById(R.id.menu_tpi);
        menuPager = (ViewPager) view.findViewById(R.id.menu_pager);
        menuPager.removeAllViews();
        // The adapter constructor fills tabPageFragments, so this must run before the size is read
        // for the listener below.
        menuPager.setAdapter(new MenuFragmePageAdapter(getChildFragmentManager()));
        menuPager.setCurrentItem(0);
        setMerginMode();

        menuPageIndicator.setViewPager(menuPager);
        // The last index is the page count minus one; with 4 sub-tabs, last is 3 and the pager
        // starts at 0.
        menuPageIndicator.setOnPageChangeListener(new MenuFragmePageChangeListener(tabPageFragments.size() - 1, 0));
        return view;
    }

    /**
     * Clearing first keeps the list from doubling when the view is created again; the fragments
     * are built in the same order as subDatas.
     */
    private void buildMenuPageFragments() {
        tabPageFragments.clear();
        if (subDatas == null || subDatas.size() == 0) {
            return;
        }
        for (String subTitle : subDatas) {
            tabPageFragments.add(MenuPageFragment.newInstance(activity, subTitle, true));
        }
    }

    private void setMerginMode() {
        // 0: 仅在边缘触摸时滑出菜单
        ((MenuActivity) activity).getSlidingMenu().setTouchModeAbove(0);
    }

    class MenuFragmePageAdapter extends FragmentStatePagerAdapter {

        public MenuFragmePageAdapter(FragmentManager fm) {
            super(fm);
            buildMenuPageFragments();
        }

        @Override
        public int getCount() {
            // The count comes from subDatas, the same list the pages were built from, so titles
            // and pages stay aligned.
            return subDatas.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for this position rather than creating a new one.
            return tabPageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subDatas.get(position);
        }
    }

    /**
     * Turns a drag that cannot move the pager into a sliding-menu open: a swipe on the first page
     * opens the left menu, and one on the last page opens the right menu.
     */
    class MenuFragmePageChangeListener implements ViewPager.OnPageChangeListener {

        private int last;
        private int currentPosition;
        /**
         * Pixel offsets reported since the last drag began; it stays 0 when the pager is already
         * at an edge and cannot move.
         */
        private int countScroll = 0;


        public MenuFragmePageChangeListener(int last, int currentPosition) {
            this.last = last;
            this.currentPosition = currentPosition;
        }


        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                countScroll = 0;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Example: on page 0 a rightward drag produces no offset, so countScroll stays 0
                // and the left menu opens. With a single page, position 0 is also last, and the
                // left menu wins.
                if (countScroll == 0) {
                    if (currentPosition == 0) {
                        ((MenuActivity) activity).getSlidingMenu().showMenu();
                    } else if (currentPosition == last) {
                        ((MenuActivity) activity).getSlidingMenu().showSecondaryMenu();
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            countScroll += positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Sets the edge-only touch mode again after each page change.
            setMerginMode();
        }

    }

}

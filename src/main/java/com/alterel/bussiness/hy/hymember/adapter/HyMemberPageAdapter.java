/*
 * Pager adapter for the member form. It builds its three page fragments once in the constructor,
 * one for each title and layout in the same order. getItem returns those same instances, so the
 * activity can reach each page's widgets by index 0 to 2.
 */
package com.alterel.bussiness.hy.hymember.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymember.entity.HyMember;
import com.alterel.bussiness.hy.hymember.fragment.HyMemberPageFragment;

import java.util.ArrayList;
import java.util.List;

public class HyMemberPageAdapter extends FragmentStatePagerAdapter {

	/**
	 * Tab titles for the indicator; index i pairs with layoutIds[i], and the build loop runs over
	 * the length of this array.
	 */
	private String[] titles = {"会员信息", "卡信息", "签单信息"};

    private int[] layoutIds = {R.layout.hy_hymember_detail_basic, R.layout.hy_hymember_detail_card, R.layout.hy_hymember_detail_sign};
	private List<Fragment> pageFragments = new ArrayList<Fragment>();

    private Activity activity;
    private HyMember hyMember;
    private boolean isUpdate; //是否是修改页面，默认为false

    public HyMemberPageAdapter(FragmentManager fm, Activity activity, HyMember hyMember, boolean isUpdate) {
        super(fm);
        this.activity = activity;
        this.hyMember = hyMember;
        this.isUpdate = isUpdate;

        buildPageFragments();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment rather than creating a new one.
        return pageFragments.get(position);
    }

    @Override
    public int getCount() {
        return pageFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    private void buildPageFragments(){
    	HyMemberPageFragment fragment = null;
        for (int i = 0; i < titles.length; i++) {
            fragment = HyMemberPageFragment.newInstance(activity, layoutIds[i], hyMember, isUpdate);
            pageFragments.add(fragment);
        }
    }
	
}

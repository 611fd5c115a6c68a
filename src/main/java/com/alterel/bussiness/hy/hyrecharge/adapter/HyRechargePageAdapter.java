/*
 * Creates one HyRechargePageFragment per title and layout pair once, in the constructor, and every
 * page shares the same recharge, member and edit flag. getItem returns those stored instances,
 * which lets the activity fetch page 1 and read its views directly.
 */
package com.alterel.bussiness.hy.hyrecharge.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymember.entity.HyMember;
import com.alterel.bussiness.hy.hyrecharge.entity.HyRecharge;
import com.alterel.bussiness.hy.hyrecharge.fragment.HyRechargePageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员充值信息页面适配器
 
 */
public class HyRechargePageAdapter extends FragmentStatePagerAdapter {

	/********************对象*************************/
	private Activity activity;
	private HyRecharge hyRecharge;
	private HyMember hyMember;
	private boolean isUpdate;
	/********************常量*************************/
	private String[] titles = { "会员信息", "充值信息" };
	/**
	 * Parallel to titles: buildPageFragments indexes both arrays with the same i, so they must
	 * have the same length.
	 */
	private int[] layoutIds = { R.layout.hy_hyrecharge_detail_member,
			R.layout.hy_hyrecharge_detail_charge};

	/********************变量*************************/
	/**
	 * 各页签页面
	 */
	private List<Fragment> pageFragments;

	/**
	 * 会员充值信息页签适配器
	 * 
	 * @param fm
	 * @param activity
	 * @param hyRecharge
	 */
	public HyRechargePageAdapter(FragmentManager fm, Activity activity,
			HyRecharge hyRecharge, HyMember hyMember, boolean isUpdate) {
		super(fm);
		pageFragments = new ArrayList<Fragment>();
		this.activity = activity;
		this.hyRecharge = hyRecharge;
		this.hyMember = hyMember;
		this.isUpdate = isUpdate;
		buildPageFragments();
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the prebuilt instance instead of creating a new fragment on each call.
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

	/**
	 * 构建HyRechargePageFragment页面
	 */
	private void buildPageFragments() {
		for (int i = 0; i < titles.length; i++) {
			pageFragments.add(HyRechargePageFragment.newInstance(activity,
					layoutIds[i], hyRecharge, hyMember, isUpdate));
		}
	}

}

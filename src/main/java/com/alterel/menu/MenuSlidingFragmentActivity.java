/*
 * Puts BaseActivity under a SlidingActivityHelper, so the view given to setContentView slides
 * above a menu view given to setBehindContentView. The helper is created in onCreate, and the
 * lifecycle, view lookup, state saving and key callbacks are all passed to it after the platform's
 * own handling. onCreate also checks the menu definitions against the current user's rights. Every
 * view-setting and menu-moving method uses the helper, so subclasses may call them only after
 * super.onCreate has run.
 */
package com.alterel.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.alterel.common.util.MenuUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

/**
 * 带侧滑菜单的BaseActivity：setContentView 为中间内容，setBehindContentView 为左侧菜单，
 * 菜单(menus.xml)按当前用户的权限过滤
 */
public class MenuSlidingFragmentActivity extends BaseActivity {

	/**
	 * Set in onCreate and null before then. findViewById is the only method that allows for the
	 * null case.
	 */
	private SlidingActivityHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SlidingActivityHelper(this);
		mHelper.onCreate(savedInstanceState);
		// Runs after the helper exists but before subclass code in onCreate sets any menu view, so
		// the menus that are built see the filtered rights.
		MenuUtil.getInstance(getResources()).checkRights(ClientApplication.getCurUserRights());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Reaches the helper only after the subclass has registered its above and behind views
		// during onCreate.
		mHelper.onPostCreate(savedInstanceState);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		// Looks in the window content first. If nothing is found, it falls back to the helper's
		// views, such as those of the behind menu.
		T v = super.findViewById(id);
		// A null helper means the call came during super.onCreate, before the helper existed, so
		// the platform's result is returned as it is.
		if (v != null || mHelper == null)
			return v;
		return (T) mHelper.findViewById(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The helper adds its own entries to the same bundle after the platform's.
		mHelper.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		// Inflates without a parent and goes through the View overload, so every route ends in the
		// three-argument version that registers the view.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		// A view given without params fills its parent in both directions.
		setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, LayoutParams params) {
		super.setContentView(v, params);
		// Both the window and the helper get the view, so the helper can place it above the menu.
		mHelper.registerAboveContentView(v, params);
	}

	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(View v) {
		// The menu view always fills its parent, because this class has no overload that takes
		// params.
		mHelper.setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		return mHelper.getSlidingMenu();
	}

	public void toggle() {
		mHelper.toggle();
	}

	public void showContent() {
		mHelper.showContent();
	}

	public void showMenu() {
		mHelper.showMenu();
	}

	public void showSecondaryMenu() {
		mHelper.showSecondaryMenu();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper sees the key first. The activity's default handling runs only when the helper
		// returns false.
		return mHelper.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}
}

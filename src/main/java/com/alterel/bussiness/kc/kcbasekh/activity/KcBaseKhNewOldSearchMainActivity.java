/*
 * Hosts a tab screen with up to two tabs, each backed by an embedded list activity. A tab is added
 * only when the user holds its right. onCreate selects the first tab and keeps its tag in tabId,
 * and the tab change listener keeps tabId current. search() uses tabId to cast the current tab's
 * context to the matching list activity and calls its tosearch.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.Rights;

/** 启用、停用界面的主页面 */
public class KcBaseKhNewOldSearchMainActivity extends TabActivity {
	private LayoutInflater layoutInflater;
	TabHost tabHost;
	TabHost.TabSpec spec;
	Intent intent;
	/**
	 * Static reference to the live instance. onDestroy clears it only while it still points to
	 * this instance, so destroying an older instance does not wipe a newer one's reference.
	 */
	public static KcBaseKhNewOldSearchMainActivity currentActivity;
	public String tabId = "tab1";
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getKhInfo";
	public static Button btnDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cx_ps_search_main_activity);
		TextView tv = (TextView) findViewById(R.id.tv_searchtitle);
		tv.setText("新增停用客户");

		layoutInflater = LayoutInflater.from(this);
		getResources();
		tabHost = getTabHost();
		currentActivity = KcBaseKhNewOldSearchMainActivity.this;
		if (Rights.isGranted("/kc/kcBaseKh!GetNewKhList.action")) {
			intent = new Intent(this, KcBaseKhNewListActivity.class);
			spec = tabHost.newTabSpec("tab1")
					.setIndicator(getTabItemView("新增客户"))
					.setContent(intent);
			tabHost.addTab(spec);
		}
		if (Rights.isGranted("/kc/kcBaseKh!GetStopKhList.action")) {
			intent = new Intent(this, KcBaseKhStopListActivity.class);
			spec = tabHost.newTabSpec("tab2")
					.setIndicator(getTabItemView("停用客户"))
					.setContent(intent);
			tabHost.addTab(spec);
		}
		// Index 0 is whichever tab was added first. If only the stop-list right is granted, tabId
		// starts as "tab2" rather than the field's default "tab1".
		tabHost.setCurrentTab(0);
		tabId = tabHost.getCurrentTabTag();

		// 选项卡变化事件
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabs) {
				tabId = tabs;
			}
		});
	}

	/** 查询 跳转至查询页面 */
	public void search(android.view.View v) {
		// The casts assume tab1 hosts KcBaseKhNewListActivity and tab2 hosts
		// KcBaseKhStopListActivity. Any other tabId does nothing.
		if (tabId != null && "tab1".equals(tabId)) {
			((KcBaseKhNewListActivity) tabHost.getCurrentView().getContext())
					.tosearch(v);
		} else if ("tab2".equals(tabId)) {
			((KcBaseKhStopListActivity) tabHost.getCurrentView().getContext())
					.tosearch(v);
		}
	}

	@Override
	protected void onDestroy() {
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}

	/** 返回主页面 */
	public void bakemain(android.view.View v) {
		finish();
	}

	/** 改变 TabHost 样式 */
	private View getTabItemView(String name) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(name);
		return view;
	}
}

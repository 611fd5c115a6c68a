/*
 * Hosts up to three child screens as tabs: loading, delivery and counting. Each tab is added only
 * if the user holds its right id (512, 522 or 525), and each keeps a fixed tag, tab1 to tab3.
 * tabId tracks the selected tag and routes the header search button to the matching child
 * activity's own search method. The tab-change listener shows the static btn_mx as a print button
 * only on tab2, and searchMx forwards that button to the tab2 screen's add. activityInstance and
 * btn_mx are static fields set in onCreate.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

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

public class CxPsSearchMainActivity extends TabActivity{
	
	public static CxPsSearchMainActivity activityInstance;
	private LayoutInflater layoutInflater;
	TabHost tabHost;
	TabHost.TabSpec spec;
	Intent intent;
	public String tabId = "tab1";
	/**
	 * Stays true until the first permitted tab is added; that tab's tag then goes into tabId, so
	 * tabId matches tab index 0, which is selected below.
	 */
	public boolean defaultTabIndex = true;
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getKhInfo";
	public static Button btn_mx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cx_ps_search_main_activity);
		
		btn_mx = (Button) findViewById(R.id.btn_mx);
		
		layoutInflater = LayoutInflater.from(this);
		getResources();
		tabHost = getTabHost();
		activityInstance = this;
		
		// Tags stay fixed even when earlier tabs are skipped. With only 522 and 525 granted, the
		// tabs are tab2 and tab3 at indexes 0 and 1, and tabId starts as tab2.
		if(Rights.isGrantedById("512")){
			intent = new Intent(this, CxPsShipListActivityNew.class);
			spec = tabHost.newTabSpec("tab1").setIndicator(getTabItemView("装车")).setContent(intent);
			tabHost.addTab(spec);
			if (CxPsSearchMainActivity.this.defaultTabIndex) {
				CxPsSearchMainActivity.this.tabId = "tab1";
				CxPsSearchMainActivity.this.defaultTabIndex = false;
			}
		}
		if(Rights.isGrantedById("522")){
			intent = new Intent(this, CxPsDeliveryListOnOfflineActivityNew.class);
			spec = tabHost.newTabSpec("tab2").setIndicator(getTabItemView("配送")).setContent(intent);
			tabHost.addTab(spec);
			if (CxPsSearchMainActivity.this.defaultTabIndex) {
				CxPsSearchMainActivity.this.tabId = "tab2";
				CxPsSearchMainActivity.this.defaultTabIndex = false;
			}
		}
		if(Rights.isGrantedById("525")){
			intent = new Intent(this, CxPsDeliRetrunListActivityNew.class);
			spec = tabHost.newTabSpec("tab3").setIndicator(getTabItemView("清点")).setContent(intent);
			tabHost.addTab(spec);
			if (CxPsSearchMainActivity.this.defaultTabIndex) {
				CxPsSearchMainActivity.this.tabId = "tab3";
				CxPsSearchMainActivity.this.defaultTabIndex = false;
			}
		}
		// Index 0 is the first permitted tab, whose tag defaultTabIndex has already stored in
		// tabId.
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				CxPsSearchMainActivity.this.tabId = tabId;
				// On tab2 the button becomes a print button, shown only with the print-list right;
				// every other tab hides it.
				if (CxPsSearchMainActivity.this.tabId != null && "tab2".equals(CxPsSearchMainActivity.this.tabId)) {
					btn_mx.setText("打印");
					if (Rights.isGranted("/cx/cxPsDelivery!printList.action*")) {
						btn_mx.setVisibility(View.VISIBLE);
					}
				}else {
					btn_mx.setVisibility(View.GONE);
				}
			}
		});
	}
	
	
	/**
	 * Dispatch relies on tabId holding the current tab's tag. The tab1 and tab3 screens expose
	 * tosearch, while the tab2 screen exposes search.
	 */
	public void search(View v){
		if(tabId != null && "tab1".equals(CxPsSearchMainActivity.this.tabId)){
			// The current tab's screen (its view's context is a DecorContext, not the screen). The
			// cast depends on tabId matching the class added under that tag.
			CxPsShipListActivityNew vh = (CxPsShipListActivityNew)getCurrentActivity();
			vh.tosearch(v);
		}else if("tab2".equals(CxPsSearchMainActivity.this.tabId)){
			CxPsDeliveryListOnOfflineActivityNew vh = (CxPsDeliveryListOnOfflineActivityNew)getCurrentActivity();
			vh.search(v);
		}else if("tab3".equals(CxPsSearchMainActivity.this.tabId)){
			CxPsDeliRetrunListActivityNew vh = (CxPsDeliRetrunListActivityNew)getCurrentActivity();
			vh.tosearch(v);
		}
	}
	
	public void bakemain(View v){
		finish();
	}
	
	/**
	 * 返回页签显示控件
	 */
	private View getTabItemView(String name) {
		// Inflated with no parent; the caller attaches it as the tab indicator.
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(name);
		
		return view;
	}
	
	// 打印明细按钮
	public void searchMx(View v){
		// Only the delivery tab has a print action; on the other tabs the click does nothing.
		if(tabId != null && "tab2".equals(CxPsSearchMainActivity.this.tabId)){
			CxPsDeliveryListOnOfflineActivityNew vh = (CxPsDeliveryListOnOfflineActivityNew)getCurrentActivity();
			vh.add(v);
		}
	}
	
	
}

/*
 * Hosts the delivery statistics as tabs, each running its own list activity, and forwards the
 * header buttons to whichever tab is showing. onCreate adds a tab only when Rights grants the
 * matching server action. The tags tab1 to tab6 follow a fixed order, so the tags actually present
 * can have gaps. The tab change listener keeps tabId and the detail button's visibility in step
 * with the selection. search and searchMx read tabId to choose the list activity class to cast
 * getCurrentActivity() to and the method to call on it.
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

public class CxPsTjSearchMainActivity extends TabActivity{
	/**
	 * onCreate stores this activity here statically, so other classes can reach the host without
	 * being passed a reference.
	 */
	public static CxPsTjSearchMainActivity instance;// 保存本Activity的实例
	Intent intent;// Intent对象
	private LayoutInflater layoutInflater;
	TabHost tabHost;
	TabHost.TabSpec spec;
	public String tabId = "tab1";
	/**
	 * Static, so the buttons can be reached through the class. btn_mx is the detail button that
	 * triggers searchMx.
	 */
	public static Button btn_mx, btnDelete;

	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getKhInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cx_ps_search_main_activity);
		btn_mx = (Button) findViewById(R.id.btn_mx);
		btn_mx.setVisibility(View.VISIBLE);

		TextView textview = (TextView) findViewById(R.id.tv_searchtitle); // 标题
		textview.setText("配送统计");

		layoutInflater = LayoutInflater.from(this);
		getResources();
		tabHost = getTabHost();
		instance = this;
		// Each tab is added only if the user holds the right for its action path. The tag, not the
		// tab's position, identifies which activity a tab runs.
		if (Rights.isGranted("/cx/cxPsDelivery!CtPsTj.action") ) {
			intent = new Intent(this, CxPsCtPsTjListActivity.class);//餐厅统计
			spec = tabHost.newTabSpec("tab1").setIndicator(getTabItemView("餐厅"))
					.setContent(intent);
			tabHost.addTab(spec);
		}
		if (Rights.isGranted("/cx/cxPsDelivery!getPsLine.action") ) {
			intent = new Intent(this, CxPsDeliveryGetPsLineActivity.class); //线路统计
			spec = tabHost.newTabSpec("tab2").setIndicator(getTabItemView("线路")).setContent(intent);
			tabHost.addTab(spec);
		}
		if (Rights.isGranted("/cx/cxPsDelivery!executeGetListData.action?funcType=pssptj") ) {
			intent = new Intent(this, CxPsDeliReportListActivity.CxPsGoodsReportListActivity.class); //货品统计
			spec = tabHost.newTabSpec("tab3").setIndicator(getTabItemView("货品")).setContent(intent);
			tabHost.addTab(spec);
		}
		if (Rights.isGranted("/cx/cxPsDelivery!SjPsTj.action") ) {
			intent = new Intent(this, CxPsSjPsTjListActivity.class); //司机统计
			spec = tabHost.newTabSpec("tab4").setIndicator(getTabItemView("司机")).setContent(intent);
			tabHost.addTab(spec);
		}
		if (Rights.isGranted("/cx/cxPsReport!getYwyPsSum.action") ) {
			intent = new Intent(this, CxPsYwyPsTjListActivity.class); //业务员统计
			spec = tabHost.newTabSpec("tab5").setIndicator(getTabItemView("业务员")).setContent(intent);
			tabHost.addTab(spec);
		}
		if (Rights.isGranted("/cx/cxPsDelivery!getCxPsyTj.action?type=cxPsPsytj") ) {
			intent = new Intent(this, CxPsPsyTjListActivity.class); //送货员统计
			spec = tabHost.newTabSpec("tab6").setIndicator(getTabItemView("送货员")).setContent(intent);
			tabHost.addTab(spec);
		}


		// tabId starts as the tag of the first added tab and is then updated by the listener
		// below.
		tabHost.setCurrentTab(0);
		tabId = tabHost.getCurrentTabTag();
		// The listener is registered after the initial selection, so it reacts only to later tab
		// changes; until then btn_mx keeps the visibility set above.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabIds) {
				tabId = tabIds;
				// searchMx has no branch for tab2, tab3 or tab5, so the detail button is hidden
				// while one of them is showing.
				if("tab2".equals(tabId) || "tab3".equals(tabId) || "tab5".equals(tabId)){
					btn_mx.setVisibility(View.GONE);
				}else{
					btn_mx.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * Opens the goods detail of the current tab. tab1 calls hpTj, tab4 and tab6 call PsyHpTj, and
	 * any other tag leads to no action.
	 */
	public void searchMx(View view) {
		if (tabId != null && "tab1".equals(tabId)) {
			// A tab started from an intent hosts that activity's window; the current activity is
			// the list activity itself. The cast must match the class added for this tab id.
			CxPsCtPsTjListActivity activity1 = (CxPsCtPsTjListActivity) getCurrentActivity();
			activity1.hpTj(view);

		}else if(!"tab2".equals(tabId) && !"tab3".equals(tabId)){
			if("tab4".equals(tabId)){
				CxPsSjPsTjListActivity activity2 = (CxPsSjPsTjListActivity) getCurrentActivity();
				activity2.PsyHpTj(view);
			}else if (!"tab5".equals(tabId)){
				if("tab6".equals(tabId)){
					CxPsPsyTjListActivity activity2 = (CxPsPsyTjListActivity) getCurrentActivity();
					activity2.PsyHpTj(view);
				}
			}
		}
	}

	/**
	 * 搜索方法
	 *
	 * @param view
	 */
	public void search(View view) {
		// Each branch casts to the class added under that tag in onCreate, so a tag and its class
		// must be changed together.
		if (tabId != null && "tab1".equals(tabId)) {
			CxPsCtPsTjListActivity activity1 = (CxPsCtPsTjListActivity) getCurrentActivity();
				activity1.tosearch(view);

		}else if("tab2".equals(tabId)) {
			CxPsDeliveryGetPsLineActivity activity2 = (CxPsDeliveryGetPsLineActivity) getCurrentActivity();
			activity2.search(view);
		}else if("tab3".equals(tabId)) {

			CxPsDeliReportListActivity.CxPsGoodsReportListActivity activity2 = (CxPsDeliReportListActivity.CxPsGoodsReportListActivity) getCurrentActivity();
			activity2.tosearch(view);
		}else if("tab4".equals(tabId)){
			CxPsSjPsTjListActivity activity2 = (CxPsSjPsTjListActivity) getCurrentActivity();
			activity2.tosearch(view);
		}else if("tab5".equals(tabId)){
			CxPsYwyPsTjListActivity activity2 = (CxPsYwyPsTjListActivity) getCurrentActivity();
			activity2.tosearch(view);
		}else if("tab6".equals(tabId)){
			CxPsPsyTjListActivity activity2 = (CxPsPsyTjListActivity) getCurrentActivity();
			activity2.tosearch(view);
		}
	}

	/**
	 * 返回
	 *
	 * @param view
	 */
	public void bakemain(View view) {
		this.finish();
	}

	private View getTabItemView(String name) {
		// The view is inflated without a parent because it is handed to setIndicator as the tab's
		// indicator view.
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(name);
		return view;
	}

}

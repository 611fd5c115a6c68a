/*
 * Shows the customer edit screen as a TabActivity with a restaurant-info tab, a goods-price tab
 * (added only when Rights grants the price action) and a route tab. Each tab hosts a child
 * activity started from an Intent that carries the KcBaseKh received in the "voInfo" extra. Until
 * that record has a WldwId, the delete button is hidden and switching to any tab but the first
 * bounces back with a toast. Otherwise, choosing the price or route tab calls init() on that tab's
 * activity, and delete is forwarded to the first tab's activity.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.activity.KcBaseKhHpListActivity;
import com.alterel.common.util.Rights;

/**
 * 客户编辑主界面 显示 餐厅信息/货品价格/所属线路
 *
 */
public class KcBaseKhEditMainActivity extends TabActivity {

	public final static String INTENT_ACTION_MYLIST_TO_DONE = "getKhInfo";
	
	/**
	 * Static, so it points at the most recently created instance and is replaced by each onCreate.
	 */
	public static KcBaseKhEditMainActivity k;
	
	/**
	 * Static and overwritten on every onCreate; a null record or a null WldwId is treated here as
	 * a record not yet saved.
	 */
	public static KcBaseKh voInfo;
	
	Intent intent;
	TabHost.TabSpec spec;
	
	TabHost tabHost;
	
	public static Button btnDelete;
	
	private LayoutInflater layoutInflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.kc_basekh_edit_main_activity);
		
		layoutInflater = LayoutInflater.from(this);
		
		btnDelete = (Button) findViewById(R.id.btn_delete);
		
		getResources();
		
		tabHost = getTabHost();
		
		k = this;
		
		voInfo = (KcBaseKh)getIntent().getSerializableExtra("voInfo");
		
		// A record not yet saved has nothing to delete, so the delete button is removed from the
		// layout.
		if(voInfo==null || voInfo.getWldwId()==null){
			btnDelete.setVisibility(View.GONE);
		}
		
		// 餐厅信息
		intent = new Intent(this, KcBaseKhEditActivity.class);
		intent.putExtra("voInfo", voInfo);
		// 初始化Tab
		spec = tabHost.newTabSpec("tab1").setIndicator(getTabItemView("餐厅信息")).setContent(
				intent);
		
		// 添加Tab到TabHost
		tabHost.addTab(spec);
		
		// 货品价格
		if (Rights.isGranted("/kc/kcBaseKhHp.action*")) {
			// The price tab is skipped without the permission, so tab positions shift; the
			// listener below therefore matches tab IDs, not indices.
			intent = new Intent(this, KcBaseKhHpListActivity.class);
			intent.putExtra("voInfo", voInfo);
			// 初始化Tab
			spec = tabHost.newTabSpec("tab2").setIndicator(getTabItemView("货品价格")).setContent(
					intent);
			
			// 添加Tab到TabHost
			tabHost.addTab(spec);
		}
		
		// 所属线路
		intent = new Intent(this, KcBaseKhXlEditActivity.class);
		intent.putExtra("voInfo", voInfo);
		// 初始化Tab
		spec = tabHost.newTabSpec("tab3").setIndicator(getTabItemView("所属线路")).setContent(
				intent);
		
		// 添加Tab到TabHost
		tabHost.addTab(spec);
		
		// 默认选中餐厅信息
		tabHost.setCurrentTab(0);
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){

			@Override
			public void onTabChanged(String tabId) {
				// A record not yet saved blocks every tab but tab1: the toast is shown and
				// selection is forced back to tab 0, so init() is never reached.
				if(!"tab1".equals(tabId) && (voInfo==null || voInfo.getWldwId()==null)){
					Toast wL = Toast.makeText(getApplicationContext(),
			        		"请先保存餐厅信息",
			        		Toast.LENGTH_LONG);
	                 wL.setGravity(Gravity.CENTER, 0, 0);
	                 wL.show();
	                 tabHost.setCurrentTab(0);
				}
				else if("tab2".equals(tabId)){
					// The current view's context is the embedded child activity of the selected
					// tab; the cast depends on tab2 hosting KcBaseKhHpListActivity, and init()
					// runs on every switch to it.
					KcBaseKhHpListActivity cActivity = (KcBaseKhHpListActivity)tabHost.getCurrentView().getContext();
					cActivity.init();
				}
				else if("tab3".equals(tabId)){
					KcBaseKhXlEditActivity cActivity = (KcBaseKhXlEditActivity)tabHost.getCurrentView().getContext();
					cActivity.init();
				}
			}

		});
	}
	/**
	 * 删除
	 */
	public void delete(View v){
		// Selecting tab 0 first makes the current view the info tab's, so its context can be cast
		// to KcBaseKhEditActivity.
		tabHost.setCurrentTab(0);
		KcBaseKhEditActivity cActivity = (KcBaseKhEditActivity)tabHost.getCurrentView().getContext();
		cActivity.delete();
	}
	/**
	 * 返回
	 */
	public void bakemain(View v){
		this.finish();
	}
	
	/**
	 * Builds the tab label view from tab_item_view, inflated with no parent, and puts the given
	 * text in its TextView.
	 */
	private View getTabItemView(String tabText) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(tabText);
		return view;
	}
}

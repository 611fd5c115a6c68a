/*
 * Lists lines page by page, filtered by a name keyword and an enabled state, and opens screens to
 * add or edit a line or to set its default goods. The spinner writes stopIf and the search button
 * copies the name box into lineName; getList reads both when it asks KcLineService for a page.
 * doRefresh fills the page from a "kcLine_list" response and reloads after "kcLine_delete". A
 * child screen that returns RESULT_OK also triggers a reload.
 */
package com.alterel.bussiness.kc.kclinemanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kclinemanage.adapter.KcLineAdapter;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kclinemanage.service.KcLineService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KcLineListActivity extends PageActivity {
	//成员变量
	//----查询条件
	private String stopIf = "0";
	private Spinner stopIfSpinner;
	private String lineName;
	//----services
	private KcLineService mService;
	//----views
	private ListView lineLv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kclinemanage_kcline_list);
		//初始化stopIfSpinner
		stopIfSpinner = (Spinner) findViewById(R.id.stopIf);
		
		// Insertion order is kept, so spinner positions 0, 1 and 2 match the keys "ALL", "0" and
		// "1".
		Map<String,String> dataMap = new LinkedHashMap<String,String>();
			dataMap.put("ALL", "全部");
			dataMap.put("0", "启用");
			dataMap.put("1", "禁用");
		List<Map<String,String>> mapData = bulidSimpleSPData(dataMap);
		// With the initial stopIf of "0" the spinner starts at position 1; any value other than
		// "0" or "1" leaves it at 0.
		int product_type_select = 0;
		/*跟据stopIf决定spinner的默认显示位置*/
		if("0".equals(stopIf))
			product_type_select = 1;
		else if("1".equals(stopIf))
			product_type_select = 2;
	    
		stopIfSpinner.setAdapter(createSPAdapter(this, mapData));
		stopIfSpinner.setSelection(product_type_select, true);
		stopIfSpinner.setOnItemSelectedListener(new SpOnItemSelectListener());
		//service
		mService = new KcLineService(Acitivity_This);
		//bulid view
		lineLv = (ListView)findViewById(R.id.lv_line);
		setListView(lineLv);
	}

	@Override
	public void refreshListView() {
		KcLineAdapter adapter = new KcLineAdapter(Acitivity_This, getItems());
		getListView().setAdapter(adapter);
        refreshPageInfo();
	}
	/**
	 * 【列表】---------请求网络查询
	 */
	@Override
	public void getList(Map searchMap) {
		// The dialog is closed in doRefresh for every response.
		showProgressBarDialog();
		String keyword = (String) searchMap.get("lineName");
		// stopIf is read from the field here, not from searchMap.
		mService.requestKcLineList(keyword,stopIf,this.getCurrentPage());
	}
	/**
	 * 【列表】---------组织查询参数
	 * @return 参数Map
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Map getSearchParamMap() {
		Map searchMap = new HashMap();
		// lineName stays null until tosearch runs once.
		searchMap.put("lineName", lineName);
		searchMap.put("stopIf", stopIf);
		return searchMap;
	}
	
	/**
	 * 响应网络呼叫的结果处理方法
	 * @param msg
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
		} else {
			String requestCode = msg.getRequestCode();
			// Response codes other than these two are ignored.
			if (requestCode.equals("kcLine_list")) {
				@SuppressWarnings("unchecked")
				List<CxBaseLine> kclineList = (List<CxBaseLine>) msg.getData();
				setPageList(kclineList);
				refreshListView();
				refreshPageInfo(msg.getTotalPage(),msg.getRecords());
			} else if (requestCode.equals("kcLine_delete")) {
				showToast("删除成功！");
				getPageList(false);
			}
		}// end msg.isSuccess
	}

	
	public void tosearch(View v) {
		EditText lineNameEt = (EditText)findViewById(R.id.et_linename);
		// A spinner change takes effect only with the next request, such as this one.
		lineName = lineNameEt.getText().toString();
		getPageList(true);
	}
	
	public void add(View v) {
		// Adding uses request code 0 and editing uses 1; onActivityResult does not check the code
		// and reloads for either on RESULT_OK.
		startActivityForResult(new Intent(Acitivity_This, KcLineEditActivity.class),0);
	}
	
	public void edit(CxBaseLine line) {
		Intent intent = new Intent(Acitivity_This, KcLineEditActivity.class);
		intent.putExtra("CxBaseLine", line);
		startActivityForResult(intent,1);
	}
	
	/**
	 * 列表页面，设置某条线路的默认货品
	 * @param line
	 */
	public void setDefaultHp(CxBaseLine line){
		// KcLineHpListActivity, as shown, never calls setResult, so returning from it does not
		// trigger the reload in onActivityResult.
		Intent intent = new Intent(Acitivity_This, KcLineHpListActivity.class);
		intent.putExtra("CxBaseLine", line);
		startActivityForResult(intent,1);
	}

	public void delete(CxBaseLine line){
		// The request is sent at once, without a confirmation prompt; the reload follows in
		// doRefresh.
		mService.requestDeleteKcLine(line.getLineid().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(RESULT_OK == resultCode){
			getPageList(false);
		}
	}

	//---------------------------------- spinner 需要的方法 -------------------
	/**
	 * 创建为Spinner准备的简单适配器
	 * @param avt 所在的Activity
	 * @param mdata 需要创建的数据
	 * @return Spinner适配器
	 */
	private static BaseAdapter createSPAdapter(
			final Activity avt, List<Map<String,String>> mdata) {
		
		// Only the "text1" key is bound, to android.R.id.text1; "value" is kept in each map for
		// the selection listener.
		SimpleAdapter simpleAdapter = new SimpleAdapter(
				avt, 
				mdata, 
				android.R.layout.simple_spinner_item, 
				new String[]{"text1"}, 
				new int[]{android.R.id.text1});
		
				simpleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return (BaseAdapter)simpleAdapter;
	}
	/**
	 * 为Spinner准备的简单列表创建工具方法
	 * 每项生成两个key----“text1”为显示文字，“value”为取值
	 * @param mmap
	 * @return 列表数据
	 */
	private List<Map<String,String>> bulidSimpleSPData(Map<String,String> mmap){
		List<Map<String,String>> mlist = new ArrayList<Map<String,String>>();
		Set<String> keySet = mmap.keySet();
		// Items follow the map's iteration order, which a LinkedHashMap keeps as insertion order.
		for (String key : keySet) {
			Map<String,String> map = new HashMap<String,String>();
			map.put("text1", mmap.get(key));
			map.put("value", key);
			mlist.add(map);
		}
		return mlist;
	}
	//---------------------------------------------------------------------------------------------
	//---------------------------------- spinner内部类事件处理 -------------------------------------
	class SpOnItemSelectListener implements AdapterView.OnItemSelectedListener{
		public void onNothingSelected(AdapterView<?> parent) {	}
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
		
			Spinner sp = (Spinner)parent;
			SpinnerAdapter sa = sp.getAdapter();
			@SuppressWarnings("unchecked")
			Map<String,String> map = (Map<String,String>)sa.getItem(position);
			String selectValue = map.get("value");//selectValue为一个字符串
			/**将值赋予到相应的模块*/
			if(parent.getId() == R.id.stopIf)//设置启用状态
				stopIf = selectValue;		
			
		}
	}
	

}

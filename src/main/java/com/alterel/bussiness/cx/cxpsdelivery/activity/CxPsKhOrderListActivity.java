/*
 * Paged list of customer orders that opens edit, search and detail screens and reloads after they
 * return. getList sends the filters kept in paramMap, together with getCurrentPage(), to
 * CXServiceImpl.fetchKhOrderList. A successful reply with request code "cxKhOrder_list" is stored
 * through setPageList and drawn by refreshListView. Request codes tie each launched screen to its
 * result: 0 for a new order, 1 for editing a tapped one, 4 for search and 7 for the detail list.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsKhOrderAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrder;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxPsKhOrderListActivity extends PageActivity implements AdapterView.OnItemClickListener{
	private CXServiceImpl cxServiceImpl;
	/**
	 * Search filters under the keys status, orderCode, startDate and endDate. getSearchParamMap
	 * creates the map lazily, and onActivityResult fills it from the search screen's extras.
	 */
	private Map<String,String> paramMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpskhorder_list);
		cxServiceImpl = new CXServiceImpl(Acitivity_This);
		
		ListView lv_order = (ListView)findViewById(R.id.lv_order);
		setListView(lv_order);
		lv_order.setOnItemClickListener(this);
	}
	@Override
	public void refreshListView() {
		CxPsKhOrderAdapter cxPsKhOrderAdapter = new CxPsKhOrderAdapter(Acitivity_This, getItems());
		// The flag passed to the adapter is true only when the logged-in user's CT id is neither
		// null nor empty.
		cxPsKhOrderAdapter.setIsCTUser(!TextUtils.isEmpty(getUserInfo().getCtId()));
		getListView().setAdapter(cxPsKhOrderAdapter);
		refreshPageInfo();
	}
	
	@Override
	public Map getSearchParamMap() {
		if(paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		return paramMap;
	}
	@Override
	public void getList(Map paramMap) {
		// Keys missing from the map give null, which goes to the service unchanged. The progress
		// dialog opened after the request is closed by doSuccessRefresh or doFailRefresh.
		String status = (String)paramMap.get("status");
		String orderCode = (String)paramMap.get("orderCode");
		String StartData = (String)paramMap.get("startDate");
		String EndData = (String)paramMap.get("endDate");
		cxServiceImpl.fetchKhOrderList(status, orderCode, StartData, EndData, getCurrentPage());
		showProgressBarDialog("正在查询，请稍后···");
	}
	@Override
	public void doFailRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		showToast("查询失败，请稍候重试！");
	}
	@Override
	public void doSuccessRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		// Only the order-list reply updates the page; any other request code just closes the
		// progress dialog. The reply's total page and record counts feed the paging display.
		if (message.getRequestCode().equals("cxKhOrder_list")) {
			setPageList((List)message.getData());
			refreshListView();
			refreshPageInfo(message.getTotalPage(),message.getRecords());
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(Acitivity_This, CxPsKhOrderEditActivity.class);
		// The tapped row's order is passed as an extra under "CxKhOrder". Request code 1 lets
		// onActivityResult reload the list when the edit screen returns RESULT_OK.
		CxKhOrder cxKhOrder = (CxKhOrder) parent.getItemAtPosition(position);//获取选中行的数据
		intent.putExtra("CxKhOrder", cxKhOrder);
		startActivityForResult(intent, 1);
	}
	/**
	 * 搜索
	 */
	public void tosearch(View view){
		Intent i = new Intent(Acitivity_This, KcCommonSearchActivity.class);
		i.putExtra("searchTitle", "下单");
		startActivityForResult(i, 4);
	}
	/**
	 * 新增
	 */
	public void add(View view){
		Intent i = new Intent(Acitivity_This, CxPsKhOrderEditActivity.class);
		startActivityForResult(i, 0);
	}
	/**
	 * 转到明细查询页面
	 * @param view
	 */
	public void toMx(View view){
		Intent i = new Intent(Acitivity_This, CxPsOrderDListActivity.class);
		startActivityForResult(i, 7);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// New (0) and edited (1) orders reload with getPageList(false) after RESULT_OK. A search
		// (4) counts only when the search screen returns result code 4 with data; its four extras
		// then replace the filters and getPageList(true) runs.
		if((requestCode == 0||requestCode == 1) && resultCode == Activity.RESULT_OK) {
			getPageList(false);
		}else if (requestCode == 4 && resultCode == 4) {
			if (intent != null) {
				paramMap.put("status", intent.getStringExtra("searchStatus"));
				paramMap.put("orderCode", intent.getStringExtra("searchCode"));
				paramMap.put("startDate", intent.getStringExtra("searchStartDataBase"));
				paramMap.put("endDate", intent.getStringExtra("searchEndDataBase"));
				getPageList(true);
			}
		}
	}
	protected void hideAddBtn(){
		findViewById(R.id.btn_add).setVisibility(View.GONE);
		findViewById(R.id.btn_mx).setVisibility(View.VISIBLE);
	}
	protected void setTitle(String title){
		((TextView)findViewById(R.id.tv_title)).setText(title);
	}
	protected CXServiceImpl getCXServiceImpl() {
		return cxServiceImpl;
	}
}

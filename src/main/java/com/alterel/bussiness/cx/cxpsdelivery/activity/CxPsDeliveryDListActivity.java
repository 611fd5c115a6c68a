/*
 * Lists delivery detail rows page by page, filtered by status, a date range, wldwName and hpName
 * chosen on a shared search screen. doRefresh handles two replies. The detail list fills the list
 * view, and "cxPsDelivery_input" opens the delivery add screen with the returned record. When that
 * screen or the search screen returns result code 100, the list is requested again.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryDListAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.kc.kccg.activity.KcCgDSearchActivity;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class CxPsDeliveryDListActivity extends PageActivity{
	
	/**
	 * The service is built while the fields are initialised, with this activity passed in, before
	 * onCreate runs.
	 */
	private CXServiceImpl service = new CXServiceImpl(this);
	private CxPsDeliveryD selectCxPsDeliveryD;
	private TextView title;
	String status="";
	String startDate="";
	String endDate="";
	String wldwName="";
	String hpName="";
	/**
	 * Starts as an empty record whose fields are sent with each input request. After an input
	 * reply it holds the record the server returned.
	 */
	private CxPsDelivery cxPsDelivery = new CxPsDelivery();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdeliveryd_list);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("配送明细");
		setListView((ListView) this.findViewById(R.id.lv_kcusehp));
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		if(!msg.isSuccess()){
			showToast("加载异常!"+msg.getMsg());
			dismissProgressBarDialog();
		}else{
			// This request code must match the one getList sends, or the reply is not shown.
			if("cxPsDeliveryDetail_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				setPageList((List) msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}
			if("cxPsDelivery_input".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				cxPsDelivery = (CxPsDelivery) msg.getData();
				Intent intent = new Intent(this, CxPsDeliveryAddActivity.class);
				intent.putExtra("cxPsDelivery", cxPsDelivery);
				startActivityForResult(intent,1);
			}
		}
	}
	@Override
	public void refreshListView(){
		CxPsDeliveryDListAdapter adapter = new CxPsDeliveryDListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	public void search(View view){
		// The title passed here labels the search screen's wldwName field. Its results arrive
		// under request code 4.
		Intent intent = new Intent(this, KcCgDSearchActivity.class);
		intent.putExtra("wldwNameTitle", "餐厅");
		startActivityForResult(intent, 4);   
	}
	
	public void searchPs(View view){
		Intent intent = new Intent(this, CxPsDeliveryListActivity.class);
		// Closes this screen before opening the delivery list, so pressing back does not return
		// here.
		finish();
		startActivity(intent);
	}
	
	/**
	 * Sends the current record's fields, as built by ParamUtil under "cxPsDelivery", plus the
	 * chosen row's psId. The request code "cxPsDelivery_input" is the one doRefresh matches to
	 * open the add screen.
	 */
	public void input(CxPsDeliveryD psd){
		showProgressBarDialog();
		List list = ParamUtil.getParamList(cxPsDelivery, "cxPsDelivery");
		list.add(new BasicNameValuePair("psId", psd.getPsId()+""));
		service.doMyExcute("cxPsDelivery_input", list, CxPsDelivery.class);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		// Code 1 is the add screen opened from doRefresh. The list reloads only when that screen
		// returns 100.
		case 1:if(resultCode == 100) getPageList(true);break;
		case 4:if(resultCode == 100){
			// Each filter comes back as a serializable extra and is cast to String.
			status = (String) data.getSerializableExtra("status");
			startDate = (String) data.getSerializableExtra("startDate");
			endDate = (String) data.getSerializableExtra("endDate");
			hpName = (String) data.getSerializableExtra("hpName");
			wldwName=(String) data.getSerializableExtra("wldwName");
			getPageList(true);
		};break;
		default:break;
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("status", status);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("wldwName", wldwName);
		map.put("hpName", hpName);
		return map;
	}
	@Override
	public void getList(Map searchMap) {
		showProgressBarDialog();
		// Filters come from the fields rather than from searchMap, and the reply rows are read as
		// CxPsDeliveryD.
		service.getDList("cxPsDeliveryDetail_list",status,startDate, endDate,wldwName, hpName,CxPsDeliveryD.class);
		
	}
	
	}

/*
 * Shows a paged list of delivery records, filtered by a set of criteria held in this activity's
 * string fields. search() sends the current criteria to a search screen, and onActivityResult
 * copies the returned criteria back before asking for a reload. getList turns those fields into
 * request parameters under the request code "superdistanceps_list". doRefresh handles the response
 * with the same code: it converts the JSON rows into CxPsDelivery objects, stores them as the
 * current page and redraws the list and the paging information.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.print.StringUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.SuperDistancePsListAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperDistancePsListActivity extends PageActivity {
	/**
	 * Requests go out through this service. doRefresh only handles success responses whose request
	 * code equals the string passed to doMyExcute.
	 */
	private CXOnOfflineServer service = new CXOnOfflineServer(this);
	String status="";
	/**
	 * The date range starts from values computed by DateFunc when the activity is created. moveIf
	 * and distance start at "0", and every other filter starts empty.
	 */
	String startDate=DateFunc.getThisMothFirstDay();
	String endDate=DateFunc.getThisMothLastDay();
	String wldwName="";
	String lineid="";
	String driverUserId ="";
	/**
	 * lineName, driverUserName and flName are display names that getList never sends. They only
	 * travel to the search screen and back.
	 */
	String lineName="";
	String driverUserName ="";
	String flId ="";
	String flName="";
	String psType="";
	String payType="";
	String moveIf="0";
	String distance="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_super_distance_list);
		ListView listView = (ListView) findViewById(R.id.cx_distance_lv_info);
		setListView(listView);
		
		
	}
	@Override
	public void refreshListView() {
		SuperDistancePsListAdapter adapter;
		// A new adapter is built over getItems() on each refresh instead of updating the existing
		// one.
		adapter = new SuperDistancePsListAdapter(this, getItems());
		ListView listView = getListView();
		listView.setAdapter(adapter);
		refreshPageInfo();
		
	}
	
	@Override
	public void getList(Map searchMap) {
		// 请求获取当前页列表数据
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair nv = new BasicNameValuePair("psType", psType);
		params.add(nv);
		NameValuePair nv1 = new BasicNameValuePair("payType", payType);
		params.add(nv1);
		NameValuePair nv2 = new BasicNameValuePair("status", status);
		params.add(nv2);
		NameValuePair nv3 = new BasicNameValuePair("startDateBase", startDate);
		params.add(nv3);
		NameValuePair nv4 = new BasicNameValuePair("endDateBase", endDate);
		params.add(nv4);
		NameValuePair nv5 = new BasicNameValuePair("wldwName", wldwName);
		params.add(nv5);
		NameValuePair nv59 = new BasicNameValuePair("lineid", lineid);
		params.add(nv59);
		NameValuePair nv511 = new BasicNameValuePair("flId", flId);
		params.add(nv511);
		NameValuePair nv53 = new BasicNameValuePair("driverUserId", driverUserId);
		params.add(nv53);
		NameValuePair nv55 = new BasicNameValuePair("moveIf",moveIf);
		params.add(nv55);
		NameValuePair nv6 = new BasicNameValuePair("distance",distance);
		params.add(nv6);
		
		
		NameValuePair nv7 = new BasicNameValuePair("current_page", getCurrentPage()+"");
		params.add(nv7);
		// The page size is fixed at 10. current_page comes from the base class's paging state.
		NameValuePair nv8 = new BasicNameValuePair("items_per_page", "10");
		params.add(nv8);
	
		
		// "superdistanceps_list" must stay identical to the code checked in doRefresh, or the
		// results are never shown.
		service.doMyExcute("superdistanceps_list", params, null);
		
	}

	public void search(View v) {
		Intent intent = new Intent(this, SuperDistancePsListSearchActivity.class);
		intent.putExtra("wldwNameTitle", "餐厅");
		intent.putExtra("psDelivery", "psDelivery");
		intent.putExtra("status", status);
		intent.putExtra("psType", psType);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("lineid", lineid);
		intent.putExtra("driverUserId", driverUserId);
		intent.putExtra("lineName", lineName);
		intent.putExtra("driverUserName", driverUserName);
		intent.putExtra("flId", flId);
		intent.putExtra("flName", flName);
		intent.putExtra("payType", payType);
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("distance", distance);
		// Request code 4 must match the check in onActivityResult.
		startActivityForResult(intent,4);
	}
	
	/**
	 * 返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 applies new filters. A cancelled or other result leaves the
		// criteria and the list unchanged.
		if (requestCode == 4 && resultCode == 100) {
		try {
				//查询条件值给变量
				psType = (String) data.getSerializableExtra("psType");
				status = (String) data.getSerializableExtra("status");
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				wldwName = (String) data.getSerializableExtra("wldwName");
				lineid = (String) data.getSerializableExtra("lineid");
				driverUserId = (String) data.getSerializableExtra("driverUserId");
				lineName = (String) data.getSerializableExtra("lineName");
				driverUserName = (String) data.getSerializableExtra("driverUserName");
				
				flId = (String) data.getSerializableExtra("flId");
				flName = (String) data.getSerializableExtra("flName");
				payType = (String) data.getSerializableExtra("payType");
				moveIf = (String) data.getSerializableExtra("moveIf");
				distance = (String) data.getSerializableExtra("distance");
				// The reload is requested only after every field has been updated, so getList sees
				// the full new criteria.
				getPageList(true);
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}



	@Override
	public void doRefresh(BaseMessage msg) {
		// The progress dialog is closed for both success and failure.
		dismissProgressBarDialog();
		if (msg.isSuccess()) {
			if (msg.getRequestCode().equals("superdistanceps_list")) {
				List<CxPsDelivery> list = new ArrayList<CxPsDelivery>();
				// The payload is assumed to be a JSONArray of row objects.
				JSONArray jsArray = (JSONArray) msg.getData();
				try {
					int count = jsArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jso = jsArray.getJSONObject(i);
						
						CxPsDelivery psDelivery = new CxPsDelivery();
						psDelivery.setWldwName(jso.getString("WLDW_NAME"));
						psDelivery.setDriverUserName(jso.getString("DRIVER_USER_ID"));
						psDelivery.setPsDate(jso.getString("PS_DATE"));
						psDelivery.setSlSum(jso.getDouble("SL_SUM"));
						psDelivery.setSlPackageReturnThis(jso.getDouble("SL_PACKAGE_RETURN_THIS"));
						psDelivery.setSlPackageReal(jso.getDouble("SL_PACKAGE_REAL"));
						psDelivery.setAddrStr(jso.getString("ADDRESS"));
						psDelivery.setCtAddress(jso.getString("ADDRESS_SH"));
						// DISTANCE is checked for null and read as a string first so a null or empty value
						// skips getDouble, which would throw on a non-numeric string. Such rows keep no distance.
						if(!jso.isNull("DISTANCE") && !StringUtil.isEmpty (jso.getString("DISTANCE"))){
							psDelivery.setDistance(jso.getDouble("DISTANCE"));
						}
						list.add(psDelivery);
						
					}

				} catch (JSONException e) {
					// A JSONException stops parsing, but the rows read before it are still shown.
					// For example, a failure on row 3 leaves rows 0 to 2 in the list.
					Log.e("doRefresh", e.getMessage());
				}
				setPageList(list);
				refreshListView();
				// Total pages and record count come from the response message, not from the size
				// of the parsed list.
				refreshPageInfo(msg.getTotalPage(),msg.getRecords());
			
			}
		} else {
			showToast("加载异常！" + msg.getMsg());
		}
		
	
		
	}

	@Override
	public Map getSearchParamMap() {
		// No search map is supplied, because getList reads the filter fields directly.
		return null;
	}

}

/*
 * Shows delivery differences summed per date. The search screen supplies a driver, a line and a
 * date range, getList sends them to the service, and doRefresh turns the "delivery_cjhz" reply
 * into list rows and three footer totals. The filter state lives in the string fields. Only the
 * dates get values at start, and all of them are replaced only when the search screen returns.
 * Request code 4 and result code 4 link search() and onActivityResult to the search screen's
 * setResult(4, ...).
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryCjHzAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CxPsDeliveryCjHzActivity 
 * @Description: 配送差异汇总
 */
public class CxPsDeliveryCjHzActivity extends PageActivity{
	
	private CXServiceImpl service;
	
	/**
	 * Footer views for the returned total, the delivered total and the difference total, filled at
	 * the end of doRefresh.
	 */
	private TextView tv_sum_hs,tv_sum_ps,tv_sum_cj;
	/**
	 * Filters sent with each request. An empty string means no line or driver has been picked yet.
	 */
	private String	startDate="";
	private String	endDate="";
	private String lineId="";
	private String lineName="";
	private	String	driverId="";
	private String driverName = "";
	private CxPsDeliveryCjHzAdapter adapter;
	/**
	 * Totals for the current response. They keep the rows' fractions and are shown in whole
	 * packages, as the rows are: adding 2.5 twice shows 5.
	 */
	private double sum_hs = 0;
	private double sum_ps = 0;
	private double sum_cj = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cjhz_list);
		tv_sum_hs = (TextView) this.findViewById(R.id.tv_sum_hs);
		tv_sum_ps = (TextView) this.findViewById(R.id.tv_sum_ps);
		tv_sum_cj = (TextView) this.findViewById(R.id.tv_sum_cj);
		// The list opens on the current week, since these dates are the only filters set before
		// the first search.
		startDate = DateFunc.getThisWeekFirstDay();
		endDate = DateFunc.getThisWeekLastDay();
		service = new CXServiceImpl(this);
		setListView((ListView) this.findViewById(R.id.cxpsdelivery_cjhz_lv_info));
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常！"+msg.getMsg());
		}else{
			// Replies with any other request code are ignored, so the list and the totals keep
			// their previous values.
			if(msg.getRequestCode().equals("delivery_cjhz")){
				List<CxPsDeliveryD> cjlist = new ArrayList<CxPsDeliveryD>();
				JSONArray jsonArray = (JSONArray) msg.getData();
				// Totals restart at zero for every reply, so they describe only the rows of this
				// response and never add up across searches.
				sum_hs = 0;
				sum_ps = 0;
				sum_cj = 0;
				try {
					for(int i=0,len=jsonArray.length(); i<len; i++){
						JSONObject row = jsonArray.getJSONObject(i);
						CxPsDeliveryD cjhz = new CxPsDeliveryD(row.getString("PS_DATE"), row.getDouble("SL_PACKAGE_RETURN"), row.getDouble("SL_PACKAGE_PS"));
						sum_hs += cjhz.getSlPackageReturn();
						sum_ps += cjhz.getSlPackagePs();
						// The difference is returned minus delivered for each row. With 10
						// returned and 12 delivered the row adds -2, so the total can be negative.
						sum_cj +=cjhz.getSlPackageReturn() - cjhz.getSlPackagePs();
						cjlist.add(cjhz);
					}
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
				setPageList(cjlist);
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
				// The int cast truncates toward zero, so a total of -2.5 is shown as -2.
				tv_sum_hs.setText((int)sum_hs+"");
				tv_sum_ps.setText((int)sum_ps+"");
				tv_sum_cj.setText((int)sum_cj+"");
			}
		}
	}
	public void search(View view){
		Intent intent = new Intent(this, CxPsDeliveryCjHzSearchActivity.class);
		intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_DRIVERID, driverId);
		intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_DRIVERNAME,driverName);
		intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_LINEID, lineId);
		intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_LINENAME, lineName);
		intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_STARTDATEBASE,startDate);
		intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_EDNDATEBASE, endDate);
		// Request code 4 is checked in onActivityResult together with result code 4 from the
		// search screen.
		startActivityForResult(intent, 4); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out of the search screen, keeps the old filters and
		// triggers no reload.
		if(requestCode == 4
				&& resultCode == 4){
			driverName = data.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_DRIVERNAME);
			driverId = data.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_DRIVERID);
			lineName = data.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_LINENAME);
			lineId = data.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_LINEID);
			startDate = data.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_STARTDATEBASE);			
			endDate = data.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_EDNDATEBASE);
			// Requests the list again with the new filters.
			getPageList(true);	
		}   
	}

	@Override
	public void refreshListView(){
		// A new adapter is built on every refresh from the current page items.
		adapter = new CxPsDeliveryCjHzAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	
	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("lineId", lineId);
		map.put("driverId", driverId);
		return map;
	}
	@Override
	public void getList(Map searchMap) {
		showProgressBarDialog();
		service.getCxPsDCjHz(lineId, driverId, startDate, endDate);
	}

}

/*
 * Shows a paged list of delivery statistics per customer, together with a row of totals, for a set
 * of filters that starts as the current month. The filters live in the fragment's fields. getList
 * copies them from the parameter map and sends two service requests: one for the current page of
 * rows and one for the totals. doRefresh then routes each reply by its request code, either to the
 * list adapter or to the total views. tosearch passes the filters to a search screen, and
 * onActivityResult stores what that screen returns and reloads the list.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsCtPsTjListFragmentAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsCtPsTjListFragment extends PageFragment {
	private CxPsDeliReportService mService;
	private ListView mylistView;
	private static   CxPsDeliReport.ReportType mReportType;
	/**
	 * The first load covers the first to the last day of the current month; getList and
	 * onActivityResult replace these values later.
	 */
	private String startDate = DateFunc.getThisMothFirstDay();
	private String endDate = DateFunc.getThisMothLastDay();
	/**
	 * getSearchParamMap, getList, tosearch and onActivityResult all read and write these filter
	 * fields. The name fields (driverName, flName, lineName, lineName2) only travel to and from
	 * the search screen and are never sent to the service.
	 */
	private String wldwName;
	private String driver;
	private String driverName;
	private String flId;
	private String flName;
	private String lineId;
	private String lineName;
	private String lineId2;
	private String lineName2;
	// 是否配送借出
	private String moveIf="0";
	// 是否取消暂停客户
	private String khStopIf="0";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cx_cxpsdelireport_cxpsctpstj_list);
		// doRefresh below handles the replies tagged "ctpstj" and "ctpstj_count", which come from
		// the two calls made in getList.
		mService = new CxPsDeliReportService(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The detail button stays visible by default and is hidden only when the user lacks the
		// right for this action path.
		if(!Rights.isGranted("/cx/cxPsDelivery!executeGetListData.action?funcType=ctpstj")){
			v.findViewById(R.id.btn_mx).setVisibility(View.GONE);
		}
		mylistView = (ListView) v.findViewById(R.id.lv_report);
		mylistView.setDividerHeight(0);
		// The list is handed to the page base class; refreshListView reads it back through
		// getListView().
		setListView(mylistView);

		return v;
	}

	@Override
	public void refreshListView() {
		// A new adapter is built on every refresh over getItems(), the rows last stored by
		// setPageList.
		CxPsCtPsTjListFragmentAdapter adapter = new CxPsCtPsTjListFragmentAdapter(this,getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		// 默认显示当月记录
		Map param = new HashMap();
		// These keys are the same ones getList reads back, so a page reload applies the current
		// filters again.
		param.put("wldwName", wldwName);
		param.put("lineId", lineId);
		param.put("lineId2", lineId2);
		param.put("driver", driver);
		param.put("startDate", startDate);
		param.put("endDate", endDate);
		param.put("flId", flId);	
		// 是否配送借出
		param.put("moveIf", moveIf);
		// 是否取消暂停客户
		param.put("khStopIf", khStopIf);
		return param;
	}

	@Override
	public void getList(java.util.Map para) {
		// The dialog opened here is closed at the top of doRefresh, once for each reply, whether
		// it succeeds or fails.
		showProgressBarDialog(); 
		this.wldwName = (String) para.get("wldwName");
		this.lineId = (String) para.get("lineId");
		this.lineId2 =(String)para.get("lineId2");
		this.driver = (String) para.get("driver");
		this.startDate = (String) para.get("startDate");
		this.endDate = (String) para.get("endDate");	
		this.flId = (String)para.get("flId");
		this.khStopIf = (String)para.get("khStopIf"); 		
		// The rows request takes the current page number, but the totals request takes none, so
		// the totals cover every matching row and not just this page.
		mService.CtPsTj(wldwName,lineId,lineId2,driver,startDate, endDate,getCurrentPage(),flId,moveIf,khStopIf);
		mService.CtPsTjCount(wldwName,lineId,lineId2,driver,startDate, endDate,flId,moveIf,khStopIf);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		
		dismissProgressBarDialog();
		if (msg.isSuccess()) //若加载成功
		{
			String rc = msg.getRequestCode();
			if (rc.equals("ctpstj")) {
				List resultList = new ArrayList();
				JSONArray ja = (JSONArray) msg.getData(); 
				try {
					int size = ja.length();
					// If one row throws a JSONException the loop stops, and the rows parsed before
					// it are still set as the page below.
					for (int i = 0; i < size; i++)
					{
						JSONObject object = ja.getJSONObject(i);
						CxPsDeliReport report = new CxPsDeliReport();
						report.setWLDW_NAME(object.getString("WLDW_NAME"));
						report.setJE_MONEY(object.getDouble("JE_MONEY"));
						// The row's package and return fields are filled from the keys ending in
						// _THIS.
						report.setSL_PACKAGE_PS(object.getDouble("SL_PACKAGE_PS_THIS"));//配送箱数
						report.setSL_PACKAGE_RETURN(object.getDouble("SL_PACKAGE_RETURN_THIS"));//回收箱数
						report.setSL_PACKAGE_BACK_THIS(object.getDouble("SL_PACKAGE_BACK_THIS"));//本月回盒箱数
						report.setSL_BACK_THIS(object.getDouble("SL_BACK_THIS"));//本月回瓶箱数
						// 散瓶配送箱数，回收数等相关字段
						report.setSL_BULK_PS_THIS(object.getDouble("SL_BULK_PS_THIS"));
						report.setSL_BULK_RETURN_THIS(object.getDouble("SL_BULK_RETURN_THIS"));
						report.setSL_BULK_BACK_THIS(object.getDouble("SL_BULK_BACK_THIS"));
						resultList.add(report);
					}
				} catch (JSONException e) { 
					Log.e("doRefresh", e.getMessage());
				}
				setPageList(resultList);
				refreshListView();
				// The pager is updated with the total page count and record count carried in the
				// reply.
				refreshPageInfo(msg.getTotalPage(),msg.getRecords());
			
			} 
			else if (rc.equals("ctpstj_count")) {
				try {
					JSONArray data = (JSONArray) msg.getData();
					//统计内容
					JSONObject object=data.getJSONObject(0);
					// These lookups need the fragment's view to exist when the reply arrives.
					TextView tv_je_sum = (TextView)getView().findViewById(R.id.tv_je_sum);
					TextView tv_ps_sum = (TextView)getView().findViewById(R.id.tv_ps_sum);
					TextView tv_ps_sum_2 = (TextView)getView().findViewById(R.id.tv_ps_sum_2);
					TextView tv_hs_sum = (TextView)getView().findViewById(R.id.tv_hs_sum);
					TextView tv_hs_sum_2 = (TextView)getView().findViewById(R.id.tv_hs_sum_2);
					TextView tv_back_pkg_sum = (TextView)getView().findViewById(R.id.tv_back_pkg_sum);
					TextView tv_back_sum = (TextView)getView().findViewById(R.id.tv_back_sum);
					tv_je_sum.setText(StringUtil.formatv("########.00", object.getDouble("JE_MONEY")));
					// Type 1 splits each total into a set count (套) and a loose count (散) and
					// makes the second views visible. Any other type shows only the package
					// totals.
					if(getUserInfo().getKcCkSumShowType()==1){
					      tv_ps_sum_2.setVisibility(View.VISIBLE);
						  tv_hs_sum_2.setVisibility(View.VISIBLE);	
						  // The cast to int truncates, so 12.9 is shown as "套12".
						  tv_ps_sum.setText("套"+(int)object.getDouble("SL_PACKAGE_PS_THIS"));
						  tv_ps_sum_2.setText("散"+(int)object.getDouble("SL_BULK_PS_THIS"));
						  tv_hs_sum.setText("套"+(int)object.getDouble("SL_PACKAGE_RETURN_THIS"));
						  tv_hs_sum_2.setText("散"+(int)object.getDouble("SL_BULK_RETURN_THIS"));
						  tv_back_pkg_sum.setText("套"+(int)object.getDouble("SL_PACKAGE_BACK_THIS"));
						  tv_back_sum.setText("散"+(int)object.getDouble("SL_BULK_BACK_THIS"));
					}else{
					  // In this branch the second views are not touched, and the bottle total
					  // comes from SL_BACK_THIS rather than SL_BULK_BACK_THIS.
					  tv_ps_sum.setText(String.valueOf((int)object.getDouble("SL_PACKAGE_PS_THIS")));//本月配送箱数
					  tv_hs_sum.setText(String.valueOf((int)object.getDouble("SL_PACKAGE_RETURN_THIS")));//本月回收箱数
					  tv_back_pkg_sum.setText(String.valueOf((int)object.getDouble("SL_PACKAGE_BACK_THIS")));//本月回盒箱数
					  tv_back_sum.setText(String.valueOf((int)object.getDouble("SL_BACK_THIS")));//本月回瓶箱数
					}
				} catch (JSONException e) { 
					Log.e("doRefresh", e.getMessage());
				}
			}

		} 
		else //若加载失败
		{
			showToast("加载异常！"+msg.getMsg()); 
		}
	}

	/**
	 * Click handler. It sends every filter along with its display name, so the search screen can
	 * show the current choice. The request code 4 is matched in onActivityResult.
	 */
	public void tosearch(View v) {
		Intent intent = new Intent(getActivity(),CxPsTjSearchActivity.class);
		intent.putExtra("typeName", "kh");
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("lineId", lineId);
		intent.putExtra("lineId2", lineId2);
		intent.putExtra("driver",driver);
		intent.putExtra("lineName", lineName);
		intent.putExtra("lineName2", lineName2);
		intent.putExtra("driverName", driverName);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("flId", flId);
		intent.putExtra("flName", flName);	
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("khStopIf", khStopIf);
		startActivityForResult(intent, 4);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A confirmed search replaces every filter, including null for any extra the search screen
		// left out, and then reloads.
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			wldwName = data.getStringExtra("wldwName");
			lineId = data.getStringExtra("lineId");
			lineId2 = data.getStringExtra("lineId2");
			driver = data.getStringExtra("driver");
			lineName = data.getStringExtra("lineName");
			lineName2 = data.getStringExtra("lineName2");
			driverName = data.getStringExtra("driverName");
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			flId = data.getStringExtra("flId");
			flName = data.getStringExtra("flName");
			moveIf = data.getStringExtra("moveIf");
			khStopIf = data.getStringExtra("khStopIf");
			getPageList(true);
		}else if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			getPageList(false);
		}
	}

	public void hpTj(View v){
		Intent intent = new Intent(getActivity(), CxPsDeliReportListActivity.CxPsRestReportListActivity.class);
		// A result for request code 9 matches neither branch of onActivityResult, so it triggers
		// no reload.
		startActivityForResult(intent, 9);
	}

}

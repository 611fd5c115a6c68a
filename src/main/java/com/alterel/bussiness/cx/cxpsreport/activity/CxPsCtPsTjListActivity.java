/*
 * Builds a paged report of delivery amounts and quantities per store on top of PageActivity,
 * filtered by the fields kept here. The filters start with today as both start and end date and
 * with moveIf and khStopIf set to "0". getList copies them from the map it receives, and
 * onActivityResult copies them from the search screen. Each getList sends two requests, one for
 * the page rows and one for the totals. doRefresh handles each reply by its request code, filling
 * the page list or the five total labels. The detail button is hidden when the user lacks the
 * matching right.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsCtPsTjListAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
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
 * 连锁店按月配送量统计
 * @comp CxPsCtPsTjListActivity
 */
public class CxPsCtPsTjListActivity extends PageActivity {
	
	private ListView mylistView;
	private CxPsDeliReportService mService;
	private static CxPsDeliReport.ReportType mReportType;
	private String startDate = DateFunc.getNowString();
	private String endDate = DateFunc.getNowString();
	private String wldwName;
	private String lineId;
	private String lineId2;
	private String driver;
	/**
	 * getList does not read moveIf or khStopIf from its map, so only a result from the search
	 * screen changes these two.
	 */
	private String moveIf = "0";				//是否移动
	private String khStopIf = "0";				// 是否暂停配送
	private String lineName;
	private String lineName2;
	private String driverName;
	private String flId;
	private String flName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cx_cxpsdelireport_cxpsctpstj_list);
		this.mylistView = (ListView) this.findViewById(R.id.lv_report);
		
		mService = new CxPsDeliReportService(this);
		// Registers the list with PageActivity; refreshListView reads it back through getListView.
		this.setListView(mylistView);
		
		// 是否具有查询明细权限
		if(!Rights.isGranted("/cx/cxPsDelivery!executeGetListData.action?funcType=ctpstj")){	// 缺失权限
			View btnMx = findViewById(R.id.btn_mx);
			btnMx.setVisibility(View.GONE);	// 配送按钮
		}
	}
	
	@Override
	public void refreshListView() {
		// The adapter is built from getItems, the rows PageActivity holds for the current page.
		CxPsCtPsTjListAdapter adapter = new CxPsCtPsTjListAdapter(this,getItems());
		this.getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}
	
	@Override
	public Map getSearchParamMap() {
		// Unset filters are put in as null values rather than left out.
		Map map = new HashMap();
		map.put("wldwName", wldwName);
		map.put("moveIf", moveIf);
		map.put("khStopIf", khStopIf);
		map.put("lineId", lineId);
		map.put("lineId2", lineId2);
		map.put("driver", driver);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("flId", this.flId);
		return map;
	}
	
	@Override
	public void getList(Map map) {
		// One dialog covers both requests, and whichever reply arrives first closes it.
		this.showProgressBarDialog();
		wldwName = (String)map.get("wldwName");
		lineId = (String)map.get("lineId");
		lineId2 = (String)map.get("lineId2");
		driver = (String)map.get("driver");
		startDate = (String)map.get("startDate");
		endDate = (String)map.get("endDate");
		flId = (String)map.get("flId");
		// Only the row request takes the current page number; the totals request gets the same
		// filters without a page.
		mService.CtPsTj(wldwName, lineId, lineId2, driver, startDate, endDate, this.getCurrentPage(), flId, moveIf, khStopIf);
		mService.CtPsTjCount(wldwName, lineId, lineId2, driver, startDate, endDate, flId, moveIf, khStopIf);
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		this.dismissProgressBarDialog();
		if(!msg.isSuccess()){	// 查询失败
			this.showToast("加载异常！" + msg.getMsg());
		}else{	// 查询成功
			if(msg.getRequestCode().equals("ctpstj")){	// 分页数据
				// 解析分页数据
				List<CxPsDeliReport> list = new ArrayList<CxPsDeliReport>();
				// Each row copies the name, the amount and four quantities. If a JSON error stops
				// the loop, the rows parsed before it are still set as the page.
				JSONArray jsonArr = (JSONArray) msg.getData();
				try {
					int len = jsonArr.length();
					for(int i = 0 ; i < len ; i++){
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						CxPsDeliReport data = new CxPsDeliReport();
						data.setWLDW_NAME(jsonObj.getString("WLDW_NAME"));		// 往来单位
						data.setJE_MONEY(jsonObj.getDouble("JE_MONEY"));		// 金额
						// The *_THIS keys from the reply are stored in the quantity fields without
						// the suffix.
						data.setSL_PACKAGE_PS(jsonObj.getDouble("SL_PACKAGE_PS_THIS"));			// 配送数量
						data.setSL_PACKAGE_RETURN(jsonObj.getDouble("SL_PACKAGE_RETURN_THIS"));	// 回收数量
						data.setSL_PACKAGE_BACK_THIS(jsonObj.getDouble("SL_PACKAGE_BACK_THIS"));	// 退箱数量
						data.setSL_BACK_THIS(jsonObj.getDouble("SL_BACK_THIS"));	// 退数
						list.add(data);
					}
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
				
				this.setPageList(list);
				this.refreshListView();
				// The page counters are taken from the message, not from the size of the parsed
				// list.
				this.refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}else if(msg.getRequestCode().equals("ctpstj_count")){	// 合计
				try {
					// 解析合计数据
					JSONArray jsa = (JSONArray) msg.getData();
					// Only the first element of the totals array is read.
					JSONObject jso = jsa.getJSONObject(0);
					// 解析合计值，且格式化合计值
					TextView je_sum = (TextView) this.findViewById(R.id.tv_je_sum);
					TextView ps_sum = (TextView) this.findViewById(R.id.tv_ps_sum);
					TextView hs_sum = (TextView) this.findViewById(R.id.tv_hs_sum);
					TextView slPackageBackThis = (TextView) this.findViewById(R.id.tv_back_pkg_sum);
					TextView slBackThis = (TextView) this.findViewById(R.id.tv_back_sum);
					
					// The amount is formatted with the ########.00 pattern, and each quantity is
					// cut to an int, so 7.9 is shown as 7.
					je_sum.setText(StringUtil.formatv("########.00", jso.getDouble("JE_MONEY")));
					ps_sum.setText(String.valueOf((int)jso.getDouble("SL_PACKAGE_PS_THIS")));
					hs_sum.setText(String.valueOf((int)jso.getDouble("SL_PACKAGE_RETURN_THIS")));
					slPackageBackThis.setText(String.valueOf((int)jso.getDouble("SL_PACKAGE_BACK_THIS")));
					slBackThis.setText(String.valueOf((int)jso.getDouble("SL_BACK_THIS")));
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
			}
		}
	}
	
	/**
	 * 跳转删选条件界面
	 * @param view
	 */
	public void tosearch(View view) {
		// Request code 4 matches the branch in onActivityResult that copies the chosen filters
		// back. The current filters, including display names, are sent so that the search screen
		// can show them.
		Intent intent = new Intent(this, CxPsTjSearchActivity.class);
		intent.putExtra("typeName", "kh");
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("lineId", lineId);
		intent.putExtra("lineId2", lineId2);
		intent.putExtra("driver", driver);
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
    
	/**
	 * 重写方法获取返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//从其它AT返回获取值
		// On code 4 every filter and display name is overwritten from the result, including moveIf
		// and khStopIf, and then the list is reloaded.
		if (requestCode == 4 && resultCode == RESULT_OK) {//类别/路线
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
		} else if(requestCode == 1  && resultCode == RESULT_OK) { // 配送/回收
			// A successful return with code 1 reloads the list with the filters unchanged.
			this.getPageList(false);
		}
	}

	/**
	 * 查看配送界面
	 * @param view
	 */
	public void hpTj(View view) {
		// Opened with request code 9, which onActivityResult does not handle, so returning from
		// that screen does not reload this list.
		Intent intent = new Intent(this, CxPsDeliReportListActivity.CxPsRestReportListActivity.class);//跳转界面
		this.startActivityForResult(intent, 9);
	}
	

}

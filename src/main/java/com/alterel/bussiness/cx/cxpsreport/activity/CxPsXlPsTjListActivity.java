/*
 * Shows per-line delivery statistics as a standalone screen. onCreate relabels a layout shared
 * with the driver report for lines and calls getList, which asks CxPsDeliReportService for data
 * with the current filters while a progress dialog shows. doRefresh handles the answer for request
 * code xlpstj: it turns each JSON row into a CxPsDeliReport, sums four quantities into the footer
 * and fills the list. tosearch opens CxPsTjSearchActivity with the current filters under request
 * code 4, and onActivityResult copies the chosen filters back and reloads.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsSjPsTjListAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsXlPsTjListActivity extends BaseActivity {
	private ListView mylistView;
	private CxPsDeliReportService mService;
	/**
	 * Static, so every instance of this activity shares it.
	 */
	private static CxPsDeliReport.ReportType mReportType; //当前报表类型
	/**
	 * The initial date range comes from DateFunc and is replaced by whatever the search screen
	 * returns.
	 */
	private String startDate=DateFunc.getThisMothFirstDay(); 
	private String endDate=DateFunc.getThisMothLastDay();
	/**
	 * Filters passed to and returned from the search screen. They all start null, so the first
	 * load sends a null lineId.
	 */
	private String lineId;
	private String wldwName;
	private String driverName;
	private String driver;
	private String lineName;	
	private TextView tv_ps_sum,tv_hs_sum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelireport_cxpssjpstj_list);
		
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		TextView tv_name = (TextView)findViewById(R.id.tv_name);
		TextView tv_ps = (TextView)findViewById(R.id.tv_ps);
		TextView tv_hs = (TextView)findViewById(R.id.tv_hs);
		tv_ps_sum = (TextView)findViewById(R.id.tv_ps_sum);
		tv_hs_sum = (TextView)findViewById(R.id.tv_hs_sum);
		
		LinearLayout ly_t = (LinearLayout)findViewById(R.id.ly_t);
		ly_t.setVisibility(View.VISIBLE);
		
		tv_title.setText("线路配送统计");
		tv_name.setText("线路");
		tv_ps.setText("配送");
		tv_hs.setText("回收");
		
		mylistView = (ListView) findViewById(R.id.lv_report);
		mService = new CxPsDeliReportService(this);
		getList();
	}
	
	/**
	 * 刷新列表
	 */
	public void refreshListView(List lst) {
		CxPsSjPsTjListAdapter mAdapter = new CxPsSjPsTjListAdapter(this, lst);
		mylistView.setAdapter(mAdapter);
	}
	
	/**
	 * 获取数据
	 */
	public void getList() {
		showProgressBarDialog();
		mService.XlPsTj(lineId,startDate,endDate);
	}
	
	@SuppressWarnings("unchecked")
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		// On failure the progress dialog is already closed, and the list and totals keep what they
		// showed before.
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
		} else{
			// Answers with any other request code are ignored.
			if(msg.getRequestCode().equals("xlpstj")){
				List<CxPsDeliReport> listorder = new ArrayList<CxPsDeliReport>();
				JSONArray dataArray= (JSONArray)msg.getData();
				
				try {
					int length=dataArray.length();
					double ps=0;
					double th=0;
					double psym_th=0; //配送余瓶_退货
					double psym=0;  //配送余瓶
					for(int i=0;i<length;i++){
						JSONObject job= dataArray.getJSONObject(i);
						
						CxPsDeliReport myCxPsDeliReport=new CxPsDeliReport();
						
						// The line name is stored in the driver field, so CxPsSjPsTjListAdapter,
						// which refreshListView uses, receives it through that field.
						myCxPsDeliReport.setDRIVER_USER_ID(job.getString("LINENAME"));
						// A missing key or non-numeric value throws JSONException and abandons the
						// whole response.
						myCxPsDeliReport.setSL_PACKAGE_PS(job.getDouble("SL_PACKAGE_PS_THIS"));
						myCxPsDeliReport.setSL_PACKAGE_RETURN(job.getDouble("SL_PACKAGE_RETURN_THIS"));
						myCxPsDeliReport.setSL_PACKAGE_BACK_THIS(job.getDouble("SL_PACKAGE_BACK_THIS"));
						myCxPsDeliReport.setSL_BACK_THIS(job.getDouble("SL_BACK_THIS"));
						
						ps=ps+myCxPsDeliReport.getSL_PACKAGE_PS();
						th=th+myCxPsDeliReport.getSL_PACKAGE_RETURN();
						psym=psym+myCxPsDeliReport.getSL_PACKAGE_BACK_THIS();
						psym_th=psym_th+myCxPsDeliReport.getSL_BACK_THIS();
						listorder.add(myCxPsDeliReport);
					}
					// Concatenating a double always shows a decimal point: two rows delivering 3
					// and 5 give the text 8.0.
					tv_ps_sum.setText(""+ps);
					tv_hs_sum.setText(""+th);
					
					TextView tv_back_pkg_sum=(TextView)findViewById(R.id.tv_back_pkg_sum);
					TextView tv_back_sum=(TextView)findViewById(R.id.tv_back_sum);
					tv_back_pkg_sum.setText(String.valueOf(psym));
					tv_back_sum.setText(String.valueOf(psym_th));
						
					
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
					showToast("加载异常！" + e.getMessage());
					// Returning here skips refreshListView. The exception can only arise inside
					// the loop, so the footer keeps its earlier totals and the list keeps its old
					// adapter.
					return;
				}
				refreshListView(listorder);
			}

		}

	}
	
	/**
	 * 跳转到查询页面
	 * @param view
	 */
	public void tosearch(View view){
		Intent intent = new Intent(this, 
				CxPsTjSearchActivity.class);
		intent.putExtra("typeName", "xl");
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("lineId", lineId);
		intent.putExtra("driver", driver);
		intent.putExtra("lineName", lineName);
		intent.putExtra("driverName", driverName);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		// Request code 4 ties the reply to onActivityResult below.
		startActivityForResult(intent, 4);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed result reloads; cancelling leaves the filters and list unchanged. Any
		// extra missing from the reply becomes null.
		if(requestCode==4&&resultCode==RESULT_OK){
			wldwName = data.getStringExtra("wldwName");
			lineId = data.getStringExtra("lineId");
			driver = data.getStringExtra("driver");
			lineName = data.getStringExtra("lineName");
			driverName = data.getStringExtra("driverName");			
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			getList();
		}
		
	}
	
	
}

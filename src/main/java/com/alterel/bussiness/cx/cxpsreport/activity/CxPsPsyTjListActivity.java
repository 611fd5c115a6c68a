/*
 * Shows a per-delivery-person summary of deliveries and collections. onCreate fills the shared
 * summary layout with this screen's captions. getList asks CxPsDeliReportService for rows, and
 * doRefresh receives the "psytj" reply, builds report rows and totals, and binds them to the list.
 * The filter fields (driver, dates, moveIf and the rest) are the shared state: tosearch sends all
 * of them to CxPsTjSearchActivity, and onActivityResult copies the returned values back before
 * calling getList again. Users without the all-data right have driver fixed to their own user id
 * before the first load.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsSjPsTjListAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsPsyTjListActivity extends BaseActivity {

	private ListView mylistView;
	private CxPsDeliReportService mService;
	private TextView tv_ps_sum;
	private TextView tv_hs_sum;
	private static CxPsDeliReport.ReportType mReportType;
	private String lineId;
	private String driver;
	/**
	 * Both dates start from DateFunc.getNowString() when the activity is built, so the first query
	 * uses the same value for start and end.
	 */
	private String startDate=DateFunc.getNowString();
	private String endDate=DateFunc.getNowString();
	private String lineName;
	private String driverName;
    private String wldwName; //单位名称
    /**
     * Sent to the service on every query and passed to and from the search screen; it starts as
     * "0".
     */
    private String moveIf="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelireport_cxpssjpstj_list);
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		TextView ordTv = (TextView) findViewById(R.id.tv_name);
		TextView dateTv = (TextView) findViewById(R.id.tv_ps);
		TextView priceTv = (TextView) findViewById(R.id.tv_hs);
		tv_ps_sum=(TextView) findViewById(R.id.tv_ps_sum);
		tv_hs_sum=(TextView) findViewById(R.id.tv_hs_sum);
		
		//显示合计框
		findViewById(R.id.ly_t).setVisibility(View.VISIBLE);
		
		titleTv.setText("配送员配送统计");
		ordTv.setText("配送员");
		dateTv.setText("配送");
		priceTv.setText("回收");
		
		//显示明细
		findViewById(R.id.btn_mx).setVisibility(View.VISIBLE);
		
		mylistView = (ListView) findViewById(R.id.lv_report);
		mService=new CxPsDeliReportService(this);
		
		// Without this right, driver and driverName are set to the logged-in user before the first
		// query, so the initial list covers that user only; a later search result can still
		// overwrite driver.
		String allAuthorityCode="/cx/cxPsDelivery!SjPsTj.allData.action*";
		if (!Rights.isGranted(allAuthorityCode)) {
			// 不是所有权限则只能显示该用户的送货记录。
			driver=getUserInfo().getUserId();
			driverName=getUserInfo().getFullName();
		}
		getList();
	}
	
	public void refreshListView(List<CxPsDeliReport> list){
		CxPsSjPsTjListAdapter adapter=new CxPsSjPsTjListAdapter(this, list);
		mylistView.setAdapter(adapter);
	}
	
	public void getList() {
		// The dialog opened here is closed at the top of doRefresh, which receives the service's
		// answer whether it succeeded or failed.
		showProgressBarDialog();
		mService.CxPsPsytj(driver, startDate, endDate, moveIf);
	
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		// On failure the list and the totals keep their previous contents.
		if (!msg.isSuccess()) {
			showToast("加载异常！"+msg.getMsg());
			return;
		}
		String requestCode = msg.getRequestCode();
		// Only the "psytj" reply is handled; any other request code is ignored once the dialog is
		// closed.
		if (requestCode.equals("psytj")){
			// The pattern '#.0' keeps one decimal, so a total of 12.34 is shown as 12.3.
			DecimalFormat decimalFormat = new DecimalFormat("#.0");
			List<CxPsDeliReport> itemLst = new ArrayList<CxPsDeliReport>();
			JSONArray jaList = (JSONArray) msg.getData();
			try {
				// Each JSON object becomes one row, and its four numbers are summed as they are
				// read; rows with SL_PACKAGE_PS_THIS of 10 and 5.5 give psSum 15.5. A missing key
				// or a non-numeric value throws JSONException and aborts the whole load before any
				// total or row is shown.
				int size= jaList.length();
				double psSum = 0f;
				double hsSum = 0f;
				double sumSlPackageReturn = 0f;
				double sumSlPackageBackThisMeoy = 0f;
				for (int i = 0; i < size; i++) {
					JSONObject jso = jaList.getJSONObject(i);
					CxPsDeliReport instance = new CxPsDeliReport();
					instance.setDRIVER_USER_ID(jso.getString("USER_FULL_NAME"));
					instance.setSL_PACKAGE_PS(jso.getDouble("SL_PACKAGE_PS_THIS"));
					instance.setSL_PACKAGE_RETURN(jso.getDouble("SL_PACKAGE_RETURN_THIS"));
					instance.setSL_PACKAGE_BACK_THIS(jso.getDouble("SL_PACKAGE_BACK_THIS"));
					instance.setSL_BACK_THIS(jso.getDouble("SL_BACK_THIS"));
					psSum=psSum+instance.getSL_PACKAGE_PS();
					hsSum=hsSum+instance.getSL_PACKAGE_RETURN();
					sumSlPackageReturn+=instance.getSL_PACKAGE_BACK_THIS();
					sumSlPackageBackThisMeoy+=instance.getSL_BACK_THIS();
					itemLst.add(instance);
				}
				tv_ps_sum.setText(""+decimalFormat.format(psSum));
				tv_hs_sum.setText(""+decimalFormat.format(hsSum));
                // These two totals are written by plain string concatenation instead of the
                // decimal format, so a sum of 3 appears as 3.0.
                TextView sumReturnTv = (TextView) findViewById(R.id.tv_back_pkg_sum);
                TextView sumReturnMoeyTv = (TextView) findViewById(R.id.tv_back_sum);
                sumReturnTv.setText(sumSlPackageReturn+"");
                sumReturnMoeyTv.setText(sumSlPackageBackThisMeoy+"");

			} catch (JSONException e) {
				Log.e("doRefresh",e.getMessage());
				showToast("加载异常！"+e.getMessage());
				return;
			}
			// Reached only when every row parsed; a new adapter is built over the new rows.
			refreshListView(itemLst);
		} 
	}
	
	/**
	 * Sends every current filter to the search screen under request code 4, tagged with typeName
	 * "psy".
	 */
	public void tosearch(View v){
		Intent mintent = new Intent(this, CxPsTjSearchActivity.class);
		mintent.putExtra("typeName", "psy");
		mintent.putExtra("wldwName", wldwName);
		mintent.putExtra("moveIf", moveIf);
		mintent.putExtra("lineId", lineId);
		mintent.putExtra("driver", driver);
		mintent.putExtra("lineName", lineName);
		mintent.putExtra("driverName", driverName);
		mintent.putExtra("startDate", startDate);
		mintent.putExtra("endDate", endDate);
		startActivityForResult(mintent, 4);
	}
	
	/**
	 * Request code 1 has no branch in onActivityResult, so nothing reloads when that screen
	 * returns.
	 */
	public void PsyHpTj(View v){
		Intent mintent = new Intent(this, CxPsPsyHpTjListActivity.class);
		startActivityForResult(mintent, 1);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the search screen replaces the filters. Each field takes its
		// returned extra, or null if that extra was not set, and then the list is reloaded with
		// the new values.
		if (requestCode == 4 && resultCode == RESULT_OK) { // 查询结果返回
			wldwName = data.getStringExtra("wldwName");
			moveIf = data.getStringExtra("moveIf");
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

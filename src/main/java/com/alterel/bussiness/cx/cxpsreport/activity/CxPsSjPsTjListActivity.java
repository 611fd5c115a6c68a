/*
 * Shows per-driver delivery and recovery statistics as a list with column totals. onCreate labels
 * the header, creates the service and calls getList, which opens a progress dialog and asks
 * CxPsDeliReportService for the driver statistics using the filter fields. doRefresh closes that
 * dialog and, for a successful "sjpstj" message, turns the JSON array into CxPsDeliReport rows,
 * fills the total views and gives the rows to CxPsSjPsTjListAdapter. tosearch passes the current
 * filters to CxPsTjSearchActivity, and onActivityResult stores the filters that come back and
 * queries again.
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
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsSjPsTjListActivity  extends BaseActivity {

	private ListView mylistView;
	private static CxPsDeliReport.ReportType mReportType;

	/**
	 * Start and end both take the same DateFunc.getNowString() value, so the first query uses that
	 * single value as its whole range until the search screen returns other dates.
	 */
	private String startDate = DateFunc.getNowString();
	private String endDate = DateFunc.getNowString();
	private String wldwName;
	/**
	 * Sent unchanged in every query and search intent until the search screen returns a new value.
	 */
	private String moveIf ="0";
	private String lineName;
	private String driverName;
	private String lineId;
	private String driver;
	private CxPsDeliReportService mService;
	private String hpflId;
	private TextView tv_ps_sum;
	private TextView tv_hs_sum;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cx_cxpsdelireport_cxpssjpstj_list);

		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		TextView tv_name = (TextView)findViewById(R.id.tv_name);
		TextView tv_ps = (TextView)findViewById(R.id.tv_ps);
		TextView tv_hs = (TextView)findViewById(R.id.tv_hs);
		tv_ps_sum = (TextView)findViewById(R.id.tv_ps_sum);
		tv_hs_sum = (TextView)findViewById(R.id.tv_hs_sum);
		LinearLayout lyT = (LinearLayout)findViewById(R.id.ly_t);
		lyT.setVisibility(View.VISIBLE);
		tv_title.setText("司机统计");
		tv_name.setText("司机");
		tv_ps.setText("配送");
		tv_hs.setText("回收");

		mylistView = (ListView)findViewById(R.id.lv_report);
		mService = new CxPsDeliReportService(this);

		// The detail button stays hidden unless the user holds this right.
		if(Rights.isGranted("/cx/cxPsDelivery!executeGetListData.action?funcType=sjpstj")){
			findViewById(R.id.btn_mx).setVisibility(View.VISIBLE);

		}
		getList();

	}


	public void refreshListView(List<CxPsDeliReport> data) {


		CxPsSjPsTjListAdapter adapter = new CxPsSjPsTjListAdapter(this, data);
		mylistView.setAdapter(adapter);

	}


	public void getList() {
		// 查询
		showProgressBarDialog();
		// Users without the all-data right get driver and driverName reset to the signed-in user
		// on every query, so a driver that comes back from the search screen never reaches the
		// service for them.
		if(!Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*")){
			driver = getUserInfo().getUserId();
			driverName = getUserInfo().getFullName();

		}
		mService.SjPsTj(driver,startDate,endDate,moveIf,hpflId);


	}

	/**
	 * 刷新页面
	 */
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
		} else {

			// A message with any other request code leaves the list and totals unchanged, but the
			// dialog has already been dismissed.
			if (msg.getRequestCode().equals("sjpstj")) {

				List<CxPsDeliReport> data = new ArrayList<CxPsDeliReport>();
				JSONArray jsonArray = (JSONArray) msg.getData();
				try {

					// Running sums of the four counts over all rows, starting at zero, so an empty
					// array shows 0 in every total.
					double ps =0,hs=0,bk=0,back_this=0;
					for (int i = 0, length = jsonArray.length(); i < length; i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						CxPsDeliReport psLine = new CxPsDeliReport();
						// The driver's full name, not an id, goes into the DRIVER_USER_ID field,
						// and that is the value the adapter gets for each row.
						psLine.setDRIVER_USER_ID(obj.getString("USER_FULL_NAME"));
						psLine.setSL_PACKAGE_PS(obj.getDouble("SL_PACKAGE_PS_THIS"));
						psLine.setSL_PACKAGE_RETURN(obj.getDouble("SL_PACKAGE_RETURN_THIS"));
						psLine.setSL_PACKAGE_BACK_THIS(obj.getDouble("SL_PACKAGE_BACK_THIS"));
						psLine.setSL_BACK_THIS(obj.getDouble("SL_BACK_THIS"));
						ps+=psLine.getSL_PACKAGE_PS();
						hs+=psLine.getSL_PACKAGE_RETURN();
						bk+=psLine.getSL_PACKAGE_BACK_THIS();
						back_this+=psLine.getSL_BACK_THIS();
						data.add(psLine);
					}

					// The cast truncates toward zero: rows of 2.7 and 1.5 sum to 4.2, which shows
					// as "4".
					tv_ps_sum.setText((int)ps+"");;
					tv_hs_sum.setText((int)hs+"");;
					TextView tv_back_pkg_sum = (TextView)findViewById(R.id.tv_back_pkg_sum);
					TextView tv_back_sum = (TextView)findViewById(R.id.tv_back_sum);
					tv_back_pkg_sum.setText(String.valueOf((int)bk));
					tv_back_sum.setText(String.valueOf((int)back_this));

				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
					showToast("加载异常！" + e.getMessage());
				}

				// This call sits outside the try, so after a parse error the rows read before the
				// bad one are still shown while the totals keep their earlier text.
				refreshListView(data);
			}

		}
	}

	public void tosearch(View v){
		Intent intent = new Intent(this, CxPsTjSearchActivity.class);
		if(!Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*")){
			intent.putExtra("NoSelectDriver", "Y");
		}
		intent.putExtra("typeName","2");


		intent.putExtra("wldwName",wldwName);
		intent.putExtra("moveIf",moveIf);
		intent.putExtra("lineId",lineId);
		intent.putExtra("driver",driver);
		intent.putExtra("lineName",lineName);
		intent.putExtra("driverName",driverName);
		intent.putExtra("hpflId",hpflId);


		intent.putExtra("startDate",startDate);
		intent.putExtra("endDate",endDate);
		// Request code 4 is the only code onActivityResult acts on.
		startActivityForResult(intent, 4);
	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				// Every filter is overwritten from the returned extras, and any extra the search
				// screen did not set becomes null.
				wldwName = data.getStringExtra("wldwName");
				moveIf = data.getStringExtra("moveIf");
				lineId = data.getStringExtra("lineId");
				driver = data.getStringExtra("driver");
				lineName = data.getStringExtra("lineName");
				driverName = data.getStringExtra("driverName");
				startDate = data.getStringExtra("startDate");
				endDate = data.getStringExtra("endDate");
				hpflId = data.getStringExtra("hpflId");
				getList();
			}
		}

	}
	public void PsyHpTj(View v){
		Intent intent = new Intent(this, CxPsDeliReportListActivity.CxPsDriverReportListActivity.class);
		// onActivityResult acts only on code 4, so the return from this screen changes nothing
		// here.
		startActivityForResult(intent, 13);
	}
}

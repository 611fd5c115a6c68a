/*
 * Lists delivered and recovered quantities per driver and per goods item, with footer totals.
 * onCreate binds the views and, for users without the all-data right, fixes the driver filter to
 * the current user before the first getList. The service replies in doRefresh with request code
 * "psytj" and a JSONArray, which is turned into CxPsDeliReport rows while the totals are summed.
 * tosearch and onActivityResult exchange filters with CxPsTjSearchActivity and rerun getList.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsPsyHpTjListAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsPsyHpTjListActivity extends BaseActivity {

	private ListView mylistView;
	private String wldwName;	
	private String hpflId;
	private String lineId;	
	private String driver;	
	private String lineName;
	private String driverName;
	/**
	 * Field initializers run when the activity is constructed, so the default range is the month
	 * of creation.
	 */
	private String startDate=DateFunc.getThisMothFirstDay();
	private String endDate=DateFunc.getThisMothLastDay();
	private CxPsDeliReportService mService;
	private static CxPsDeliReport.ReportType mReportType;
	private TextView tv_ps_sum;
	private TextView tv_hs_sum;
	private TextView tv_p_ps_sum;
	private TextView tv_p_hs_sum;
	@Override                            
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelireport_cxpsytj_list);
		mylistView=(ListView) findViewById(R.id.lv_report);
		tv_ps_sum=(TextView)findViewById(R.id.tv_p_sum);
		tv_hs_sum=(TextView)findViewById(R.id.tv_h_sum);
		tv_p_ps_sum=(TextView)findViewById(R.id.tv_p_pkg_sum);
		tv_p_hs_sum=(TextView)findViewById(R.id.tv_h_pkg_sum);
		findViewById(R.id.ly_sum_mx).setVisibility(View.VISIBLE);
		 mService=new CxPsDeliReportService(CxPsPsyHpTjListActivity.this); 
			
		//权限
		 if(!Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*")){
			//没有所有数据权限的用当前用户ID
			 driver=getUserInfo().getUserId();
			 driverName=getUserInfo().getFullName();
		 }
		 
		getList();
	}
	
	public void refreshListView(List list) {
		CxPsPsyHpTjListAdapter adapter=new CxPsPsyHpTjListAdapter(this, list);
		mylistView.setAdapter(adapter);
	}
	
	public void getList() {
		showProgressBarDialog();
		// Only driver, date range and goods category reach the query; wldwName and lineId are kept
		// only to prefill the search screen.
		mService.CxPsPsyHpTj(driver,startDate,endDate,hpflId);	
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
		} else {	
			if (msg.getRequestCode().equals("psytj")) {
				// A fresh list per reply, so rows from the previous query never mix with new ones.
				List list=new ArrayList();
				JSONArray array=(JSONArray)msg.getData();
				double tp_ps=0,tp_hs=0,t_ps=0,t_hs=0;
				NumberFormat nf=NumberFormat.getInstance();
				try {
					for(int i=0;i<array.length();i++){
						JSONObject object=array.getJSONObject(i);
						CxPsDeliReport report=new CxPsDeliReport();
						// The driver's full name is stored in the driver-ID field, so that field
						// holds a display name in these rows.
						report.setDRIVER_USER_ID(object.getString("USER_FULL_NAME"));
						report.setHP_NAME(object.getString("HP_NAME"));
						report.setSL_PACKAGE_PS(object.getDouble("SL_PACKAGE_PS"));
						report.setPACKAGE_UNIT(object.getString("PACKAGE_UNIT"));
						report.setSL_QUA_PS(object.getDouble("SL_QUA_PS"));
						report.setUNIT(object.getString("UNIT"));
						report.setSL_PACKAGE_RETURN(object.getDouble("SL_PACKAGE_RETURN"));
						report.setSL_QUA_RETURN(object.getDouble("SL_QUA_RETURN"));
						list.add(report);
						// With show type 1, package quantities split by the row's KC_CK_UNIT_TYPE:
						// type 1 into t_* (散), any other into tp_* (套). Otherwise package sums go
						// to tp_* and SL_QUA_* sums to t_*.
						if(getUserInfo().getKcCkSumShowType()==1){
							// This key is read only in show type 1. If it is missing, getInt
							// throws and parsing stops at that row.
							Integer KC_CK_UNIT_TYPE=object.getInt("KC_CK_UNIT_TYPE");
							if(KC_CK_UNIT_TYPE==1){
								t_ps+=report.getSL_PACKAGE_PS();
								t_hs+=report.getSL_PACKAGE_RETURN();
							}else{
								tp_ps+=report.getSL_PACKAGE_PS();
								tp_hs+=report.getSL_PACKAGE_RETURN();
							}
						}else{
							tp_ps+=report.getSL_PACKAGE_PS();
							t_ps+=report.getSL_QUA_PS();
							tp_hs+=report.getSL_PACKAGE_RETURN();
							t_hs+=report.getSL_QUA_RETURN();
						}
					}
					
					if(getUserInfo().getKcCkSumShowType()==1){
						tv_p_ps_sum.setText("套:"+nf.format(tp_ps));
						tv_ps_sum.setText("散:"+nf.format(t_ps));
						tv_p_hs_sum.setText("套:"+nf.format(tp_hs));
						tv_hs_sum.setText("散:"+nf.format(t_hs));
					}else{
						tv_p_ps_sum.setText(""+nf.format(tp_ps));
						tv_ps_sum.setText(""+nf.format(t_ps));
						tv_p_hs_sum.setText(""+nf.format(tp_hs));
						tv_hs_sum.setText(""+nf.format(t_hs));
					}
						
						
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
					showToast("加载异常！" + e.getMessage());
				}
				refreshListView(list);
			
			}
		}

	}
	
	public void tosearch(View v) {	
		Intent intent = new Intent(CxPsPsyHpTjListActivity.this, CxPsTjSearchActivity.class);	
		intent.putExtra("typeName", "psy");
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("lineId", lineId);
		intent.putExtra("driver", driver);
		intent.putExtra("lineName", lineName);
		intent.putExtra("driverName", driverName);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("hpflId", hpflId);
		startActivityForResult(intent, 4);	
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		if (requestCode==4 && resultCode==Activity.RESULT_OK) {
			//搜索条件
			wldwName  = data.getStringExtra("wldwName");
			lineId = data.getStringExtra("lineId");
			driver=data.getStringExtra("driver");
			lineName=data.getStringExtra("lineName");
			 driverName=data.getStringExtra("driverName");
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			hpflId = data.getStringExtra("hpflId");
				getList();
		}

	}


	
	
}

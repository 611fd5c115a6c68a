/*
 * Shows three collection totals for the current filters: yesterday, today and this calendar month.
 * getList sends one request per period through the shared service, and doRefresh handles each
 * reply by its request code, reads TOTAL_FEE from the first row, converts it from fen to yuan and
 * writes it into the matching TextView. The filter fields are filled only when the search screen
 * returns result code 100, after which getList runs again. Tapping a total opens the detail list
 * with the same filters and that total's date window.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the three period totals. It also holds the filter state shared by the search screen
 * and the detail list.
 */
public class TranListSumActivity extends BaseActivity {

	private TextView yesterday_je;
	private TextView today_je;
	private TextView month_je;
	
	/**
	 * Built with this activity as context; replies for the doMyExcute calls below arrive in
	 * doRefresh, keyed by the request code string passed with each call.
	 */
	private CwServiceImpl service = new CwServiceImpl(this);
	
	//按条件查询
	private String wldwName;
	/**
	 * The filter fields stay null until the search screen first returns, so the first getList
	 * sends null for merchantId, payFromType and lineid.
	 */
	private String bussinessOrderNo;
	private String merchantId;
	private String ywyUserId;
	private String ywyUserName;
	private String ywyUserId2;
	private String ywyUserName2;
	private String ywyUserId3;
	private String ywyUserName3;
	/**
	 * The start and end dates are only forwarded to the search screen; every total and detail list
	 * uses its own fixed date window instead.
	 */
	private String startDateBase;
	private String endDateBase;
	private String payFromType;
	private String lineId;
	private String lineName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tran_sum);
        
        yesterday_je = (TextView) this.findViewById(R.id.yesterday_je);
        today_je = (TextView) this.findViewById(R.id.today_je);
        month_je = (TextView) this.findViewById(R.id.month_je);
        
    	// Sends all three total requests as soon as the views exist, so each reply has a TextView
    	// to write into.
    	getList();
	}
	/**
	 * 可收金额(昨日)
	 * @param view
	 */
	public void toTranList1(View view){
    	Intent intent = new Intent(this,TranListActivity.class);
    	intent.putExtra("wldwName", wldwName);
    	intent.putExtra("bussinessOrderNo", bussinessOrderNo);
    	intent.putExtra("merchantId", merchantId);
    	// Yesterday is used for both ends, so the list covers that single day, matching the window
    	// getList uses for yesterday_je.
    	intent.putExtra("startDateBase", DateFunc.getYesterday());
    	intent.putExtra("endDateBase", DateFunc.getYesterday());
    	intent.putExtra("payFromType", payFromType);
    	intent.putExtra("ywyUserId", ywyUserId);
    	intent.putExtra("ywyUserName", ywyUserName);
    	intent.putExtra("ywyUserId2", ywyUserId2);
    	intent.putExtra("ywyUserName2", ywyUserName2);
    	intent.putExtra("ywyUserId3", ywyUserId3);
    	intent.putExtra("ywyUserName3", ywyUserName3);
    	intent.putExtra("lineId", lineId);
    	intent.putExtra("lineName", lineName);
    	// Request code 7 has no branch in onActivityResult, so returning from the list neither
    	// changes the filters nor reloads the totals.
    	this.startActivityForResult(intent, 7);
	}
	/**
	 * 可收金额(今日)
	 * @param view
	 */
	public void toTranList2(View view){
    	Intent intent = new Intent(this,TranListActivity.class);
    	intent.putExtra("wldwName", wldwName);
    	intent.putExtra("bussinessOrderNo", bussinessOrderNo);
    	intent.putExtra("merchantId", merchantId);
    	// Today is used as both start and end, the same window as the today total.
    	intent.putExtra("startDateBase", DateFunc.getNowString());
    	intent.putExtra("endDateBase", DateFunc.getNowString());
    	intent.putExtra("payFromType", payFromType);
    	intent.putExtra("ywyUserId", ywyUserId);
    	intent.putExtra("ywyUserName", ywyUserName);
    	intent.putExtra("ywyUserId2", ywyUserId2);
    	intent.putExtra("ywyUserName2", ywyUserName2);
    	intent.putExtra("ywyUserId3", ywyUserId3);
    	intent.putExtra("ywyUserName3", ywyUserName3);
    	intent.putExtra("lineId", lineId);
    	intent.putExtra("lineName", lineName);
    	this.startActivityForResult(intent, 7);
	}
	/**
	 * 可收金额(本月)
	 * @param view
	 */
	public void toTranList3(View view){
    	Intent intent = new Intent(this,TranListActivity.class);
    	intent.putExtra("wldwName", wldwName);
    	intent.putExtra("bussinessOrderNo", bussinessOrderNo);
    	intent.putExtra("merchantId", merchantId);
    	// The window runs from the first to the last day of the current month, the same as the
    	// month total.
    	intent.putExtra("startDateBase", DateFunc.getThisMothFirstDay());
    	intent.putExtra("endDateBase", DateFunc.getThisMothLastDay());
    	intent.putExtra("payFromType", payFromType);
    	intent.putExtra("ywyUserId", ywyUserId);
    	intent.putExtra("ywyUserName", ywyUserName);
    	intent.putExtra("ywyUserId2", ywyUserId2);
    	intent.putExtra("ywyUserName2", ywyUserName2);
    	intent.putExtra("ywyUserId3", ywyUserId3);
    	intent.putExtra("ywyUserName3", ywyUserName3);
    	intent.putExtra("lineId", lineId);
    	intent.putExtra("lineName", lineName);
    	this.startActivityForResult(intent, 7);
	}
	
	//点击修改
	private CwRecRec selectCwRecRec;
	public void edit(CwRecRec cwRecRec){
		// Keeps the record the edit was started for, so it is still at hand when the reply comes
		// back.
		selectCwRecRec = cwRecRec;
		
		showProgressBarDialog();
		// The record's properties become request parameters under the "cwRecRec" prefix, and its
		// mid is added as a separate parameter.
		List<NameValuePair> nameValueList =  ParamUtil.getParamList(cwRecRec,"cwRecRec");
		nameValueList.add(new BasicNameValuePair("mid", cwRecRec.getMid()+""));
		service.doMyExcute("cwRecRec_input", nameValueList,CwRecRec.class);
	}
    
	//分转化成元
	public String changeF2Y(String price){
		// The input must be a whole number of fen, because Long.valueOf throws
		// NumberFormatException on text such as "12.5" or "". For example "12345" gives 123.45,
		// "100" gives "1" and "0" gives "0". Dividing by 100 always ends exactly, so divide
		// without a scale never throws.
		BigDecimal b1 = BigDecimal.valueOf(Long.valueOf(price).longValue());
		return b1.divide(new BigDecimal(100)).toString();
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		// The dialog is hidden before the success check, so a failed reply hides it too, along
		// with showing the error toast.
		hideProgressDialog();
		// A failed reply shows the server message and leaves that period's amount unchanged.
		if(!msg.isSuccess()){
			showToast("加载异常!"+msg.getMsg());
			dismissProgressBarDialog();
			return;
		}
		// The request code picks which TextView gets the value. The three branches differ only in
		// that target.
		if("tran_list_sum_yesterday".equals(msg.getRequestCode())){
			// Only one progress bar is shown for all three requests, so whichever reply comes
			// first closes it.
			dismissProgressBarDialog();
			JSONArray data = (JSONArray)msg.getData();
			JSONObject jsonObject;
			try {
				// Only the first row is read. An empty array throws JSONException here, which is
				// logged, and the amount is left as it was.
				jsonObject = data.getJSONObject(0);
				String value = jsonObject.getString("TOTAL_FEE");
				// With the org.json library the platform provides, getString returns the text
				// "null" for a JSON null, so a period with no payments shows 0 rather than failing
				// in changeF2Y.
				if(value==null || value.equals("null")){
					value = "0";
				}
				value = ""+changeF2Y(value);
				yesterday_je.setText(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if("tran_list_sum_today".equals(msg.getRequestCode())){
			dismissProgressBarDialog();
			JSONArray data = (JSONArray)msg.getData();
			JSONObject jsonObject;
			try {
				jsonObject = data.getJSONObject(0);
				String value = jsonObject.getString("TOTAL_FEE");
				if(value==null || value.equals("null")){
					value = "0";
				}
				value = ""+changeF2Y(value);
				today_je.setText(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if("tran_list_sum_month".equals(msg.getRequestCode())){
			dismissProgressBarDialog();
			JSONArray data = (JSONArray)msg.getData();
			JSONObject jsonObject;
			try {
				jsonObject = data.getJSONObject(0);
				String value = jsonObject.getString("TOTAL_FEE");
				if(value==null || value.equals("null")){
					value = "0";
				}
				value = ""+changeF2Y(value);
				month_je.setText(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
/***********************************按条件查询**********************************/
	public void search(View view){//标准查询
		// Sends the current filters to the search form so it opens already filled in.
		Intent intent = new Intent(this,TranSumSearchActivity.class);

		intent.putExtra("wldwName", wldwName);
		intent.putExtra("bussinessOrderNo", bussinessOrderNo);
		intent.putExtra("merchantId", merchantId);
		intent.putExtra("startDateBase", startDateBase);
		intent.putExtra("endDateBase", endDateBase);
		intent.putExtra("payFromType", payFromType);
		intent.putExtra("ywyUserId", ywyUserId);
		intent.putExtra("ywyUserName", ywyUserName);
		intent.putExtra("ywyUserId2", ywyUserId2);
		intent.putExtra("ywyUserName2", ywyUserName2);
		intent.putExtra("ywyUserId3", ywyUserId3);
		intent.putExtra("ywyUserName3", ywyUserName3);
		intent.putExtra("lineId", lineId);
		intent.putExtra("lineName", lineName);
		
		// Request code 4 is the one onActivityResult checks before taking in new filters.
		this.startActivityForResult(intent, 4);
	}
	
	@SuppressWarnings("deprecation")
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		//条件查询
		if(requestCode==4 && resultCode==100){
			try {
				// Each extra is cast to String. A missing extra gives null, which clears that
				// filter.
				wldwName = (String)intent.getSerializableExtra("wldwName");
				bussinessOrderNo = (String)intent.getSerializableExtra("bussinessOrderNo");
				merchantId = (String)intent.getSerializableExtra("merchantId");
				startDateBase = (String)intent.getSerializableExtra("startDateBase");
				endDateBase = (String)intent.getSerializableExtra("endDateBase");
				payFromType = (String)intent.getSerializableExtra("payFromType");
				ywyUserId = (String)intent.getSerializableExtra("ywyUserId");
				ywyUserName = (String)intent.getSerializableExtra("ywyUserName");
				ywyUserId2 = (String)intent.getSerializableExtra("ywyUserId2");
				ywyUserName2 = (String)intent.getSerializableExtra("ywyUserName2");
				ywyUserId3 = (String)intent.getSerializableExtra("ywyUserId3");
				ywyUserName3 = (String)intent.getSerializableExtra("ywyUserName3");
				lineId = (String)intent.getSerializableExtra("lineId");
				lineName = (String)intent.getSerializableExtra("lineName");
				// Reloads the three totals with the new filters. Any exception above is logged,
				// and the reload is skipped.
				getList();
			} catch (Exception e) {
				Log.e("e", "",e);
			}
		}
	}
	
	public void getList(){
		// One progress bar for the three requests. Each reply branch in doRefresh dismisses it.
		showProgressBarDialog();
		//收款总额(昨日)
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// merchantId, payFromType and lineid are always sent, even when null. The three staff IDs
		// are sent only when Validation.isEmpty says they have a value.
		params.add(new BasicNameValuePair("merchantId",merchantId));
		params.add(new BasicNameValuePair("startDateBase", DateFunc.getYesterday()));
		params.add(new BasicNameValuePair("endDateBase", DateFunc.getYesterday()));
		params.add(new BasicNameValuePair("payFromType", payFromType));
		if(!Validation.isEmpty(ywyUserId))
			params.add(new BasicNameValuePair("ywyUserId", ywyUserId));
		if(!Validation.isEmpty(ywyUserId2))
			params.add(new BasicNameValuePair("ywyUserId2", ywyUserId2));
		if(!Validation.isEmpty(ywyUserId3))
			params.add(new BasicNameValuePair("ywyUserId3", ywyUserId3));
		
		// Sent under the lowercase key "lineid", unlike the "lineId" extra passed between screens.
		params.add(new BasicNameValuePair("lineid", lineId));
		// The request code doubles as the key doRefresh matches to route this reply to
		// yesterday_je.
		service.doMyExcute("tran_list_sum_yesterday", params, null);
		//收款总额(今日)
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("merchantId",merchantId));
		params.add(new BasicNameValuePair("startDateBase", DateFunc.getNowString()));
		params.add(new BasicNameValuePair("endDateBase", DateFunc.getNowString()));
		params.add(new BasicNameValuePair("payFromType", payFromType));
		if(!Validation.isEmpty(ywyUserId))
			params.add(new BasicNameValuePair("ywyUserId", ywyUserId));
		if(!Validation.isEmpty(ywyUserId2))
			params.add(new BasicNameValuePair("ywyUserId2", ywyUserId2));
		if(!Validation.isEmpty(ywyUserId3))
			params.add(new BasicNameValuePair("ywyUserId3", ywyUserId3));
		
		params.add(new BasicNameValuePair("lineid", lineId));
		service.doMyExcute("tran_list_sum_today", params, null);
		//收款总额(本月)
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("merchantId",merchantId));
		params.add(new BasicNameValuePair("startDateBase", DateFunc.getThisMothFirstDay()));
		params.add(new BasicNameValuePair("endDateBase", DateFunc.getThisMothLastDay()));
		params.add(new BasicNameValuePair("payFromType", payFromType));
		if(!Validation.isEmpty(ywyUserId))
			params.add(new BasicNameValuePair("ywyUserId", ywyUserId));
		if(!Validation.isEmpty(ywyUserId2))
			params.add(new BasicNameValuePair("ywyUserId2", ywyUserId2));
		if(!Validation.isEmpty(ywyUserId3))
			params.add(new BasicNameValuePair("ywyUserId3", ywyUserId3));
		
		params.add(new BasicNameValuePair("lineid", lineId));
		// The month window runs from the first to the last day of the current month, and its reply
		// updates month_je.
		service.doMyExcute("tran_list_sum_month", params, null);
		
	}
}

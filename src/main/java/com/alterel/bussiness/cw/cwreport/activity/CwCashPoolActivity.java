/*
 * Shows a cash-pool report for one date: a list of rows plus three totals. getList reads the date
 * from the date view and sends two service requests, one for rows and one for totals. Replies come
 * back through doRefresh and are told apart by request code: "cashPool_list" fills the ListView
 * via refreshListView, and "cashPool_sum" fills the three count labels. The date view is what the
 * query follows: onActivityResult writes a picked date into it before calling getList, which then
 * copies it into deliveryDate.
 */
package com.alterel.bussiness.cw.cwreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwreport.adapter.CwCashPoolAdapter;
import com.alterel.bussiness.cw.cwreport.service.CwReportServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.JsonUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CwCashPoolActivity extends BaseActivity {
	private ListView listView;
	private List<Map<String, Object>> list;
	private TextView  je_in_count,je_out_count,je_end_count;
	private CwReportServiceImpl service = new CwReportServiceImpl(this);
	/**
	 * Starts as the current date string, but getList overwrites it from the date view, already
	 * during onCreate.
	 */
	private String deliveryDate = DateFunc.getNowString();
	private TextView ddate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cw_cwcashpool_list);
		this.je_in_count=(TextView)this.findViewById(R.id.je_in_count);
		this.je_out_count=(TextView)this.findViewById(R.id.je_out_count);
		this.je_end_count=(TextView)this.findViewById(R.id.je_end_count);
		ddate = (TextView) this.findViewById(R.id.sptv_search_date);
		this.setDateView(ddate);
		listView = (ListView) findViewById(R.id.cashpool_lv_info);
		// Must run after ddate and listView are bound, because getList reads ddate's text.
		getList();
	}

	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		// A failed reply shows its message and closes the progress bar; a successful reply with
		// any other request code is ignored.
		if (msg.isSuccess() == false) {
			showToast("加载异常!" + msg.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("cashPool_list".equals(msg.getRequestCode())) {
				dismissProgressBarDialog();
				try {
					// A payload that is not a JSONArray, or a failed conversion, lands in the
					// catch below and is reported as a toast, leaving the previous list shown.
					list = JsonUtil.toStringMaps((JSONArray) msg.getData());
					refreshListView();// 刷新listView
				} catch (Exception e) {
					e.printStackTrace();
					showToast("加载异常!" + e.getMessage());
				}
			}else if ("cashPool_sum".equals(msg.getRequestCode())) {
				JSONArray js = (JSONArray) msg.getData();
				JSONObject jo;
				try {
					// The totals sit in the first object of the array; an empty array throws
					// JSONException here, which is only printed, so the labels keep their earlier
					// text.
					jo = js.getJSONObject(0);
					String jeIn = jo.getString("JE_IN");// 充值
					// A JSON null read as a string comes back as "null", so a null JE_IN is shown
					// as "0" rather than that word.
					jeIn = (jeIn == null || jeIn.equals("null")) ? "0" : jeIn;
					je_in_count.setText(jeIn);
					String jeOut = jo.getString("JE_OUT");// 支出
					jeOut = (jeOut == null || jeOut.equals("null")) ? "0" : jeOut;
					je_out_count.setText(jeOut);

					String jeEnd = jo.getString("JE_END");// 余额
					jeEnd = (jeEnd == null || jeEnd.equals("null")) ? "0" : jeEnd;
					je_end_count.setText(jeEnd);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public void refreshListView() {
		// A new adapter is built on each reply, so the list view always shows the current list
		// field.
		CwCashPoolAdapter areaAdapter = new CwCashPoolAdapter(this, list);
		listView.setAdapter(areaAdapter);
	}

	public void search(View view) {
		getList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 4 with result code 100 is handled; a null Intent throws inside the try
		// and is just logged.
		if (requestCode == 4) {
			if (resultCode == 100) {
				try {
					deliveryDate = (String) data
							.getSerializableExtra("deliveryDate");
					// The date has to be written to ddate before getList runs, because getList
					// reads the query date back from this view.
					ddate.setText(deliveryDate);
					getList();
				} catch (Exception e) {
					Log.e("e", "", e);
				}
			}
		}
	}

	public void getList() {
		this.showProgressBarDialog();
		String dodate=ddate.getText().toString();//获得查询日期
		deliveryDate=dodate;
		// Both requests use the same date, so rows and totals describe the same day.
		service.getCashPoolList(dodate);
		service.getCashPoolSum(deliveryDate);//获得汇总数据
	}
}

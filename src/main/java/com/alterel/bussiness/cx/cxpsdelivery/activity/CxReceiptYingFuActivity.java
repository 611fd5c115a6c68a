/*
 * Shows a paged list of payable records from the server, filtered by status and date range chosen
 * on a separate search screen. getList asks the service for data using the current filters, and
 * the reply arrives in doRefresh. There the JSON rows become CxReceipt items, which are handed to
 * the paging base class and shown through CxReceiptYingFuAdapter. Coming back from the search
 * screen with result code 100 stores the new filters and reloads the list.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxReceiptYingFuAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxReceiptYingFuActivity extends PageActivity {
	private TextView title;
	private CXServiceImpl service = new CXServiceImpl(this);
	/**
	 * Empty strings until a search returns; they are sent as they are.
	 */
	String status="";
	String startDate="";
	String endDate="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorderd_list);
		title = (TextView) findViewById(R.id.title);
		title.setText("应付查询");
		setListView((ListView) findViewById(R.id.lv_kcusehp));
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常!" + msg.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("cxReceiptYingFu_list".equals(msg.getRequestCode())) {
				dismissProgressBarDialog();
				List<CxReceipt> cxReceipts = new ArrayList<CxReceipt>();
				JSONArray newsArray = (JSONArray) msg.getData();
				try {
					int newsSize = newsArray.length();
					for (int i = 0; i < newsSize; i++) {
						JSONObject news = newsArray.getJSONObject(i);
						// Each row must have every named column, or getInt, getString or getDouble
						// throws; the last amount is always 0.00.
						CxReceipt cxReceipt = new CxReceipt(news.getInt("DJ_ID"),news.getString("PAY_STATUSNAME"), news.getInt("DJ_KIND"), news.getString("DJ_NAME"), news.getString("DJ_CODE"), news.getString("DJ_DATE"),news.getString("WLDW_NAME"),news.getString("PS_DATE"),
								news.getDouble("JE_ACCOUNT"),news.getDouble("JE_PAY"),news.getDouble("JE_NOPAY"),0.00
						);
						cxReceipts.add(cxReceipt);
					}
				} catch (JSONException e) {
					// On a parse error the rows read before the failing one are still shown.
					Log.e("doRefresh", e.getMessage());
				}

				setPageList(cxReceipts);
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}
		}
	}

	@Override
	public void refreshListView() {
		CxReceiptYingFuAdapter kcStockTakingOrdAdapter = new CxReceiptYingFuAdapter(this, getItems());
		getListView().setAdapter(kcStockTakingOrdAdapter);
		refreshPageInfo();
	}


	public void search(View view) {
		Intent intent = new Intent(this, CxYingFuSearchActivity.class);
		intent.putExtra("wldwNameTitle","餐厅");
		startActivityForResult(intent, 4);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if (resultCode == 100) {
					getPageList(true);
				}
				break;
			case 4:
				// Only result code 100 carries new filters, and the three extras are read as
				// strings.
				if (resultCode == 100&&requestCode==4) {
					status = (String) data.getSerializableExtra("status");
					startDate = (String) data.getSerializableExtra("startDate");
					endDate = (String) data.getSerializableExtra("endDate");
					getPageList(true);
				}
				break;
			default:
				break;
		}
	}
	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("status",status);
		map.put("startDate",startDate);
		map.put("endDate",endDate);
		return map;
	}
	@Override
	public void getList(Map paramMap) {
		showProgressBarDialog();
		// Sends the filter fields directly rather than reading them from paramMap.
		service.getYingFuList(status,startDate,endDate);
	}



}

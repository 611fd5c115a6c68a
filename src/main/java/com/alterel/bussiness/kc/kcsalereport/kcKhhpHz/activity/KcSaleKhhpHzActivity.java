/*
 * Shows a paged sales summary per customer and product, with two money totals above the list.
 * getList turns the current filter into request parameters and sends two service calls with them,
 * one for a page of rows and one for the totals. Each answer reaches doRefresh and is told apart
 * by its request code. The name and date filters stay null until KcSaleKhhpHzFilterActivity
 * returns through onActivityResult, and wldwId comes only from the launching intent.
 */
package com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.adapter.KcSaleKhhpHzListAdapter;
import com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.service.KcSaleKhhpHzService;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KcSaleKhhpHzActivity extends PageActivity {

	private KcSaleKhhpHzService service = new KcSaleKhhpHzService(this);

	private ListView listView;
	private TextView sumJeSo;
	private TextView sumJeSs;

	private String startDate;
	private String endDate;
	private String wldwName;
	private String hpName;
	private String wldwId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kc_kcsalereport_kckhhphz_list);

		listView = (ListView) findViewById(R.id.khHpHz_lv_info);
		sumJeSo = (TextView) findViewById(R.id.sumJeSo);
		sumJeSs = (TextView) findViewById(R.id.sumJeSs);

		// Read once here. The filter screen never returns it, so it stays fixed when the filter
		// changes.
		wldwId = (String) getIntent().getSerializableExtra("wldwId");

		setListView(listView);
	}

	@Override
	public Map getSearchParamMap() {
		// Keys use the local names, and getList renames the two dates to startDateBase and
		// endDateBase for the request.
		Map map = new HashMap();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("wldwName", wldwName);
		map.put("hpName", hpName);
		map.put("wldwId", wldwId);
		return map;
	}

	@Override
	public void getList(Map searchParamMap) {
		// One dialog is opened for two requests, and doRefresh dismisses it on the first reply of
		// either kind.
		showProgressBarDialog();
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("startDateBase", (String) searchParamMap
				.get("startDate")));
		qparams.add(new BasicNameValuePair("endDateBase", (String) searchParamMap
				.get("endDate")));
		qparams.add(new BasicNameValuePair("wldwName", (String) searchParamMap
				.get("wldwName")));
		qparams.add(new BasicNameValuePair("hpName", (String) searchParamMap
				.get("hpName")));
		qparams.add(new BasicNameValuePair("wldwId", (String) searchParamMap
				.get("wldwId")));
		// The page number is sent as text, so page 3 becomes "3". The page size is fixed at 10
		// rows, and type asks for the "saleHz" data.
		qparams.add(new BasicNameValuePair("current_page", getCurrentPage()
				+ ""));
		qparams.add(new BasicNameValuePair("items_per_page", "10"));
		qparams.add(new BasicNameValuePair("type", "saleHz"));
		// Both calls receive the same parameter list.
		service.getKcSaleKhhpHzList(qparams);
		service.getKcSaleKhhpHz(qparams);
	}

	@Override
	public void refreshListView() {
		// Builds a new adapter over the current items on each refresh instead of updating an
		// existing one.
		KcSaleKhhpHzListAdapter adapter = new KcSaleKhhpHzListAdapter(this,
				(List) getItems());
		this.getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 4 matches the request code used by filter(), and 100 is the result code set by the
		// filter screen's confirm action. Leaving that screen with back returns RESULT_CANCELED,
		// so the old filter stays.
		if (requestCode == 4 && resultCode == 100) {
			try {
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				wldwName = (String) data.getSerializableExtra("wldwName");
				hpName = (String) data.getSerializableExtra("hpName");
				
				getPageList(true);
				
			} catch (Exception e) {
				Log.e("e", "",e);
			}
		}

	}

	public void filter(View view) {
		startActivityForResult(new Intent(this,
				KcSaleKhhpHzFilterActivity.class), 4);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			this.showToast("加载异常!" + message.getMsg());
		} else {
			// "khHpHz_list" carries the page rows with the total page count and record count, and
			// "khHpHz" carries the totals. Any other code is ignored.
			if (message.getRequestCode().equals("khHpHz_list")) {
				this.setPageList((List) message.getData());
				refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			} else if (message.getRequestCode().equals("khHpHz")) {
				try {
					// Only the first element is read: JESO fills sumJeSo and JESS fills sumJeSs,
					// each prefixed with the yuan sign.
					JSONArray jsonArray = (JSONArray) message.getData();
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					sumJeSo.setText("￥" + NumUtil.numToStr(jsonObject.getDouble("JESO")));
					sumJeSs.setText("￥" + NumUtil.numToStr(jsonObject.getDouble("JESS")));
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
					
					sumJeSo.setText("￥ 0.00");
					sumJeSs.setText("￥ 0.00");
				}

			}
		}
	}
}

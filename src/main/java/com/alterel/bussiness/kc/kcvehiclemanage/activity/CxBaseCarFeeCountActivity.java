/*
 * Shows a paged list of per-car cost totals for a date range and lets the user change that range
 * on a separate search screen. The range lives in startDate and endDate; getSearchParamMap packs
 * them under the same keys that getList reads back, and getList asks KcVehicleService for the
 * totals. The reply arrives in doRefresh, which turns the JSON rows into CxBaseCar items, hands
 * them to the paging base class and rebuilds the adapter. tosearch opens the search screen with
 * the current range, and onActivityResult stores the returned range and reloads.
 */
package com.alterel.bussiness.kc.kcvehiclemanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcvehiclemanage.adapter.CxBaseCarFeeCountAdapter;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness.kc.kcvehiclemanage.service.KcVehicleService;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxBaseCarFeeCountActivity  extends PageActivity {
	
	private KcVehicleService service;
	private ListView lv_car;
	/**
	 * The range starts from the values DateFunc returns and is replaced only when the search
	 * screen comes back with result code 4.
	 */
	private String startDate = DateFunc.getThisMothFirstDay();
	private String endDate = DateFunc.getThisMothLastDay();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_base_cxbasecar_feecount_list);
		lv_car =(ListView)findViewById(R.id.lv_car);
		service = new KcVehicleService(this);
		setListView(lv_car);
	}
	
	@Override
	public void refreshListView() {
		CxBaseCarFeeCountAdapter adapter = new CxBaseCarFeeCountAdapter(
				this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		Map params = new HashMap();
		params.put("startDate",startDate);
		params.put("endDate", endDate);
		return params;
	}

	@Override
	public void getList(Map params) {
		// The progress dialog opened here is closed at the top of doRefresh, whether the request
		// succeeded or failed.
		showProgressBarDialog();
		String startDate = (String) params.get("startDate");
		String endDate = (String) params.get("endDate");
		service.getCarCostCount(startDate, endDate);
	}

	public void tosearch(View view) {
		Intent searchIntent = new Intent(this,CxBaseCarFeeCountSearchActivity.class);
		searchIntent.putExtra("startDate",startDate);
		searchIntent.putExtra("endDate",endDate);
		// The current range pre-fills the search form; the return is recognised in
		// onActivityResult by the result code 4 that the search screen sets.
		startActivityForResult(searchIntent, 4);
	}

	
	public void doRefresh(BaseMessage baseMsg) {
		// 首先要隐藏掉等待框
		dismissProgressBarDialog();
		// 如果处理失败的话
		if (!baseMsg.isSuccess()) {
			// 提示用户加载失败
			showToast("加载异常！" + baseMsg.getMsg());
		} else {
			if (baseMsg.getRequestCode().equals("costcount_list")) {
				List<CxBaseCar> items = new ArrayList<CxBaseCar>();
				JSONArray data = (JSONArray) baseMsg.getData();
				// A JSONException stops the loop at the bad row and is only logged, and rows
				// parsed before it are still shown: if row 3 of 5 lacks PRICE, rows 1 and 2 are
				// listed.
				try {
					int len = data.length();
					for (int iRowCnt = 0; iRowCnt < len; iRowCnt++) {
						JSONObject jsonObj = data.getJSONObject(iRowCnt);
						items.add(new CxBaseCar(jsonObj
								.getString("CARNUMBER"),
								jsonObj.getDouble("PRICE"),
								jsonObj.getDouble("JE_FEE"),jsonObj.getInt("SL_QUA_PS")));
					}

				} catch (JSONException e) {

					Log.e("doRefresh", e.getMessage());
				}
				setPageList(items);
				// 刷新ListView
				refreshListView();
				// 刷新PageInfo
				refreshPageInfo(baseMsg.getTotalPage(), baseMsg.getRecords());

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// the search screen returns its dates with result code 4
		if (resultCode == 4) {
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			getPageList(true);
		}
	}

}

/*
 * Lets the user pick one KcCgOrder for the wldwId passed in the starting intent, filtered by a
 * date range from DateSpinnerLayout. Choosing a spinner entry or pressing search reloads the list
 * through getOrderList. select hands the chosen order back to the caller with result code 100 and
 * closes.
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.adapter.KcCgOrderSelectAdapter;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.customerview.spinnertext.DateSpinnerLayout;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcCgOrderSelectActivity extends PageActivity {

	private CGServiceImpl service = new CGServiceImpl(this);

	private KcCgOrder selectKcCgOrder;// 当前被操作的对象

	private DateSpinnerLayout dateSpinnerLayout;
	private TextView searchStartDateBaseTV;
	private TextView searchEndDateBaseTV;
	private String wldwId = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorderselect_list);

		dateSpinnerLayout = (DateSpinnerLayout) findViewById(R.id.date_spinner_layout);
		searchStartDateBaseTV = dateSpinnerLayout.getSearchStartDateBaseTV();
		searchEndDateBaseTV = dateSpinnerLayout.getSearchEndDateBaseTV();
		// Read from the starting intent here, and read again by getList before each query.
		wldwId = (String) getIntent().getSerializableExtra("wldwId");

		// Both date fields start empty, so the first load is not limited by date.
		searchEndDateBaseTV.setText("");
		searchStartDateBaseTV.setText("");

		dateSpinnerLayout
				.setDateSpinnerLayoutInterface(new DateSpinnerLayout.DateSpinnerLayoutInterface() {
					@Override
					public void doMoreOnItemSelect(int position) {
						// After the spinner applies its default handling for the chosen position,
						// the list is reloaded behind a progress bar.
						dateSpinnerLayout.defaultOnItemSelect(position);
						showProgressBarDialog();
						getPageList(true);

					}
				});

		setListView((ListView) findViewById(R.id.kcbaseorder_lv_info));
	}

	/**
	 * Only "kcCgOrder_list" replies are handled; on failure the server message is shown.
	 */
	public void doRefresh(BaseMessage aMessage) {
		hideProgressDialog();
		if (aMessage.isSuccess()) {
			if ("kcCgOrder_list".equals(aMessage.getRequestCode())) {
				dismissProgressBarDialog();
				List list = (List) aMessage.getData();
				setPageList(list);
				refreshListView();
				refreshPageInfo(aMessage.getTotalPage(), aMessage.getRecords());
			}
		} else {
			showToast("加载异常!" + aMessage.getMsg());
			dismissProgressBarDialog();
		}
	}

	public void refreshListView() {

		KcCgOrderSelectAdapter adapter = new KcCgOrderSelectAdapter(this,
				getItems());

		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	public void select(KcCgOrder vo) {
		selectKcCgOrder = vo;
		Intent intent = new Intent();
		// The caller reads the order under the "selectKcCgOrder" extra after receiving result code
		// 100.
		intent.putExtra("selectKcCgOrder", selectKcCgOrder);
		// 设置返回数据
		this.setResult(100, intent);
		// 关闭Activity
		this.finish();
	}

	@Override
	public Map getSearchParamMap() {
		Map aMap = new HashMap();
		// Dates are read from the spinner's text views on every call, so manual edits take effect
		// on the next search.
		String startDate = searchStartDateBaseTV.getText().toString();
		String endDate = searchEndDateBaseTV.getText().toString();
		aMap.put("startDate", startDate);
		aMap.put("endDate", endDate);
		return aMap;
	}

	public void search(View view) {
		getPageList(true);
	}

	public void getList(Map param) {
		showProgressBarDialog();
		wldwId = (String) getIntent().getSerializableExtra("wldwId");
		String startDate = (String) param.get("startDate");
		String endDate = (String) param.get("endDate");
		// Results come back to doRefresh. wldwId is taken from the intent, not from the param map.
		service.getOrderList(wldwId, startDate, endDate);
	}

}

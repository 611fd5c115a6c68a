/*
 * Shows delivery tasks filtered by date and driver. getList fires a list request and a summary
 * request, and both replies come back through doRefresh, told apart by request code. The search
 * button opens DriverPsTaskSearchActivity, whose result (code 100) replaces the filters and
 * reloads the list.
 */
package com.alterel.bussiness.cx.pstask.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.pstask.adapter.DriverPsTasAdapter;
import com.alterel.bussiness.cx.pstask.entity.DriverPsTask;
import com.alterel.bussiness.cx.pstask.server.DriverPsTaskServer;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverPsTaskActivity extends PageActivity {
	private DriverPsTaskServer server;
	// 查询条件
	private String psDate = DateFunc.getNowString();
	private String driverUserId = "", driverUserName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cx_delivery_pstask_list); // 绑定布局
		ListView lvList = (ListView) this
				.findViewById(R.id.cxpsdelivery_task_info);
		server = new DriverPsTaskServer(this);
		setListView(lvList);
		
		// Users lacking this permission are locked to their own user id and name; users who have
		// it start with an empty driver id.
		if (!Rights.isGranted("/kc/driverPsTask.action?type=task*")) {
			driverUserId = getUserInfo().getUserId();
			driverUserName = getUserInfo().getFullName();
		}
	}
	@Override
	public void refreshListView() {
		DriverPsTasAdapter adapter = new DriverPsTasAdapter(
				Acitivity_This, getItems());
		getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}
	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("psDate", psDate);
		map.put("driverUserId", driverUserId);
		return map;
	}

	@Override
	public void getList(Map param) {
		// doRefresh dismisses the progress dialog on each reply.
		showProgressBarDialog();
		server.getDriverPsTaskList(driverUserId, psDate);
		this.getSum();
	}
	
	public void getSum(){
		server.getDriverPsTaskSum(driverUserId, psDate);
	}

	/**
	 * 查询
	 * 
	 * @param v
	 */
	public void search(final View v) {
		final Intent intent = new Intent(this,
				DriverPsTaskSearchActivity.class);
		intent.putExtra("driverUserId", driverUserId);
		intent.putExtra("driverUserName", driverUserName);
		intent.putExtra("psDate", psDate);
		// Request code 4 is matched in onActivityResult.
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Result 100 reloads the list through getPageList(true).
			if (resultCode == 100) {
				getPageList(true);
			}
			break;
		case 4: // 查询
			if (resultCode == 100) {
				// Extras are read only on result 100, which the search screen sets together with
				// these three extras.
				driverUserId = (String) data.getSerializableExtra("driverUserId");
				driverUserName = (String) data.getSerializableExtra("driverUserName");
				psDate = (String) data.getSerializableExtra("psDate");
				getPageList(true);
			}
			break;
		}
	}
	@Override
	public void doRefresh(BaseMessage message) {
		this.dismissProgressBarDialog();
		if (!message.isSuccess()) {
			this.showToast("加载异常!" + message.getMsg());
			this.dismissProgressBarDialog();
		} else {
			// Each array element becomes a task, taking its name from WLDW_NAME and its date from
			// PS_DATE (null when that key is absent). A null or empty array still sets an empty
			// page, which clears the list.
			if ("driverpstasklist".equals(message.getRequestCode())) {
				List<DriverPsTask> items = new ArrayList<DriverPsTask>();
				try {
					JSONArray array = (JSONArray) message.getData();
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							DriverPsTask item = new DriverPsTask();
							item.setKhName(obj.optString("WLDW_NAME"));
							item.setPsDate(obj.optString("PS_DATE", null));
							items.add(item);
						}
					}
					this.setPageList(items);
					this.refreshListView();
					this.refreshPageInfo(message.getTotalPage(),message.getRecords());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Only the first element is used; getString throws on a missing key, and that is
			// caught below.
			if ("driverpstasksum".equals(message.getRequestCode())) {
				try {
					JSONArray array = (JSONArray) message.getData();
					DriverPsTask item = new DriverPsTask();
					if (array != null && array.length() > 0) {
						JSONObject obj = array.getJSONObject(0);
						TextView tv_sum_yps = (TextView)this.findViewById(R.id.tv_sum_yps);
						TextView tv_sum_wps = (TextView)this.findViewById(R.id.tv_sum_wps);
						tv_sum_yps.setText(obj.getString("userName"));
						tv_sum_wps.setText(obj.getString("lineName"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

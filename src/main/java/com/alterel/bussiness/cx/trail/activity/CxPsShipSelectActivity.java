/*
 * Shows a paged list of CxPsShip records filtered by driver, car, line, status, history flag and
 * date range. The filter fields start null and are filled only from the reply of
 * CxPsShipSelectSearchActivity. tosearch sends the current values there, and onActivityResult
 * copies them back and reloads through getPageList(true). The server reply arrives in doRefresh,
 * which stores the page and rebuilds the adapter. selectVo ends the activity, handing the given
 * record back with result code 4.
 */
package com.alterel.bussiness.cx.trail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.trail.adapter.CxPsShipSelectAdapter;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsShipSelectActivity extends PageActivity {
	private ListView listView;
	private BaseService baseService;

	private String carId; // 车辆
	private String carNumber; // 车牌号
	private String lineId; // 线路
	private String moveIf;	// 历史数据标志
	/**
	 * These filter values stay null until a search reply arrives and are sent unchanged in
	 * getList.
	 */
	private String driverId;
	private String driverName;
	private String status;
	private String startDateBase;
	private String endDateBase;
	private String lineName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_cxpsship_list_new);
		listView = (ListView) findViewById(R.id.lv_kcuse);
		findViewById(R.id.title_barId).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_add).setVisibility(View.GONE);
		
		// 注册service
		baseService = new BaseService(this);

		// 设置ListView
		setListView(listView);
	}

	@Override
	public void refreshListView() {
		// A new adapter is built on every refresh over the current items; its check flag is false
		// only when the user's KcIfCheck setting is exactly "0".
		CxPsShipSelectAdapter adapter = new CxPsShipSelectAdapter(this, getItems());

		if (getUserInfo().getKcIfCheck().equals("0")) { // 0不校验
			adapter.setKcIfCheck(false);
		} else {
			adapter.setKcIfCheck(true);
		}
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		// Every filter is added even when null. The page number comes from PageActivity and the
		// page size is fixed at 10. The reply is typed as CxPsShip and is handled in doRefresh
		// under the request name "cxpsship_list".
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("driverId", driverId));
		list.add(new BasicNameValuePair("carId", carId));
		list.add(new BasicNameValuePair("lineId", lineId));
		list.add(new BasicNameValuePair("status", status));
		list.add(new BasicNameValuePair("moveIf", moveIf));
		list.add(new BasicNameValuePair("startDateBase", startDateBase));
		list.add(new BasicNameValuePair("endDateBase", endDateBase));
		
		list.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		list.add(new BasicNameValuePair("items_per_page", 10 + ""));
		baseService.request("cxpsship_list", list, CxPsShip.class);
	}

	/**
	 * 打开查询页面
	 * 
	 * @param view
	 */
	public void tosearch(View view) {
		Intent intentA = new Intent(this, CxPsShipSelectSearchActivity.class);
		intentA.putExtra(CxPsShipSelectSearchActivity.ADD_CLASS, CxPsShipActivity.class);
		intentA.putExtra(CxPsShipSelectSearchActivity.SEARCH_TITLE, "装车单");
		
		// Request code 4 must match the case in onActivityResult, and the search screen also
		// answers with result code 4. The extra keys are the literal values of the search screen's
		// constants, so renaming either side breaks the round trip.
		int requestCode = 4;
		intentA.putExtra("moveIf", moveIf);
		intentA.putExtra("searchDriverId", driverId);
		intentA.putExtra("searchDriverName", driverName);
		intentA.putExtra("carId", carId);
		intentA.putExtra("carNumber", carNumber);
		intentA.putExtra("searchLineId", lineId);
		intentA.putExtra("searchLineName", lineName);
		intentA.putExtra("searchStatus", status);
		intentA.putExtra("searchStartDataBase", startDateBase);
		intentA.putExtra("searchEndDataBase", endDateBase);
		startActivityForResult(intentA, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4:
			// Any other result code, such as the cancel code sent when the user backs out, leaves
			// the filters unchanged.
			if (resultCode == 4) {
				try {
					driverName = data.getStringExtra("searchDriverName");
					driverId = data.getStringExtra("searchDriverId");
					carId = data.getStringExtra("carId");
					carNumber = data.getStringExtra("carNumber");
					lineId = data.getStringExtra("searchLineId");
					lineName = data.getStringExtra("searchLineName");
					moveIf = data.getStringExtra("moveIf");
					status  = data.getStringExtra("searchStatus");
					startDateBase = data.getStringExtra("searchStartDataBase");
					endDateBase = data.getStringExtra("searchEndDataBase");
					// If reading the extras throws, for example on a null data intent, the error
					// is logged and the list is not reloaded.
					getPageList(true);
				} catch (Exception e) {
					Log.e("e", "", e);
				}
			}
			break;
		}
	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		// A failed reply only shows a toast with the server message; a successful reply with any
		// other request code is ignored.
		if (!message.isSuccess()) {
			showToast("加载异常！" + message.getMsg());
		} else if (message.getRequestCode().equals("cxpsship_list")) {
			// Order matters: the page data is stored before refreshListView reads getItems, and
			// only then are the page counters updated from the totals in the message.
			setPageList((List<CxPsShip>) message.getData());
			refreshListView();
			refreshPageInfo(message.getTotalPage(), message.getRecords());
		}
	}

	/**
	 * 返回页面
	 * 
	 * @param cxPsShip
	 */
	public void selectVo(CxPsShip cxPsShip) {
		// 放入意图中，然后数据返回给调用页面
		Intent intent = getIntent();
		// getIntent reuses the intent that started this activity, so the caller gets its own
		// extras back plus the "cxPsShip" entry.
		intent.putExtra("cxPsShip", cxPsShip);
		setResult(4, intent);
		finish();
	}

	@Override
	public Map getSearchParamMap() {
		// Returns null; the filters live in fields and go straight into the request in getList.
		return null;
	}

}

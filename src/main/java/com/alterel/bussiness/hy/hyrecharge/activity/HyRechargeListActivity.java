/*
 * Shows a paged list of recharge records and reloads it after searches, adds, edits and deletes.
 * getList reads the three search values from the map built by getSearchParamMap and asks the
 * service for the current page, ten records at a time. Server replies arrive in doRefresh, which
 * acts on the request code: a list reply replaces the page and redraws, and a delete reply
 * reloads. Child screens report back through onActivityResult with result code 303 under request
 * codes 0 (add), 1 (edit) and 4 (search).
 */
package com.alterel.bussiness.hy.hyrecharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hyrecharge.adapter.HyRechargeListAdapter;
import com.alterel.bussiness.hy.hyrecharge.entity.HyRecharge;
import com.alterel.bussiness.hy.hyrecharge.service.HyRechargeService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyRechargeListActivity extends PageActivity {
	public static final String HYRECHARGE = "HyRecharge";
	public static final int ITEMS_PER_PAGE = 10;

	private HyRechargeService hyRechargeService = new HyRechargeService(
			Acitivity_This);

	private ListView hyRechargeLV;
	private String startDateBase;
	private String endDateBase;
	private String searchMname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hy_hyrecharge_list);

		hyRechargeLV = (ListView) findViewById(R.id.lv_hyrecharge);
		// Registering the ListView lets refreshListView reach it through getListView.
		setListView(hyRechargeLV);
	}

	@Override
	public void refreshListView() {
		// A new adapter is built over getItems on every refresh instead of updating the existing
		// one.
		HyRechargeListAdapter adapter = new HyRechargeListAdapter(
				Acitivity_This, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		Map searchParamMap = new HashMap();
		searchParamMap.put("startDateBase", startDateBase);
		searchParamMap.put("endDateBase", endDateBase);
		searchParamMap.put("searchMname", searchMname);
		return searchParamMap;
	}

	@Override
	public void getList(Map searchParamMap) {
		showProgressBarDialog();
		// The values are read from the map, not from the fields, so the query uses whatever map
		// the caller passes in.
		String startDateBase = (String) searchParamMap.get("startDateBase");
		String endDateBase = (String) searchParamMap.get("endDateBase");
		String searchMname = (String) searchParamMap.get("searchMname");
		hyRechargeService.requestSearchHyRechargeList(startDateBase,
				endDateBase, searchMname, getCurrentPage(), ITEMS_PER_PAGE);
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		// Any failed reply, whatever its request code, dismisses the progress dialog and shows the
		// server message in a toast.
		if (!baseMessage.isSuccess()) {
			showToast("加载异常！" + baseMessage.getMsg());
		} else {
			String requestCode = baseMessage.getRequestCode();
			if (requestCode.equals("hyrecharge_list")) {
				List pageList = (List) baseMessage.getData();
				setPageList(pageList);
				refreshListView();
				// The page info is set again, this time from the reply's total page count and
				// record count.
				refreshPageInfo(baseMessage.getTotalPage(),
						baseMessage.getRecords());
			} else if (requestCode
					.equals("hyrecharge_delete")) {
				showToast("删除成功！");
				getPageList(true);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
		case 1:
			// 303 is the code the child screens set on success. Any other code, such as a cancel
			// with back, leaves the list as it is.
			if (resultCode == 303) {
				getPageList(false);
			}
			break;
		case 4:
			if (resultCode == 303) {
				// The search screen returns its dates under startDate and endDate. They are kept
				// here as startDateBase and endDateBase for the next getSearchParamMap.
				searchMname = data.getStringExtra("searchMname");
				startDateBase = data.getStringExtra("startDate");
				endDateBase = data.getStringExtra("endDate");
				getPageList(true);
			}
			break;
		}
	}

	/**
	 * 打开搜索界面
	 * 
	 * @param view
	 */
	public void tosearch(View view) {
		Intent intent = new Intent(this, HyRechargeSearchActivity.class);
		intent.putExtra("searchMname", searchMname);
		intent.putExtra("startDate", startDateBase);
		intent.putExtra("endDate", endDateBase);
		startActivityForResult(intent, 4);
	}

	public void add(View view) {
		Intent intent = new Intent(this, HyRechargeUpdateActivity.class);
		startActivityForResult(intent, 0);
	}

	public void edit(HyRecharge hyRecharge) {
		Intent intent = new Intent(this, HyRechargeUpdateActivity.class);
		intent.putExtra(HYRECHARGE, hyRecharge);
		startActivityForResult(intent, 1);
	}

	public void delete(HyRecharge hyRecharge) {
		showProgressBarDialog();
		// rid must be set: calling toString on a null id throws before any request is sent.
		hyRechargeService.requestDeleteHyRecharge(hyRecharge.getRid()
				.toString());
	}

}

/*
 * Lists delivery return documents page by page from the server through PageActivity and
 * CXServiceImpl. getList stores the search criteria and sends an asynchronous request with the
 * archive flag and the current page. doRefresh handles the reply by its request code: a list reply
 * fills the page and the adapter, and a delete reply fetches the list again. Criteria come back
 * from the search screen under request code 4, and edits return under request code 1.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliRetrunAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @描述: 车销配送退货单单据列表<br>
 * 
 */
public class CxPsDeliRetrunListActivity extends PageActivity {

	private CXServiceImpl mService;

	private ListView returnLv;
	/**
	 * The initial status sent until a search result sets another one.
	 */
	private String status = "-9";
	private String lineId, carId, driver, startDate, endDate;// 查询条件

	/**
	 * getList sends this with every list request, but getSearchParamMap leaves it out; only a
	 * search result changes it.
	 */
	private String moveIf = "0"; // 是否查看归档数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdelireturn_list);
		mService = new CXServiceImpl(Acitivity_This);
		returnLv = (ListView) findViewById(R.id.lv_return);
		setListView(returnLv);

	}

	@Override
	public void refreshListView() {
		// A new adapter is built from getItems on every refresh, then the page info is updated.
		CxPsDeliRetrunAdapter adapter = new CxPsDeliRetrunAdapter(Acitivity_This, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		Map param = new HashMap();
		param.put("status", status);
		param.put("lineId", lineId);
		param.put("carId", carId);
		param.put("driver", driver);
		param.put("startDate", startDate);
		param.put("endDate", endDate);

		return param;
	}

	@Override
	public void getList(Map param) {
		showProgressBarDialog();
		// 查询条件
		status = (String) param.get("status");
		lineId = (String) param.get("lineId");
		carId = (String) param.get("carId");
		driver = (String) param.get("driver");
		startDate = (String) param.get("startDate");
		endDate = (String) param.get("endDate");
		mService.requestDeliReturnList(status, lineId, carId, driver, startDate, endDate, moveIf, getCurrentPage());
	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常！" + message.getMsg());
		} else {
			String reqCode = message.getRequestCode();
			if (reqCode.equals("delireturn_list")) {
				setPageList((List) message.getData());
				refreshListView();
				this.refreshPageInfo(message.getTotalPage(), message.getRecords());
			} else if (reqCode.equals("delireturn_delete")) {
				getPageList(false);
			}
		}
	}

	/**
	 * Only moveIf is passed to the search screen, which returns all criteria under request code 4.
	 */
	public void tosearch(View view) {
		Intent intent = new Intent(Acitivity_This, CxPsDeliRetrunSearchActivity.class);
		intent.putExtra("moveIf", moveIf);
		startActivityForResult(intent, 4);
	}

	/**
	 * 编辑方法
	 * 
	 * @param cpr
	 */
	public void edit(CxPsReturn cpr) {
		Intent intent = new Intent(Acitivity_This, CxPsDeliRetrunEditActivity.class);
		intent.putExtra("CxPsReturn", cpr);
		startActivityForResult(intent, 1);
	}

	/**
	 * 删除方法
	 * 
	 * @param cpr
	 */
	public void delete(CxPsReturn cpr) {
		// Sends the return id and the user's KcIfCheck value; the outcome arrives in doRefresh as
		// delireturn_delete.
		showProgressBarDialog();
		mService.requestDeleteDeliReturn(cpr.getReturnId().toString(), this.getUserInfo().getKcIfCheck());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 4 replaces every criterion, including moveIf, and calls getPageList(true). An
		// edit returning RESULT_OK or 100 calls getPageList(false).
		if (requestCode == 4 && resultCode == RESULT_OK) {
			moveIf = data.getStringExtra("moveIf");
			status = data.getStringExtra("status");
			lineId = data.getStringExtra("lineId");
			carId = data.getStringExtra("carId");
			driver = data.getStringExtra("driver");
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			getPageList(true);
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			getPageList(false);
		} else if (requestCode == 1 && resultCode == 100) {
			getPageList(false);
		}
	}

}

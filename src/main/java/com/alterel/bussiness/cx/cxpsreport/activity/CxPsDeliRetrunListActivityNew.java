/*
 * Pages through delivery return records and opens screens to filter, edit or delete them.
 * PageActivity calls getSearchParamMap and getList for each page. getList copies the criteria into
 * fields and sends the request with moveIf and the current page. doRefresh handles the service
 * reply by request code: a list result fills the adapter and the page info, and a delete reloads
 * the list. Search and edit screens return through onActivityResult, which updates the criteria or
 * reloads.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunSearchActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsDeliRetrunNewAdapter;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxPsDeliRetrunListActivityNew extends PageActivity {
	private CXServiceImpl mService;
	private ListView returnLv;

	private String status = "";
	private String lineId;

	private String carId;

	private String driver;

	private String startDate;

	private String endDate;
    /**
     * Not part of the search map. It lives only in this field, is passed to the search screen and
     * to every list request, and is replaced by the search screen's result.
     */
    private String moveIf="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdelireturn_list_new);
		mService = new CXServiceImpl(Acitivity_This);
		returnLv = (ListView) findViewById(R.id.lv_return);
		setListView(returnLv);
		
	}

	@Override
	public void refreshListView() {
		CxPsDeliRetrunNewAdapter adapter = new CxPsDeliRetrunNewAdapter(
				Acitivity_This, getItems());
		getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		// moveIf is absent here; getList reads it from the field instead.
		Map map = new HashMap();
		map.put("status", status);
		map.put("lineId", lineId);
		map.put("carId", carId);
		map.put("driver", driver);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		return map;
	}

	@Override
	public void getList(Map param) {
		showProgressBarDialog();
		// Criteria are saved in fields so getSearchParamMap returns the same values for the next
		// page request.
		status = (String) param.get("status");
		lineId = (String) param.get("lineId");
		carId = (String) param.get("carId");
		driver = (String) param.get("driver");
		startDate = (String) param.get("startDate");
		endDate = (String) param.get("endDate");

		// The reply arrives asynchronously in doRefresh, which also dismisses the progress dialog.
		mService.requestDeliReturnList(status, lineId, carId, driver,
				startDate, endDate, moveIf, getCurrentPage());
	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		// Any failure, whether of a list or a delete request, only shows a toast of 加载异常！ followed
		// by the service message.
		if (!message.isSuccess()) {
			showToast("加载异常！" + message.getMsg());
		} else {
			String code = message.getRequestCode();
			if (code.equals("delireturn_list")) {
				List list = (List) message.getData();
				this.setPageList(list);
				this.refreshListView();
				// Total pages and record count come from the reply, not from the list size.
				this.refreshPageInfo(message.getTotalPage(),
						message.getRecords());
			} else if (code.equals("delireturn_delete")) {
				// A delete reloads with getPageList(false), the same call used after an edit.
				this.getPageList(false);
			}
		}
	}

	public void tosearch(View view) {
		Intent intent = new Intent(Acitivity_This,
				CxPsDeliRetrunSearchActivity.class);
        intent.putExtra("moveIf",moveIf);
		startActivityForResult(intent, 4);
	}

	public void edit(CxPsReturn cpr) {
		Intent intent = new Intent(Acitivity_This, CxPsDeliRetrunEditActivity.class);
		intent.putExtra("CxPsReturn", cpr);
		startActivityForResult(intent, 1);
	}

	public void delete(CxPsReturn cr) {
		showProgressBarDialog();
		// The outcome of the delete arrives in doRefresh with code delireturn_delete.
		mService.requestDeleteDeliReturn(cr.getReturnId().toString(),getUserInfo().getKcIfCheck());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A search result replaces all criteria and moveIf, then reloads with getPageList(true).
		// An edit (request 1) reloads with false, and a result other than RESULT_OK changes
		// nothing.
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {// 查询
			status = data.getStringExtra("status");
            moveIf=data.getStringExtra("moveIf");
			lineId = data.getStringExtra("lineId");
			carId = data.getStringExtra("carId");
			driver = data.getStringExtra("driver");
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			this.getPageList(true);
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			this.getPageList(false);
		}
	}
	
}

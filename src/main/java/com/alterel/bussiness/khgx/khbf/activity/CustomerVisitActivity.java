/*
 * Shows a paged list of customer visits filtered by follow-up status and customer name. The status
 * spinner and the search button only update the status and rstName fields. getSearchParamMap
 * exposes these fields, getList reads them back and asks the service for the page, and doRefresh
 * fills the list when the khbf_list reply arrives. A search restarts paging through
 * getPageList(true).
 */
package com.alterel.bussiness.khgx.khbf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.khgx.khbf.adapter.CustomerVisitAdapter;
import com.alterel.bussiness.khgx.khbf.entity.KcCrmVisit;
import com.alterel.bussiness.khgx.khbf.service.CustomerVisitService;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerVisitActivity extends PageActivity implements AdapterView.OnItemClickListener {

	private CustomerVisitService mService;
	private ListView visitLv;

	/** 查询条件 **/

	private String status = KcCrmVisit.VISIT_STATUS[0];
	/**
	 * status defaults to VISIT_STATUS[0], the first status; rstName stays null until the first
	 * search.
	 */
	private String rstName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.khgx_khbf_activity);
		mService = new CustomerVisitService(Acitivity_This);
		findViews();
	}

	private void findViews() {

		final SpinnerTextView statusSptv = (SpinnerTextView) findViewById(R.id.sptv_status);
		statusSptv.setText(KcCrmVisit.VISIT_STATUS_STRINGS[0]);
		statusSptv.setArrayContent(KcCrmVisit.VISIT_STATUS_STRINGS);
		// Positions index the parallel VISIT_STATUS array, e.g. picking the fourth label 全部 stores
		// VISIT_STATUS[3]; the choice sends no request and applies on the next load.
		statusSptv.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, int position) {
				statusSptv.setTag(KcCrmVisit.VISIT_STATUS[position]);
				status = KcCrmVisit.VISIT_STATUS[position];
			}
		});

		visitLv = (ListView) findViewById(R.id.lv_complaint);
		visitLv.setOnItemClickListener(this);
		setListView(visitLv);
	}

	@Override
	public Map getSearchParamMap() {
		Map map=new HashMap();
		map.put("rstName", rstName);
		map.put("status",status);
		return map;
	}

	@Override
	public void getList(Map param) {
		// The dialog opened here is closed in doRefresh on both the failure and the success
		// branch.
		showProgressBarDialog();
		rstName=(String) param.get("rstName");
		// Copying the map back into the fields keeps them equal to the filters that were actually
		// requested.
		status=(String) param.get("status");
		mService.requestSearchKcCrmVisitList(rstName,status);
	}
	@Override
	public void refreshListView() {
		CustomerVisitAdapter adapter = new CustomerVisitAdapter(Acitivity_This, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast(msg.getMsg());
		} else {
			// Successful replies with any other request code are ignored, leaving the list
			// unchanged.
			if (msg.getRequestCode().equals("khbf_list")) {
				setPageList((List) msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/** 搜索客户*/
	public void tosearch(View v) {
		// Only the name is read here; status already holds the last spinner choice.
		rstName=((EditText)findViewById(R.id.et_rst_name)).getText().toString();
		getPageList(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 1 reload the list from the first page.
		if (requestCode == 1 && resultCode == RESULT_OK) { // 返回标志
			getPageList(true);
		}
	}
}

/*
 * Lists customer complaints page by page, filtered by a name typed into a text field and a status
 * picked from a spinner. The search state lives in rstName and status: getSearchParamMap packs
 * them under the keys rstName and status, and getList reads the same keys back before calling the
 * service, so the keys must stay matched. Replies come back through doRefresh, which fills the
 * page and rebuilds the adapter. Tapping a row opens the edit screen, and a RESULT_OK from it
 * reloads the list.
 */
package com.alterel.bussiness.khgx.khts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.khgx.khts.adapter.CustomerComplaintsAdapter;
import com.alterel.bussiness.khgx.khts.entity.KcCrmComplain;
import com.alterel.bussiness.khgx.khts.service.CustomerComplaintService;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerComplaintsActivity extends PageActivity implements AdapterView.OnItemClickListener {
	
	private CustomerComplaintService mService;
	private ListView complaintLv;
	
	private String rstName;
	
	/**
	 * Starts at the first filter value, so the first load matches the spinner text set in
	 * initViews.
	 */
	private String status = String.valueOf(KcCrmComplain.COMPLAINT_DILL_STATUS[0]);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.khgx_khts_activity);
		mService = new CustomerComplaintService(Acitivity_This);
		initViews();
	}
	
	private void initViews() {
		final SpinnerTextView statusSptv = (SpinnerTextView) findViewById(R.id.sptv_status);
		statusSptv.setText(KcCrmComplain.COMPLAINT_DILL_STRINGS[0]);
		statusSptv.setArrayContent(KcCrmComplain.COMPLAINT_DILL_STRINGS);
		statusSptv.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable(){
			@Override
			public void OnSingleChoiceClick(View view, int position) {
				// The tag and the field both take the status code at the chosen position, which
				// lines up with the display strings given to setArrayContent.
				statusSptv.setTag(KcCrmComplain.COMPLAINT_DILL_STATUS[position]);
				status = KcCrmComplain.COMPLAINT_DILL_STATUS[position];
			}
		});
		complaintLv = (ListView) findViewById(R.id.lv_complaint);
		complaintLv.setOnItemClickListener(this);
		setListView(complaintLv);
	}

	@Override
	public Map<String, String> getSearchParamMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("rstName", rstName);
		map.put("status", status);
		return map;
	}

	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		// Overwrites the fields with the map's values, so they match the request actually sent.
		rstName = (String) map.get("rstName");
		status = (String) map.get("status");
		mService.requestSearchKcCrmComplainList(rstName, status);
	}

	@Override
	public void refreshListView() {
		CustomerComplaintsAdapter adapter = new CustomerComplaintsAdapter(
				Acitivity_This, getItems());
		this.getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess())
			showToast(msg.getMsg());
		else if (msg.getRequestCode().equals("khts_list") ) {
			List<KcCrmComplain> items = (List<KcCrmComplain>) msg.getData();
			setPageList(items);
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CustomerComplaintsEditActivity.class);
		KcCrmComplain kcCrmComplain = (KcCrmComplain) parent.getItemAtPosition(position);
		intent.putExtra("KcCrmComplain", kcCrmComplain);
		// Request code 1 is the one matched in onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	public void tosearch(View view) {
		// Reads the name at click time, while status is already kept current by the spinner
		// listener.
		rstName = ((EditText)findViewById(R.id.et_rst_name)).getText().toString();
		getPageList(true);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1 && resultCode == RESULT_OK) {
			getPageList(true);
		}
	}
}

/*
 * Shows complaints a page at a time, filtered by conditions that the search screen returns.
 * getList reads the four filter fields, adds the current page and a fixed page size of 10, and
 * sends "crmcomplain_list". doRefresh then stores the page, rebuilds the adapter and updates the
 * page info. onActivityResult reloads after a save (request 1, result 100) or after a search
 * (request 4, result 4), first storing the returned filters.
 */
package com.alterel.bussiness.kc.kccrmcomplain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccrmcomplain.adapter.KhCrmComPlainListAdapter;
import com.alterel.bussiness.kc.kccrmcomplain.entity.KcCrmComplain;
import com.alterel.bussiness.kc.kccrmcomplain.service.KcCrmComplainService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KhCrmComPlainListActivity extends PageActivity {
	private KcCrmComplainService service = new KcCrmComplainService(this);
	/**
	 * Complaint type filter
	 */
	private String complain;
	/**
	 * Status filter
	 */
	private String status;
	/**
	 * Start of the date range filter
	 */
	private String startDateBase;
	/**
	 * End of the date range filter
	 */
	private String endDateBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.kc_kccrmcomplain_list);
		// refreshListView later sets its adapter on this registered list view.
		this.setListView((ListView) this.findViewById(R.id.lv_crmcomplain));

	}

	@Override
	public void refreshListView() {
		// A new adapter is built over the current items on each refresh.
		KhCrmComPlainListAdapter adapter = new KhCrmComPlainListAdapter(this,
				this.getItems());
		this.getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		// getList does not use its map; it reads the filter fields instead.
		return null;
	}

	public void tosearch(View view) {
		Intent intent = new Intent(this, KhCrmComPlanSeachActivity.class);

		// The current filters go to the search screen so it can show them again. They are null
		// before the first search.
		intent.putExtra("complain", complain);
		intent.putExtra("status", status);
		intent.putExtra("startDate", startDateBase);
		intent.putExtra("endDate", endDateBase);

		startActivityForResult(intent, 4);
	}

	@Override
	public void getList(Map queryMap) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Filters are added even when null, and the complaint type is sent as "complainT".
		nvps.add(new BasicNameValuePair("complainT", complain));

		nvps.add(new BasicNameValuePair("states", status));

		nvps.add(new BasicNameValuePair("complainTime", startDateBase));

		nvps.add(new BasicNameValuePair("complainTimeEnd", endDateBase));

		nvps.add(new BasicNameValuePair("current_page", "" + this
				.getCurrentPage()));
		// The page size is fixed at 10 rows for each request.
		nvps.add(new BasicNameValuePair("items_per_page", "10"));

		service.doMyExcute("crmcomplain_list", nvps,
				KcCrmComplain.class);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		this.dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			// On failure only a toast is shown and the current page stays as it is.
			this.showToast("\u52a0\u8f7d\u5f02\u5e38\uff01" + msg.getMsg());
		} else if (msg.getRequestCode().equals(
				"crmcomplain_list")) {
			this.setPageList((List) msg.getData());
			this.refreshListView();
			// The total pages and record count come from the reply, not from the list size.
			this.refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}
	}

	/**
	 * Opens the given complaint for viewing or editing.
	 * 
	 * @param kcCrmComplain
	 */
	public void CrmComPlainXq(KcCrmComplain kcCrmComplain) {
		Intent intent = new Intent(KhCrmComPlainListActivity.this,
				KhCrmComPlainEditActivity.class);
		// The edit screen reads this key, and its presence makes it show the existing complaint
		// instead of a new one.
		intent.putExtra("kcCrmComplain", kcCrmComplain);
		startActivityForResult(intent, 1);
	}

	public void add(View view) {
		Intent intent = new Intent(KhCrmComPlainListActivity.this,
				KhCrmComPlainEditActivity.class);
		// No extra is put, so the edit screen creates a new complaint.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {// returned from the edit screen
			// Leaving the edit screen without a save gives no result 100, so the list is not
			// reloaded.
			if (resultCode == 100) { // saved
				this.getPageList(false);
			}
		} else if (requestCode == 4 && resultCode == 4) {// returned from the search screen
			complain = data.getStringExtra("complain");
			status = data.getStringExtra("status");
			startDateBase = data.getStringExtra("startDate");
			endDateBase = data.getStringExtra("endDate");
			this.getPageList(true);
		}
	}
}

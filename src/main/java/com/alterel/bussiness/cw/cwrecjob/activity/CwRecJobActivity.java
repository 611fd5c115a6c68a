/*
 * Shows a paged list of CwRecJob records and lets the user add, edit, delete and filter them. Each
 * action sends a request through CwServiceImpl under a request code, and doRefresh routes the
 * response by that same code. Screens opened for add, edit and search report back in
 * onActivityResult, which reloads the page. Search filters live in fields that both getList and
 * getSearchParamMap read.
 */
package com.alterel.bussiness.cw.cwrecjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecjob.adapter.CwRecJobAdapter;
import com.alterel.bussiness.cw.cwrecjob.entity.CwRecJob;
import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecJobActivity extends PageActivity {
	private CwServiceImpl service=new CwServiceImpl(this);
	/**
	 * Remembers the row being deleted or edited so doRefresh can remove it once the delete
	 * response arrives.
	 */
	private CwRecJob selectCwRecJob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecjob_cwrecjob_list);
		setListView((ListView) findViewById(R.id.kcbaseorder_lv_info));
	}

	public void delete(final CwRecJob cwRecJob) {
		if(!Rights.isGranted("/cw/cwRecJob!delete.action*")){
			showToast("您没有权限");
			return ;
		}
		selectCwRecJob=cwRecJob;
		final String kcIfCheck=getUserInfo().getKcIfCheck();
		// With kcIfCheck "1" only status -1 or 0 may be deleted; status is joined to "" first, so
		// a null status becomes "null" and is blocked too, while status 1 is refused.
		if("1".equals(kcIfCheck)&&(!"-1".equals(cwRecJob.getStatus()+""))&&(!"0".equals(cwRecJob.getStatus()+""))){
			showToast("【已提交】、【已审核】状态不允许删除!");
			return;
		}
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
				List<NameValuePair> list=ParamUtil.getParamList(cwRecJob, null);
				list.add(new BasicNameValuePair("jobId",cwRecJob.getJobId().toString()));
				// kcIfCheck is sent only when checking is off ("0"); with "1" the server gets no
				// such parameter.
				if("0".equals(kcIfCheck)){
					list.add(new BasicNameValuePair("kcIfCheck", "0"));
				}
				CwRecJobActivity.this.service.doMyExcute("cwRecJob_delete", list, CwRecJob.class);
			}
		});
	}

	public void edit(final CwRecJob cwRecJob) {
		this.selectCwRecJob=cwRecJob;
		// This progress dialog is dismissed in doRefresh when the input response or a failure
		// comes back.
		this.showProgressBarDialog();
		List<NameValuePair> list=ParamUtil.getParamList(cwRecJob, "cwRecJob");
		list.add(new BasicNameValuePair("jobId",cwRecJob.getJobId()+""));
		service.doMyExcute("cwRecJob_input", list, CwRecJob.class);
	}


	public void add(View v){
		if(Rights.isGranted("/cw/cwRecJob!input.action.add*")){
			Intent intent = new Intent();
			intent.setClass(this, CwRecJobAddActivity.class);
			startActivityForResult(intent, 0);
		}else{
			showToast("您没有权限");
		}
	}

	@Override
	public void doRefresh(BaseMessage message) {
		this.hideProgressDialog();
		// Any failed response closes both kinds of progress dialog and stops before the
		// request-code branches.
		if(!message.isSuccess()) {
			showToast("加载异常!"+message.getMsg());
			this.dismissProgressBarDialog();
			return;
		}
		if ("cwRecJob_list".equals(message.getRequestCode())) {
			this.dismissProgressBarDialog();
			setPageList((List<CwRecJob>) message.getData());
			this.refreshListView();
			refreshPageInfo(message.getTotalPage(), message.getRecords());
		}
		else if("cwRecJob_delete".equals(message.getRequestCode())) {
			try {
				// The row is dropped locally for immediate feedback, then the page is reloaded
				// from the server.
				removeItem(selectCwRecJob);
				this.refreshListView();
				this.showToast("删除成功");
				getPageList(true);
				selectCwRecJob=null;
			} catch (Exception e) {
			}
		}
		else if("cwRecJob_input".equals(message.getRequestCode())) {
			this.dismissProgressBarDialog();
			CwRecJob cwRecJob = (CwRecJob) message.getData();
			// The loaded record opens the add screen for editing under request code 1, which
			// onActivityResult answers by reloading.
			Intent intent=new Intent(this,CwRecJobAddActivity.class);
			intent.putExtra("cwRecJob", cwRecJob);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void refreshListView() {
		// A new adapter is built on every refresh, so the list always shows the current items.
		CwRecJobAdapter adapter=new CwRecJobAdapter(this, this.getItems());
		this.getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}

	public void search(View v){
		Intent intent=new Intent(this,CwRevJobSearchActivity.class);
		startActivityForResult(intent, 4);
	}

	/**
	 * Search filters, empty until the search screen returns; getList and getSearchParamMap read
	 * them.
	 */
	String status="";
	String startDate="";
	String endDate="";
	String jobCode="";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request codes 0 (add), 1 (edit) and 4 (search) match the startActivityForResult
			// calls; only result code 100 counts, any other result leaves the list untouched.
			if(requestCode == 0) {
				if(resultCode != 100) return; 
				CwRecJob cwRecJob = (CwRecJob) data.getSerializableExtra("cwRecJob");
				this.addItem(cwRecJob);
				this.getPageList(true);
				this.refreshListView();
			} else if(requestCode == 1) {
				if(resultCode != 100) return ;
				this.getPageList(true);
			} else if(requestCode == 4) {
				if(resultCode != 100) return ;
				// Every filter is replaced together, so one left empty on the search screen clears
				// the earlier value.
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				status = (String) data.getSerializableExtra("status");
				jobCode = (String) data.getSerializableExtra("jobCode");
				this.getPageList(true);
			}
		}
		catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map params=new HashMap();
		params.put("status", status);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("jobCode", jobCode);
		return params;
	}

	@Override
	public void getList(Map map) {
		this.showProgressBarDialog();
		// The map argument is not used; the request is built from the filter fields.
		service.getRecJobList(status, startDate, endDate, jobCode);
	}


}

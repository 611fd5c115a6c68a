/*
 * A paged bank picker. The search button calls the inherited getPageList, and this class supplies
 * the overridden hooks: getSearchParamMap builds the bank-name filter, and getList sends it to the
 * service under "cwbasebank_list". doRefresh stores the returned page, rebuilds the adapter and
 * updates the page counters. Picking a row, or adding a new bank through CwBaseBankAddActivity,
 * finishes the screen with result code 100 and the bank under "cwBaseBank".
 */
package com.alterel.bussiness.cw.cwbasebank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.adapter.CwBaseBankSelectAdapter;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwbasebank.service.CwBaseBankServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CwBaseBankSelectActivity extends PageActivity {
	
	private ListView listView ;
	private EditText bankName;
	private CwBaseBankServiceImpl kcService=new CwBaseBankServiceImpl(this);
	private CwBaseBank cwBaseBank;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwbasebank_selectbank_list);
		bankName=(EditText)findViewById(R.id.et_searchusecode);
		listView=(ListView)findViewById(R.id.vo_lv_info);
		// Registers the list with PageActivity; refreshListView later gets it back through
		// getListView.
		setListView(listView);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(requestCode==0){
				if(resultCode!=100)return;
				CwBaseBank cwBaseBank=(CwBaseBank)data.getSerializableExtra("cwBaseBank");
				// A bank created on the add screen is returned at once as the selection, without
				// passing through the list.
				select(cwBaseBank);
			}
		} catch (Exception e) {
			Log.e("e", "",e);
		}
	}
	
	public void search(View v){
		getPageList(true);
    }
	
	public void add(View v){
		Intent intent = new Intent(this, CwBaseBankAddActivity.class);
		startActivityForResult(intent,0);
	}
	
	public void select(CwBaseBank vo){
		this.cwBaseBank=vo;
		Intent intent=new Intent();
		intent.putExtra("cwBaseBank", this.cwBaseBank);
		// Result code 100 with the "cwBaseBank" extra is the same contract this activity accepts
		// from the add screen.
		this.setResult(100, intent);
		this.finish();
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		// The progress dialog is closed only on failure or on a list reply.
		if(!msg.isSuccess()){
			dismissProgressBarDialog();
			showToast("加载异常!"+msg.getMsg());
		}else{
			String requestCode=msg.getRequestCode();
			if(requestCode.equals("cwbasebank_list")){
				dismissProgressBarDialog();
				setPageList((List<CwBaseBank>)msg.getData());
				refreshListView();
				// The reply carries the total page count and the record count, which drive the
				// pager display.
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}
		}
	}

	@Override
	public void refreshListView() {
		CwBaseBankSelectAdapter listViewAdapter=new CwBaseBankSelectAdapter(this, getItems());
		getListView().setAdapter(listViewAdapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		Map paramValue=new HashMap();
		// An empty field puts an empty string here, not null.
		paramValue.put("bankName", bankName.getText().toString());
		return paramValue;
	}

	@Override
	public void getList(Map values) {
		showProgressBarDialog();
		String bankNameStr=(String)values.get("bankName");
		// The reply comes back to doRefresh under the same "cwbasebank_list" code that it checks
		// for.
		kcService.getList("cwbasebank_list", bankNameStr);
	}
	
}

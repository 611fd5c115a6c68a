/*
 * Shows a paged list of split details filtered by goods name and a date range, and lets the user
 * open one record for adjustment. Criteria come back from AssembleSearchActivity (request code 4)
 * and are stored in fields that getSearchParamMap exposes. getList reads the same three keys and
 * asks SplitServiceImpl for details. Replies reach doRefresh, which either fills the page or, for
 * an input reply, opens SplitUpdateActivity with the loaded KcSplit (request code 1). Result code
 * 100 from either child screen reloads the list through getPageList(true).
 */
package com.alterel.bussiness.kc.split.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.assemble.activity.AssembleSearchActivity;
import com.alterel.bussiness.kc.split.adapter.SplitDListAdapter;
import com.alterel.bussiness.kc.split.entity.KcSplit;
import com.alterel.bussiness.kc.split.entity.KcSplitD;
import com.alterel.bussiness.kc.split.service.SplitServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitDListActivity extends PageActivity {

	private ListView kcUseHpLV;
	
	/**
	 * These filters start empty and change only when the search screen returns with result code
	 * 100.
	 */
	String startDate="";
	String endDate="";
	String hpName="";
	
	private SplitServiceImpl splitService = new SplitServiceImpl(
			Acitivity_This);
	/**
	 * Holds the record from the latest input reply, which is the one passed to
	 * SplitUpdateActivity.
	 */
	private KcSplit kcSplit =new KcSplit();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_split_detail_list);
		kcUseHpLV = (ListView) findViewById(R.id.lv_kcusehp);
		setListView(kcUseHpLV);
	}
	
	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		// The keys must match those put in by getSearchParamMap; these locals shadow the fields of
		// the same names.
		String hpName = (String)map.get("hpName");
		String startDate = (String)map.get("startDate");
		String endDate = (String)map.get("endDate");
		splitService.searchSplitDetails(hpName, startDate, endDate);
		
	}
	
	@Override
	public void refreshListView() {
		SplitDListAdapter adapter = new SplitDListAdapter(Acitivity_This, getItems());
		this.getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		// A failed reply shows the server message and returns, so neither branch below runs.
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
			return;
		}
		String requestCode = msg.getRequestCode(); // 判断数据来源
		// The request code tells which call this reply answers. A list reply replaces the page
		// items and the paging totals.
		if (requestCode.equals(SplitServiceImpl.SPLITD_LIST)) {
			setPageList((List) msg.getData());
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}
		if (requestCode.equals(SplitServiceImpl.SPLIT_INPUT)) {
			dismissProgressBarDialog();
			kcSplit = (KcSplit)msg.getData();
			Intent intent = new Intent(this,SplitUpdateActivity.class);
			intent.putExtra("kcSplit",kcSplit);
			startActivityForResult(intent, 1);
		}
		
	}
	
	/** 转入 调整按钮操作*/
	public void input(KcSplitD item){
		showProgressBarDialog();
		// Only the record's mid is sent; the loaded KcSplit arrives later in doRefresh under
		// SPLIT_INPUT.
		splitService.input(item.getMid());

	}
	
	/**搜索按钮*/
	public void search(View v){
		Intent intent =new Intent(this,AssembleSearchActivity.class);
		startActivityForResult(intent, 4);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1:
			// Only result code 100 triggers a reload; any other code leaves the list as it is.
			if (resultCode == 100) {	
				getPageList(true);
			}
			break;
		case 4:
			if(resultCode == 100){		
				startDate=(String) intent.getSerializableExtra("startDate");	
				endDate=(String) intent.getSerializableExtra("endDate");
				hpName=(String) intent.getSerializableExtra("hpName");
				getPageList(true);
			}
			break;		
		}

	}
	
	@Override
	public Map getSearchParamMap() {
		// Returns the current filters under the three keys that getList reads.
		HashMap param = new HashMap();
		param.put("hpName", hpName);
		param.put("startDate", startDate);
		param.put("endDate", endDate);
		return param;
	}

}

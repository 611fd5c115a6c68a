/*
 * Shows a paged list of alarm records filtered by name, alarm type, bulk alarm type, line and stop
 * status. tosearch opens the search screen prefilled with the current filters; when that screen
 * returns result code 4, the filters are stored in the fields and the list is requested again.
 * getList starts the service query from a map shaped like getSearchParamMap's. doRefresh receives
 * the reply and closes the progress dialog; for the khboxalarm request it replaces the page list,
 * rebuilds the adapter and updates the paging info.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.adapter.KcBaseKhBoxAlarmAdapter;
import com.alterel.bussiness.kc.kcbasekh.service.KcBaseKhServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcBaseKhBoxAlarmActivity extends PageActivity {

	private ListView lv_kh;
	private KcBaseKhServiceImpl kcBaseKhServiceImpl;
	private String khName;
	private String alarmType;
	private String alarmTypeBulk;
	private String lineId;
	private String lineName;
	/**
	 * Starts as "0", which the search screen shows as its enabled status option, so searches use
	 * that status until the user changes it.
	 */
	private String stopIf = "0";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_base_kcbasekh_boxalarm_list);
		
		lv_kh = (ListView) findViewById(R.id.lv_kh);
		kcBaseKhServiceImpl = new KcBaseKhServiceImpl(this);
		setListView(lv_kh);
		
	}
	
	public void tosearch(View v){
		Intent intent = new Intent(this,
				KcBaseKhBoxAlarmSearchActivity.class);
		intent.putExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_KHNAME, this.khName);
		intent.putExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_ALARM, this.alarmType);
		intent.putExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_ALARM_BULK, this.alarmTypeBulk);
		intent.putExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_LINEID, this.lineId);
		intent.putExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_LINENAME, this.lineName);
		intent.putExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_STOPIF, this.stopIf);
		// Request code 4 is sent, but onActivityResult below checks the result code, which the
		// search screen also sets to 4.
		startActivityForResult(intent, 4);
	}
	
	@Override
	public void refreshListView() {
		KcBaseKhBoxAlarmAdapter adapter = new KcBaseKhBoxAlarmAdapter(this, getItems());
		this.getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}
	
	
	@Override
	public Map getSearchParamMap() {
		// lineName is left out; it is kept only so the search screen can redisplay the chosen
		// line.
		Map searchParamMap = new HashMap<String,String>();
		searchParamMap.put("khName", khName);
		searchParamMap.put("alarmType", alarmType);
		searchParamMap.put("alarmTypeBulk", alarmTypeBulk);
		searchParamMap.put("stopIf", stopIf);
		searchParamMap.put("lineId", lineId);
		return searchParamMap;
	}
	
	@Override  
	public void getList(Map searchParamMap) {
		showProgressBarDialog();
		String khName1=(String)searchParamMap.get("khName");
		String alarmType1=(String)searchParamMap.get("alarmType");
		String alarmType1Bulk=(String)searchParamMap.get("alarmTypeBulk");
		String lineId1 = (String)searchParamMap.get("lineId");
		String stopIf1=(String)searchParamMap.get("stopIf");
		kcBaseKhServiceImpl.getKhBoxAlarm(khName1,alarmType1,lineId1,alarmType1Bulk,stopIf1);
	}

	
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常！" + message.getMsg());
		} else {
			if (message.getRequestCode().equals("khboxalarm")) {
				setPageList((List)message.getData());
				refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}
		}
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A back press does not return result code 4, so the current filters stay as they were.
		if(resultCode==4){		
			this.khName = data.getStringExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_KHNAME);
			this.alarmType = data.getStringExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_ALARM);
			this.alarmTypeBulk = data.getStringExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_ALARM_BULK);
			this.lineId = data.getStringExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_LINEID);
			this.lineName = data.getStringExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_LINENAME);
			this.stopIf = data.getStringExtra(KcBaseKhBoxAlarmSearchActivity.SEARCH_STOPIF);
			this.getPageList(true);
		}
	}
}

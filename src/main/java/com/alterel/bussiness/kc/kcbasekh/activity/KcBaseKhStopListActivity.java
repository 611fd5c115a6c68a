/*
 * Shows a paged list of stopped customers filtered only by name and a date range that defaults to
 * the current month. tosearch sends the current filters to the search screen; when it returns with
 * result code 4 the fields are replaced and the list reloads. getList passes empty strings for the
 * salesperson, category and line filters, and doRefresh fills the list from the STOPKH reply.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.adapter.KcBaseKhNewListAdapter;
import com.alterel.bussiness.kc.kcbasekh.service.KcBaseKhServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停用客户列表（KcBaseKhNewOldSearchMainActivity 的第二个标签）
 */
public class KcBaseKhStopListActivity extends PageActivity {

	//注入服务
	private KcBaseKhServiceImpl kcBaseKhServiceImpl;
	//客户名字查询
	private String khName;
	//开始时间
	private String startDate = DateFunc.getThisMothFirstDay();
	//结束时间
	private String endDate = DateFunc.getThisMothLastDay();
	//页面列表
	private ListView lv_kh;

	/**
	 * The list view must be registered before any page load so results have a target.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_base_kcbasekh_newkh_list);
		lv_kh = (ListView) findViewById(R.id.lv_kh);
		kcBaseKhServiceImpl = new KcBaseKhServiceImpl(this);
		setListView(lv_kh);
	}

	/**
	 * Sends only the name and the two dates; no salesperson, category or line values are passed.
	 */
	public void tosearch(View v){
		Intent intent =new Intent(this,KcBaseKhNewListSearchActivity.class);
		intent.putExtra("searchTitle", "停用客户");
		intent.putExtra("searchKhName", khName);
		intent.putExtra("searchStartDate", startDate);
		intent.putExtra("searchEndDate", endDate);
		startActivityForResult(intent, 4);
	}

	@Override
	public void refreshListView() {
		// type 1: 显示停用日期
		KcBaseKhNewListAdapter adapter = new KcBaseKhNewListAdapter(this, this.getItems(), 1);
		// The adapter gets type 1, as in the fragment version.
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		// Keys match those read in getList; the date defaults come from the field initialisers.
		Map params = new HashMap();
		params.put("khName", khName);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		return params;
	}

	@Override
	public void getList(Map params) {
		showProgressBarDialog();
		// The last three arguments, salesperson, category and line, are always "".
		kcBaseKhServiceImpl.getStopKh((String)params.get("khName"), (String)params.get("startDate"),
				(String)params.get("endDate"), "", "", "");
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// The dialog is closed before checking success, so it also closes on failure.
		dismissProgressBarDialog();
		if(!message.isSuccess()){
			showToast("加载异常！" + message.getMsg());
			return;
		}
		if(KcBaseKhServiceImpl.STOPKH.equals(message.getRequestCode())){
			setPageList((List)message.getData());
			refreshListView();
			refreshPageInfo(message.getTotalPage(), message.getRecords());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing extra becomes null through getStringExtra, which clears that filter before the
		// reload.
		if(resultCode==4){
			khName = data.getStringExtra("searchKhName");
			startDate = data.getStringExtra("searchStartDate");
			endDate = data.getStringExtra("searchEndDate");
			getPageList(true);
		}
	}

}

/*
 * Shows a paged, searchable list of KcBaseGys records and returns the chosen one to its caller.
 * PageActivity drives the paging, getList sends the name filter through kcService, and doRefresh
 * loads the "kcBaseGys_list" reply into the list. A record passed to select, whether chosen here
 * or created in KcBaseGysAddActivity, is sent back with result code 100, and the activity then
 * finishes.
 */
package com.alterel.bussiness.kc.kcbasegys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.adapter.KcBaseGysSelectAdapter;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegys.service.KcBaseGysServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcBaseGysSelectActivity extends PageActivity {
	private KcBaseGysServiceImpl kcService = new KcBaseGysServiceImpl(this);
	private ListView listView;	
	private EditText wldwName;
	private KcBaseGys kcBaseGys;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasegys_selectgys_list);
		wldwName=(EditText)findViewById(R.id.et_searchusecode);
		listView=(ListView) findViewById(R.id.kcBaseGys_lv_info);
		// Registers the list view with PageActivity; refreshListView reads it back through
		// getListView.
		setListView(listView);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 comes from add. A record created there is returned at once as the selection,
		// without going back to the list.
		if (requestCode==0 && resultCode==100) {
			try{
				KcBaseGys kcBaseGys =(KcBaseGys) data.getSerializableExtra("kcBaseGys");
				select(kcBaseGys);
			}catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}
	
	public void search(View v){
		getPageList(true);
	}
	
	public void add(View v){
		Intent intent = new Intent(this,KcBaseGysAddActivity.class);
		startActivityForResult(intent,0);
	}

	/**
	 * Returns the record under "kcBaseGys" with code 100, the same contract the edit screen uses.
	 */
	public void select(KcBaseGys kcBaseGys){
		this.kcBaseGys=kcBaseGys;
		Intent intent=new Intent();
		intent.putExtra("kcBaseGys",this.kcBaseGys);
		setResult(100, intent);
		this.finish();
	}

	public void doRefresh(BaseMessage tm) {
		if (!tm.isSuccess()) {
			// Dismissed on failure too, so the dialog opened by getList does not stay open.
			dismissProgressBarDialog();
			this.showToast("加载异常!"+tm.getMsg());
			return;
		}
		if(tm.getRequestCode().equals("kcBaseGys_list")){
			dismissProgressBarDialog();
			setPageList((List<KcBaseGys>) tm.getData());
			refreshListView();
			refreshPageInfo(tm.getTotalPage(), tm.getRecords());
		}
	}
	
	@Override
	public void refreshListView() {
		// A new adapter is built for each refresh over the current page's items.
		KcBaseGysSelectAdapter kcBaseGysInfoAdapter = new KcBaseGysSelectAdapter(this,getItems());
		this.getListView().setAdapter(kcBaseGysInfoAdapter);
		refreshPageInfo();		
	}
	
	public Map getSearchParamMap() {
		Map paramMap=new HashMap();
		// An empty search box sends an empty name as the filter.
		paramMap.put("wldwName", wldwName.getText().toString());
		return paramMap;
	}
	public void getList(Map paramMap) {
		showProgressBarDialog();
		String wldwName = (String) paramMap.get("wldwName");	
		kcService.getList("kcBaseGys_list", wldwName);		
	}
}

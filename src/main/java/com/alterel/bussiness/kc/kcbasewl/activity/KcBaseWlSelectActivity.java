/*
 * Lists KcBaseWl records filtered by name so the user can choose one, and hands the choice back to
 * the caller. The search text goes through getSearchParamMap into getList, which shows a progress
 * dialog and sends "kcBaseWl_list". doRefresh hides the dialog, loads the page into the list and
 * updates the paging info. A record created through KcBaseWlAddActivity also counts as a choice:
 * its returned entity goes straight to select.
 */
package com.alterel.bussiness.kc.kcbasewl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewl.adapter.KcBaseWlSelectAdapter;
import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.bussiness.kc.kcbasewl.service.KcBaseWlServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcBaseWlSelectActivity extends PageActivity{
	private KcBaseWl kcBaseWl;
	private EditText wldwName;
	private ListView listView;

	private KcBaseWlServiceImpl kcService = new KcBaseWlServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasewl_selectwl_list);
		
		wldwName = (EditText) this.findViewById(R.id.et_searchusecode);
		
		listView = (ListView) this.findViewById(R.id.kcBaseWl_lv_info);
		setListView(listView);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0 from add with result 100 is handled; a cancelled add keeps this screen
		// open.
		if(requestCode == 0 && resultCode == 100){
			try {
				KcBaseWl kcBaseWl = (KcBaseWl) data.getSerializableExtra(
						"kcBaseWl");
				select(kcBaseWl);
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
    }
	
	public void search(View v) {
		getPageList(true);
	}

	public void add(View v) {
		Intent in = new Intent(this, KcBaseWlAddActivity.class);
		startActivityForResult(in,0);
	}
	
	/**
	 * Returns the record under "kcBaseWl" with result code 100 and closes this screen.
	 */
	public void select(KcBaseWl kcBaseWl) {
		this.kcBaseWl = kcBaseWl;
		
		Intent in = new Intent();
		in.putExtra("kcBaseWl", this.kcBaseWl);
		this.setResult(100, in);
		this.finish();
	}

	@Override
	public void doRefresh(BaseMessage data) {
		if (data.isSuccess()) {

			// Only the list request is handled. The dialog opened in getList is dismissed here and
			// in the failure branch.
			if (data.getRequestCode().equals("kcBaseWl_list")) {
				dismissProgressBarDialog();

				setPageList((List) data.getData());
				refreshListView();  
                refreshPageInfo(data.getTotalPage(),data.getRecords()); 
			}

		} else {
			dismissProgressBarDialog();
			showToast("加载异常!"+data.getMsg());
		}

	}

	@Override
    public void refreshListView(){
        // Each refresh builds a new adapter over the current page items instead of updating the
        // old one.
        KcBaseWlSelectAdapter list = new KcBaseWlSelectAdapter(this,getItems());
        getListView().setAdapter(list);
        refreshPageInfo();
    }
	
	@Override  
    public Map getSearchParamMap(){  
        Map searchParamMap = new HashMap();  
        // Empty search text is sent as an empty string, not left out.
        searchParamMap.put("wldwName", wldwName.getText().toString());  
        return searchParamMap;  
    }  
  
    @Override  
    public void getList(Map searchParamMap){  
        showProgressBarDialog();  
        String wldwName = (String) searchParamMap.get("wldwName");    
        // This request code is the one doRefresh matches.
        kcService.getList("kcBaseWl_list",wldwName);
    }  

}

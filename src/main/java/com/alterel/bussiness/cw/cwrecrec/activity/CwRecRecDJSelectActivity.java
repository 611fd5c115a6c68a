/*
 * Lists the documents for the customer id passed in the wldwId extra and lets the user tick
 * several of them to return. getList asks the service for cwRecRec_getCgdjs with that id under the
 * key "fileter". doRefresh stores the reply and rebuilds the adapter, and sure reads the adapter's
 * flags back by index. The chosen documents go back with RESULT_CODE_SELECT under the key
 * CwRecDjList.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwDJSelectAdapter;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecRecDJSelectActivity extends BasePageActivity {
	
	/**
	 * The caller's onActivityResult receives this value as resultCode.
	 */
	public static final int RESULT_CODE_SELECT = 1 ;
	private CwServiceImpl service ;
	private CwDJSelectAdapter adapter ;
	private ListView listView;
	private TextView title;
	/**
	 * Read in onCreate and read again on each getList.
	 */
	private String wldwId="";//客户ID
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new CwServiceImpl(this);
		wldwId = (String) getIntent().getSerializableExtra("wldwId");
		 
		setContentView(R.layout.cw_cwpaypay_paydjselect_list);
		title = (TextView)findViewById(R.id.title);
		title.setText("选择应收单据");
		initView() ;
		
	}

	

	private void initView() {
		listView = (ListView)findViewById(R.id.lv_kcbasehp);
		setListView(listView);
	}
	
	private void updateListView(List<CwDj> items){
		adapter = new CwDJSelectAdapter(this, items, 1);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Does nothing before the first load. The flags follow getItems by index because
	 * refreshListView builds the adapter from those same items; flags false, true, true return
	 * items 1 and 2.
	 */
	public void sure(View v){
		if(adapter == null){
			return;
		}
		boolean[] arrSelected = adapter.getArrSelected() ;
		List<CwDj> list = new ArrayList<CwDj>();
		for(int i = 0 ; i < arrSelected.length ; i++){
			if(arrSelected[i]){
				list.add((CwDj) getItems().get(i));
			}
		}
		Intent intent = new Intent();
		// The extra needs a Serializable; the ArrayList passes, and its CwDj elements are stored
		// with it.
		intent.putExtra("CwRecDjList", (java.io.Serializable)list);
		setResult(RESULT_CODE_SELECT, intent);
		// The result is set first, so it reaches the caller when the screen closes.
		onBackPressed();
	}
	
	@Override
	public void getList(){
		this.showProgressBarDialog();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		wldwId = (String) getIntent().getSerializableExtra("wldwId");//客户ID
		
		paramList.add(new BasicNameValuePair("fileter", wldwId));
		service.getDJList("cwRecRec_getCgdjs", paramList);
	}
	
	@Override
	public void refreshListView() {		
		updateListView(this.getItems());
	}
	
	/**
	 * Only a successful message replaces the page; on failure the old items stay.
	 */
	public void doRefresh(BaseMessage message){
		this.dismissProgressBarDialog();
		super.doRefresh(message);
		if(message.isSuccess()){
			this.setPageList((List<CwDj>) message.getData());
			refreshListView();
			refreshPageInfo(message.getTotalPage(),message.getRecords());
		}		
	}

	
}

/*
 * Lists loading records for review under the fixed title 装车审核, with the search button relabelled
 * as a refresh and the add button hidden. getList opens a progress dialog and asks the service for
 * all records. doRefresh handles the cxpsship_list reply by storing it and rebuilding the adapter.
 * edit opens a record in CxPsShipActivity, and onActivityResult either closes this screen or
 * reloads the list, depending on the result code.
 */
package com.alterel.bussiness.cx.cxpsship.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.adapter.CxPsShipCheckListAdapter;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.service.CxPsShipServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

public class CxPsShipCheckListActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleTv;
	private Button searchBtn;
	private Button addBtn;
	private ListView kcuseLV;
	private CxPsShipServiceImpl cxPsShipServiceImpl;
	private String driverName;
	private String status;
	private String startDateBase;
	private String endDateBase;
	private List list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_cxpsship_list);
		
		titleTv = (TextView) findViewById(R.id.tv_title);
		searchBtn = (Button)findViewById(R.id.btn_search);
		addBtn = (Button)findViewById(R.id.btn_add);
		
		searchBtn.setText("刷新");
		addBtn.setVisibility(View.GONE);
		titleTv.setText("装车审核");
		
		kcuseLV = (ListView)findViewById(R.id.lv_kcuse);
		
		cxPsShipServiceImpl = new CxPsShipServiceImpl(this);
		
		
		getList();
	}

	@Override
	public void onClick(View v) {
		
	}

	public void refreshListView(){
		CxPsShipCheckListAdapter adapter = new CxPsShipCheckListAdapter(this,list);
		// The adapter's check mode is on for any user flag other than "0"; for example, "1" turns
		// it on.
		adapter.setKcIfCheck(!getUserInfo().getKcIfCheck().equals("0"));
		kcuseLV.setAdapter(adapter);
	}
	
	public void getList(){
		showProgressBarDialog();
		cxPsShipServiceImpl.getCxPsShipAll(driverName,startDateBase,endDateBase);
	}
	
	public void edit(CxPsShip obj){
		Intent intent = new Intent(this,CxPsShipActivity.class);
		intent.putExtra("cxPsShip", obj);
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常！"+msg.getMsg());
		}else{
			String requestCode = msg.getRequestCode();
			// Only the list reply changes the screen; any other successful reply just closes the
			// dialog.
			if(requestCode.equals("cxpsship_list")){
				list=(List)msg.getData();
				refreshListView();
			}
		}
	}
	
	public void tosearch(View view){
		getList();
	}
	
	public void add(View view){
		startActivityForResult(new Intent(this,CxPsShipActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		try {
			// RESULT_OK from a child closes this screen as well, while result 100 keeps it open
			// and reloads the list; other codes do nothing.
			if(resultCode==RESULT_OK){
				finish();
			}else if(resultCode==100){
				getList();
			}
		} catch (Exception e) {
			Log.e("e", "",e);
		}
	}
	
}

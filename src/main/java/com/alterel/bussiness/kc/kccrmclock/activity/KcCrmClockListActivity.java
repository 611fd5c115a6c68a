/*
 * Shows pages of kcCrmClock records filtered by wldwName, user and a date range, using
 * PageActivity's paging. getList sends the filter fields and the current page to KcCrmClockService
 * as "kccrmclock_list", and doRefresh loads the reply into the page list and rebuilds the adapter.
 * The search screen (request code 4) replaces the filters and reloads. A return from the edit
 * screen (request code 1) with result 100 also reloads. Adding a record first needs camera and
 * fine location permission.
 */
package com.alterel.bussiness.kc.kccrmclock.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccrmclock.adapter.KcCrmClockListAdapter;
import com.alterel.bussiness.kc.kccrmclock.entity.KcCrmClock;
import com.alterel.bussiness.kc.kccrmclock.service.KcCrmClockService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcCrmClockListActivity extends PageActivity{
	
	private KcCrmClockService service = new KcCrmClockService(this);

	
	/**
	 * The filters are null until the search screen first returns; getList sends them as they are,
	 * null included.
	 */
	private String wldwName;
	private String userId;
	private String userName;
	private String startDateBase;
	private String endDateBase;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_crm_clock_list);
		setListView((ListView)findViewById(R.id.kcCrmClock_lv_info));
	}
	
	@Override
	public Map getSearchParamMap() {
		return null;
	}
	
	@Override
	public void refreshListView() {
		// A new adapter over the current items is created on each refresh.
		KcCrmClockListAdapter adapter=new KcCrmClockListAdapter(this,getItems());
		getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}
	
	public void search(View view){
		// The current filters are handed over so the search screen opens with them filled in.
		Intent intent = new Intent(this, KcCrmClockSeachActivity.class);
		intent.putExtra("wldwName",wldwName);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		intent.putExtra("startDate", startDateBase);
		intent.putExtra("endDate", endDateBase);
		startActivityForResult(intent,4);
	}
	
	@Override
	public void getList(Map param) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wldwName",wldwName));
		params.add(new BasicNameValuePair("userId",userId));
		params.add(new BasicNameValuePair("startDateBase",startDateBase));
		params.add(new BasicNameValuePair("endDateBase",endDateBase));
		params.add(new BasicNameValuePair("current_page",this.getCurrentPage()+""));
		// The page size is fixed at 10 items per request.
		params.add(new BasicNameValuePair("items_per_page","10"));
		service.doMyExcute("kccrmclock_list", params, KcCrmClock.class);
	}
	
	public void edit(KcCrmClock kcCrmClock){
		Intent intent = new Intent(this, KcCrmClockEditActivity.class);
		// The record goes in the "kcCrmClock" extra, which setInitValue reads to enter edit mode.
		intent.putExtra("kcCrmClock", kcCrmClock);
		startActivityForResult(intent,1);
	}
	 
	public void add(View view){
		
		// The dialog appears if either permission is missing or if Android reports that a
		// rationale should be shown. The edit screen opens with no record, which means a new one,
		// only when both permissions are granted and neither check asks for a rationale.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
			showMissingPermissionDialog();
		} else {
			if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
							|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				showMissingPermissionDialog();
			} else {
			     Intent intent = new Intent(this, KcCrmClockEditActivity.class);
			     startActivityForResult(intent,1);
			}
		}
		
	}
	
	private void showMissingPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("使用打卡功能，需要使用摄像头，定位权限" + "\n\n" + "请点击\"去授权\"");
		builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Asks for camera and fine location together, with request code 0.
				ActivityCompat.requestPermissions(KcCrmClockListActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, 0);
			}
		});

		// The dialog cannot be dismissed by tapping outside it; the user has to choose one of its
		// two buttons.
		builder.setCancelable(false);

		builder.show();
	}
	
	
	
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常！"+msg.getMsg());	
		}else{
			if(msg.getRequestCode().equals("kccrmclock_list")){
				Log.e("sss=",msg.getData().toString());
				// The reply data is cast unchecked to a list. The page list is set, the adapter
				// rebuilt, and then the total pages and record count are applied.
				List<KcCrmClock> list = (List<KcCrmClock>)msg.getData();
				this.setPageList(list);
				this.refreshListView();
				this.refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch(requestCode){
		// An edit that returns 100 reloads with getPageList(false). A search that returns 4
		// replaces all five filters and reloads with getPageList(true).
		case 1:
			if (resultCode == 100) {
				 this.getPageList(false);
			}
			break;
		case 4:
			if(resultCode == 4){
				wldwName = data.getStringExtra("wldwName");
				userId = data.getStringExtra("userId");
				userName = data.getStringExtra("userName");
				startDateBase = data.getStringExtra("startDate");
				endDateBase = data.getStringExtra("endDate");
	    		this.getPageList(true);
    	    	}
			 break;
		}
	}

}

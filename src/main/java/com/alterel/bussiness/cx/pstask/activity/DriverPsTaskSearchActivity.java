/*
 * Edits the task search filters: a delivery date and a driver. The fields are prefilled from the
 * caller's extras, and the driver can be picked through TSysUserSelectActivity. search hands the
 * values back with result 100.
 */
package com.alterel.bussiness.cx.pstask.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;

public class DriverPsTaskSearchActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_driver;
	private TextView psDate;
	private String date,userId,userName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cx_delivery_pstask_list_search); // 绑定布局

		tv_driver = (TextView) findViewById(R.id.tv_driver);
		tv_driver.setOnClickListener(this);
		
		psDate = (TextView) findViewById(R.id.tv_search_enddatebase);
		this.setDateView(psDate);
		
		Intent getIntent = getIntent();
		userId = getIntent.getStringExtra("driverUserId");
		userName = getIntent.getStringExtra("driverUserName");
		date = getIntent.getStringExtra("psDate");
		
		tv_driver.setText(userName==null?"":userName);
		// The tag carries the user id, which search reads back; null extras become empty strings.
		tv_driver.setTag(userId==null?"":userId);
		psDate.setText(date==null?"":date);
		// 没有查询权限时隐藏配送人选择
		if(!Rights.isGranted("/kc/driverPsTask.action?type=task*")){
			tv_driver.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_driver:
			intent = new Intent(this.Acitivity_This, TSysUserSelectActivity.class);
			break;
		}
		if(intent!=null){
			// Request code 7 opens the user picker.
			startActivityForResult(intent, 7); //跳转页面
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			// The switch tests resultCode, so the picker must return result code 7 for its choice
			// to be applied.
			switch (resultCode) {
			case 7:
				try {
					TSysUserInfo info = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
					tv_driver.setText(info.getUserFullName());
					tv_driver.setTag(info.getUserId());
				} catch (Exception e) {
					Log.e("e", "", e);
				}
			}
		}
	}
	
	/**
	 * 查询
	 */
	public void search(View v) {
		Intent intent = new Intent();
		intent.putExtra("psDate", psDate.getText().toString());
		// The tag and text are turned into strings with +"".
		intent.putExtra("driverUserId", tv_driver.getTag()+"");
		intent.putExtra("driverUserName", tv_driver.getText()+"");
		// The list screen acts on these extras only for result code 100.
		setResult(100, intent);
		finish();
	}
}

/*
 * Lists devices a page at a time under PageActivity's paging. getList takes the keyword from
 * getSearchParamMap and asks the service; doRefresh stores a list reply as the page and rebuilds
 * the adapter, and after a delete reply reloads the list. Adding and editing open
 * SysDeviceInfoEditActivity for a result, and any RESULT_OK reloads the current list.
 */
package com.alterel.bussiness.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.device.adapter.SysDeviceInfoAdapter;
import com.alterel.bussiness.device.entity.SysDeviceInfo;
import com.alterel.bussiness.device.service.SysDeviceInfoService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysDeviceInfoListAcitvity extends PageActivity {

	private String code;// 搜索关键字
	private ListView listView;

	private SysDeviceInfoService deviceService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_device_list);
		deviceService = new SysDeviceInfoService(Acitivity_This);
		listView = (ListView) findViewById(R.id.lv_device);
		setListView(listView);
	}

	@Override
	public void refreshListView() {
		SysDeviceInfoAdapter adapter = new SysDeviceInfoAdapter(Acitivity_This,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		Map searchParam = new HashMap();
		// code stays null until the first search, so the map may hold a null keyword.
		searchParam.put("code", code);
		return searchParam;
	}

	@Override
	public void getList(Map searchParamMap) {

		showProgressBarDialog();
		String code = (String) searchParamMap.get("code");
		deviceService.requestDeviceList(code);

	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常！" + message.getMsg());
			return;
		} else {
			String action = message.getRequestCode();
			if (action.equals(SysDeviceInfoService.DEVICE_LIST)) {
				setPageList((List) message.getData());
				refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			} else if (action.equals(SysDeviceInfoService.DEVICE_DELETE)) {
				showToast("删除成功！");
				getPageList(false);
			}
		}

	}

	public void tosearch(View v) {
		code = ((EditText) findViewById(R.id.et_code)).getText().toString();
		// The keyword is captured only here, so later reloads reuse the last searched text, not
		// what is currently typed.
		getPageList(true);
	}

	/**
	 * 新增设备
	 * 
	 * @param v
	 */
	public void add(View v) {
		Intent intent = new Intent(this, SysDeviceInfoEditActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * 修改设备
	 * 
	 * @param info
	 */
	public void edit(SysDeviceInfo info) {
		Intent intent = new Intent(this, SysDeviceInfoEditActivity.class);
		intent.putExtra("SysDeviceInfo", info);
		// Request codes 0 and 1 differ, but onActivityResult checks only the result code, so both
		// reload the same way.
		startActivityForResult(intent, 1);
	}

	/**
	 * 删除设备
	 * 
	 * @param info
	 */
	public void delete(SysDeviceInfo info) {
		// getDeviceId must be non-null here; the list reloads when doRefresh gets the
		// DEVICE_DELETE reply.
		deviceService.requestDeleteDevice(info.getDeviceId().toString());
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			getPageList(false);
		}
	}

}

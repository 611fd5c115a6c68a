/*
 * Builds the request parameters for listing, deleting and saving device records. Each method
 * passes them to BaseService.request, tagged with one of the request-type keys below.
 */
package com.alterel.bussiness.device.service;

import com.alterel.bussiness.device.entity.SysDeviceInfo;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SysDeviceInfoService extends BaseService<SysDeviceInfo> {

	// 报文类型
	public static String DEVICE_LIST = "device_list";
	public static String DEVICE_DELETE = "device_delete";
	public static String DEVICE_SAVE = "device_save";

	public SysDeviceInfoService(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * 查询设备列表
	 */
	public void requestDeviceList(String code){
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("code",code));
		// The page number comes from the base service. The page size is fixed at 20 rows.
		params.add(new BasicNameValuePair("current_page", "" + getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page", "20"));
		super.request(DEVICE_LIST, params, SysDeviceInfo.class);
	}
	
	public void requestDeleteDevice(String deviceId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("deviceId",deviceId));
		super.request(DEVICE_DELETE, params, null);
	}
	
	public void requestSaveOrUpdateDevices(SysDeviceInfo vo){
		// Turns the record's properties into name-value pairs under the sysDeviceInfo prefix. The
		// extra type pair then tells the server which save action to run.
		List<NameValuePair> voList = ParamUtil.getParamList(vo,"sysDeviceInfo");
		voList.add(new BasicNameValuePair("type","saveBluetoothDeviceFromApp"));
		super.request(DEVICE_SAVE, voList,null);
	}

}

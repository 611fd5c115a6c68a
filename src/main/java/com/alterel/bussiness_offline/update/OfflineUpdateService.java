/*
 * Builds the parameter list for each offline data request and passes it to BaseService.request,
 * with a request name and CxSyncData as the result type. OfflineUpdateActivity.doRefresh tells
 * replies apart by these names.
 */
package com.alterel.bussiness_offline.update;

import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 离线数据更新提供服务
 */
public class OfflineUpdateService extends BaseService<Object>{

	public static final String URL_NAME_UPDATE_OFFLINE_DATA = "updateOfflineData";
	
	/**
	 * Shared by all requests and cleared at the start of each, so every call starts from an empty
	 * list.
	 */
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	
	public OfflineUpdateService(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * 获取数据库的字段值
	 * @param orgid
	 * @param keyId
	 * @param maxCount
	 */
	public void requestOfflineDataOfSql(String orgid, String keyId,int maxCount) {
		params.clear();
		params.add(new BasicNameValuePair("orgid", orgid));
		params.add(new BasicNameValuePair("keyId", keyId));
		// maxCount is sent as decimal text, so 5000 becomes "5000".
		params.add(new BasicNameValuePair("maxCount", ""+maxCount));
		super.request("updateOfflineDataOfSql", params, CxSyncData.class);
	}
	
	/**
	 * 获取业务数据
	 */
	public void requestOfflineData(String orgid, String keyId,int maxCount) {
		params.clear();
		params.add(new BasicNameValuePair("orgid", orgid));
		params.add(new BasicNameValuePair("keyId", keyId));
		params.add(new BasicNameValuePair("maxCount", ""+maxCount));
		super.request(URL_NAME_UPDATE_OFFLINE_DATA, params, CxSyncData.class);
	}
	
	/**
	 * 获取业务明细数据
	 */
	public void requestOfflineShipData(String shipId) {
		// Ship requests send only shipId, with no org or key id.
		params.clear();
		params.add(new BasicNameValuePair("shipId", shipId));
		super.request("updateOfflineShipData", params, CxSyncData.class);
	}
	
	/***
	 * 获取离线审核数税信息
	 * @param shipId
	 */
	public void requestOfflineShipDataState(String shipId) {
		params.clear();
		params.add(new BasicNameValuePair("shipId", shipId));
		super.request("updateOfflineShipDataState", params, CxSyncData.class);
	}
}

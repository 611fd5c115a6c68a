/*
 * Sends department-delivery requests to the server on behalf of the owning activity. getList
 * passes only the deliverCode filter to BaseService.request, with Cyb3DeptDeliver as the result
 * type. deleteCw and saveCyb build a RequestThread directly and run it through HttpRequestUtil.
 */
package com.alterel.bussiness.cyb.cyb3deptdeliver.service;

import com.alterel.bussiness.cyb.cyb3deptdeliver.entity.Cyb3DeptDeliver;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Cyb3DeptDeliverServiceImpl extends BaseService<Cyb3DeptDeliver>{

	public Cyb3DeptDeliverServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * 根据条件查询
	 * @param requestCode
	 */
	public void getList(String requestCode,String deliverCode){
		List<NameValuePair> paramList=new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("deliverCode",deliverCode));
		super.request(requestCode,paramList,Cyb3DeptDeliver.class);
	}
	
	/**
	 * 删除
	 * @param requestCode
	 * @param paramList
	 */
	public void deleteCw(String requestCode,List<NameValuePair> paramList){
		// The request code both selects the server URL from ServerUrlUtil and travels with the
		// RequestThread. saveCyb below does the same, so only the code the caller passes tells a
		// delete from a save.
		RequestThread requestThread = new RequestThread(requestCode, Cyb3DeptDeliver.class, super.getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode),paramList);
		HttpRequestUtil.execute(requestThread);
	}
	
	/**
	 * 保存
	 * @param requestCode
	 * @param paramList
	 */
	public void saveCyb(String requestCode,List<NameValuePair> paramList){
		RequestThread requestThread = new RequestThread(requestCode, Cyb3DeptDeliver.class, super.getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode),paramList);
		HttpRequestUtil.execute(requestThread);
	}

}

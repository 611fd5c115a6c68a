/*
 * Sends the server calls for requests. The two queries put a single name filter into a parameter
 * list and go through BaseService.request, with Cyb3Request or Cyb3RequestKind as the result type.
 * Delete and save instead take a ready-made parameter list and start a RequestThread directly. In
 * those two calls the request code selects the server URL through ServerUrlUtil and also travels
 * with the thread, tied to the calling activity.
 */
package com.alterel.bussiness.cyb.cyb3request.service;

import com.alterel.bussiness.cyb.cyb3request.entity.Cyb3Request;
import com.alterel.bussiness.cyb.cyb3requestkind.entity.Cyb3RequestKind;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Cyb3RequestServiceImpl extends BaseService<Cyb3Request>{

	public Cyb3RequestServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * 需求列表查询
	 * @param requestCode
	 * @param rqName
	 */
	public void getList(String requestCode, String rqName) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
		// A null rqName is still added as a pair; nothing here filters it out.
		nameValuePairs.add(new BasicNameValuePair("rqName", rqName));
		
		super.request(requestCode, nameValuePairs, Cyb3Request.class);  
	}
	
	/**
	 * 需求类别查询
	 * @param requestCode
	 * @param rkName
	 */
	public void getCYB3Kind(String requestCode, String rkName) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
		nameValuePairs.add(new BasicNameValuePair("rkName", rkName));
		
		super.request(requestCode, nameValuePairs, Cyb3RequestKind.class);  
	}
	
	/**
	 * 删除需求
	 * @param requestCode
	 * @param paramList
	 */
	public void deleteCw(String requestCode, List<NameValuePair> paramList){
		 // Delete and save build the same thread and differ only in the request code the caller
		 // passes.
		 HttpRequestUtil.execute(new RequestThread(requestCode, Cyb3Request.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode), 
				 paramList));
	}
	
	/**
	 * 保存更新需求
	 * @param requestCode
	 * @param paramList
	 */
	public void saveCyb(String requestCode, List<NameValuePair> paramList){
		HttpRequestUtil.execute(new RequestThread(requestCode, Cyb3Request.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode), 
				 paramList));
	}

}

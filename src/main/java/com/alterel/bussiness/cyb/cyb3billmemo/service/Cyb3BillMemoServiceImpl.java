/*
 * Sends bill memo requests to the server through the framework's request classes, with
 * Cyb3BillMemo as the result type. Each call takes a request id, which both selects the server
 * address through ServerUrlUtil and is handed to the request along with the parameters.
 */
package com.alterel.bussiness.cyb.cyb3billmemo.service;

import com.alterel.bussiness.cyb.cyb3billmemo.entity.Cyb3BillMemo;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Cyb3BillMemoServiceImpl extends BaseService<Cyb3BillMemo> {

	
	public Cyb3BillMemoServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * The caller's search text is sent under the parameter name bmCode.
	 */
	public void getList(String requestId, String cwCode) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("bmCode",cwCode)); 
		super.request(requestId, list, Cyb3BillMemo.class); 
	}

	/**
	 * Delete and save build the same request; only the caller's request id, and so the server
	 * address it selects, tells them apart.
	 */
	public void deleteCw(String requestId, List<NameValuePair> list) {
		HttpRequestUtil.execute(new RequestThread(requestId, Cyb3BillMemo.class,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						requestId), list));
	}

	public void saveCyb(String requestId, List<NameValuePair> list) {
		HttpRequestUtil.execute(new RequestThread(requestId, Cyb3BillMemo.class,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						requestId), list));
		
	}

}

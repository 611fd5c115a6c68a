/*
 * Requests the current user's vehicle list: doMyExcute adds a carstate parameter fixed at "0" to
 * the caller's parameters, then starts a RequestThread through HttpRequestUtil. The thread gets
 * the reply class, the activity held by BaseService, and the server address that ServerUrlUtil
 * resolves for the url.
 */
package com.alterel.bussiness.cx.cxpsship.service;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxBaseCarServiceImpl extends BaseService{

	
	public CxBaseCarServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	
	/**
	 * 设置要查询自己车辆列表的url，以及保存要使用的实体
	 * 
	 * @param clazz
	 */
	public void doMyExcute(String url, List<NameValuePair> paramList, Class clazz) {
		// A null list is replaced so the filter can be added. A list the caller passes in is
		// changed in place, gaining another carstate entry on each call.
		if (paramList == null) {
			paramList = new ArrayList<NameValuePair>();
		}
		paramList.add(new BasicNameValuePair("carstate", "0"));
		
		HttpRequestUtil.execute(new RequestThread(url, clazz,
				this.getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(url), paramList));
	}
}

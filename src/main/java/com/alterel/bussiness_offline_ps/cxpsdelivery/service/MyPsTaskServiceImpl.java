/*
 * Sends a delivery-task request to the server and adds a fixed carstate value of 0 to every
 * request.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.service;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 配送 我的配送任务 service
 */
public class MyPsTaskServiceImpl extends BaseService{

	public MyPsTaskServiceImpl(BaseActivity activity) {
		super(activity);
	}

	
	/**
	 * A list passed in gets the carstate pair appended to it, so passing the same list twice adds
	 * a second pair. A null list is replaced, so the request still carries carstate. The URL is
	 * looked up by method name.
	 */
	public   void doMyExcute(String method,List<NameValuePair> param,Class<?> resultCls) {
			if(param == null)
				param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("carstate", "0"));
		
			HttpRequestUtil.execute(
				new RequestThread(method,resultCls, 
						this.getActivity(),ServerUrlUtil.getInstance().getServerUrl(method), param));
	}
	
	
	
}

/*
 * Sends an HTTP request for a screen: each method looks up the server URL registered under the
 * given request code, wraps it with the parameters and the owning activity in a RequestThread, and
 * hands that to HttpRequestUtil.execute.
 */
package com.alterel.bussiness.kc.kcbasehp.service;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

public class KcBaseHpGroupServiceImpl extends BaseService {

	public KcBaseHpGroupServiceImpl(BaseActivity activity) {
		super(activity);
	}

	public void doMyExcute(String requestCode, List<NameValuePair> paramList, @SuppressWarnings("rawtypes") Class cls) {
		RequestThread erpHttpThread = new RequestThread(requestCode, cls, getActivity(), ServerUrlUtil.getInstance()
				.getServerUrl(requestCode), paramList);
		HttpRequestUtil.execute(erpHttpThread);
	}
	
	public void delete(String requestCode,List<NameValuePair> paramList){
		// The only difference from doMyExcute is that null is passed as the result class.
		RequestThread erpHttpThread = new RequestThread(requestCode, null, getActivity(), ServerUrlUtil.getInstance()
				.getServerUrl(requestCode), paramList);
		HttpRequestUtil.execute(erpHttpThread);
	}

}

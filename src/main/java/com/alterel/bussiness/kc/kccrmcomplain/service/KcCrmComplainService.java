/*
 * Sends a request for a given request code: ServerUrlUtil maps the code to the server URL, and a
 * RequestThread carrying the code, the result class and the activity is handed to HttpRequestUtil.
 */
package com.alterel.bussiness.kc.kccrmcomplain.service;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class KcCrmComplainService extends BaseService {

	public KcCrmComplainService(BaseActivity activity) {
		super(activity);
	}

	public void doMyExcute(String requestCode, List<NameValuePair> params,
			Class clazz) {
		// A null parameter list becomes an empty one, so RequestThread always receives a list.
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		HttpRequestUtil.execute(new RequestThread(requestCode, clazz,getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode), params));
	}
}

/*
 * Sends one server request per call. doMyExcute looks up the URL for the request code, wraps the
 * code, result class, owning activity and parameters in a RequestThread, and hands it to
 * HttpRequestUtil.execute.
 */
package com.alterel.bussiness.system.role.service;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RoleServiceImpl extends BaseService {

	public RoleServiceImpl(BaseActivity activity) {
		super(activity);
	}

	@SuppressWarnings("unchecked")
	public void doMyExcute(String requestCode, List<NameValuePair>params, Class clazz) {
		// A null parameter list is replaced by an empty one, so the request thread always gets a
		// list.
		if(null==params){
			params = new ArrayList<NameValuePair>();
		}
		HttpRequestUtil.execute(new RequestThread(requestCode, clazz, getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode), params));
	}
}

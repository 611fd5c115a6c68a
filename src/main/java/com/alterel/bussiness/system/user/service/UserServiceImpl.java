/*
 * Sends a named request to the server in the background. doMyExcute looks up the URL for the work
 * key, wraps it with the parameters, result class and owning activity in a RequestThread, and
 * passes that to HttpRequestUtil.
 */
package com.alterel.bussiness.system.user.service;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class UserServiceImpl extends BaseService {
	
	public UserServiceImpl(BaseActivity context) {
		super(context);
	}

	public void doMyExcute(String work, List<NameValuePair> requestList, Class<?> clazz) {
		// A null parameter list is replaced by an empty one, so RequestThread gets a list in every
		// case.
		if (requestList == null) {
			requestList = new ArrayList<NameValuePair>();
		}
		HttpRequestUtil.execute(new RequestThread(work, clazz, getActivity(), ServerUrlUtil.getInstance().getServerUrl(work), requestList));
	}
}

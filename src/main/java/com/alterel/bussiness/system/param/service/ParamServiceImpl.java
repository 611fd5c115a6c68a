/*
 * Sends a server request on behalf of an activity. doMyExcute builds a RequestThread from the
 * action name, the expected result class, the owning activity, the parameters and the server URL
 * looked up for that action, then passes it to HttpRequestUtil.execute.
 */
package com.alterel.bussiness.system.param.service;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ParamServiceImpl extends BaseService {

	public ParamServiceImpl(BaseActivity activity) {
		super(activity);
	}
	public void doMyExcute(String action, List<NameValuePair> params,
			Class cls) {
		// A null parameter list is replaced by an empty one, so the request thread always gets a
		// list.
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		HttpRequestUtil.execute(new RequestThread(action, cls, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(action), params));
	}
}

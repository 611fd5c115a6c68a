/*
 * Sends pay kind requests in the background: each method builds a RequestThread from the action
 * name, the activity, the server URL that ServerUrlUtil gives for that action, and the parameters,
 * then hands it to HttpRequestUtil.
 */
package com.alterel.bussiness.reception.cyfoodpaykind.service;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

public class PayKindServiceImpl extends BaseService {

	public PayKindServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * eclass goes to the RequestThread together with the action name.
	 */
	public void doMyExcute(String action, List<NameValuePair> param,
			Class eclass) {
		HttpRequestUtil.execute(new RequestThread(action, eclass, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(action), param));
	}

	public void delete(String action,List<NameValuePair> param) {
		// Unlike doMyExcute, no class is passed for delete, only null.
		HttpRequestUtil.execute(new RequestThread(action, null, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(action), param));
	}
}

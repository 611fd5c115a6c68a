/*
 * Sends pledge requests over HTTP on behalf of the owning activity. Each method puts the request
 * code, the expected result class, the activity and the parameters into a RequestThread and passes
 * it to HttpRequestUtil.execute. The server URL is looked up from the request code through the
 * ServerUrlUtil singleton, so the three methods differ only in name and the code alone picks the
 * endpoint.
 */
package com.alterel.bussiness.reception.cycwpledge.service;

import com.alterel.bussiness.reception.cycwpledge.entity.CyCwPledge;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 押金service
 */
public class CyCwPledgeService extends BaseService<CyCwPledge> {

	// ~ Constructors
	// -----------------------------------------------------------
	public CyCwPledgeService(BaseActivity activity) {
		super(activity);
	}

	// ~ Methods
	// ---------------------------------------------------------------------------
	public void getList(String requestCode, List<NameValuePair> params, Class cClas) {
		HttpRequestUtil.execute(new RequestThread(requestCode, cClas, getActivity(), ServerUrlUtil
				.getInstance().getServerUrl(requestCode), params));
	}

	public void delete(String requestCode, List<NameValuePair> params, Class cClas) {
		HttpRequestUtil.execute(new RequestThread(requestCode, cClas, getActivity(), ServerUrlUtil
				.getInstance().getServerUrl(requestCode), params));

	}

	public void edit(String requestCode, List<NameValuePair> params, Class cClas) {
		HttpRequestUtil.execute(new RequestThread(requestCode, cClas, getActivity(), ServerUrlUtil
				.getInstance().getServerUrl(requestCode), params));

	}

}

/*
 * Sends this module's server requests. Each method builds name/value parameters and identifies the
 * call by an action name, which ServerUrlUtil resolves to a URL. The request runs through
 * HttpRequestUtil with the owning activity.
 */
package com.alterel.bussiness.kc.kcbasegyslxr.service;

import com.alterel.bussiness.kc.kcbasegyslxr.entity.KcBaseGysLxr;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseGysLxrServiceImpl extends BaseService {

	public KcBaseGysLxrServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Passes clazz to the RequestThread as the type for the response.
	 */
	public void doMyExcute(String action, List<NameValuePair> params,
			Class clazz) {
		HttpRequestUtil.execute(new RequestThread(action, clazz, this
				.getActivity(), ServerUrlUtil.getInstance().getServerUrl(
				action), params));
	}

	/**
	 * Unlike doMyExcute, no result class is given, only the action and parameters.
	 */
	public void delete(String action, List<NameValuePair> params) {
		HttpRequestUtil.execute(new RequestThread(action, null, this
				.getActivity(), ServerUrlUtil.getInstance().getServerUrl(
				action), params));
	}

	/**
	 * The owning activity must be a PageActivity because of the cast. For example, page 2 is sent
	 * as "2", and the page size is fixed at 10 items.
	 */
	public void getGysLxrList(String wldwId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wldwId", wldwId));
		params.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request("kcBaseGysLxr_list",params,KcBaseGysLxr.class);
	}

}

/*
 * Sends server requests for a customer screen: getList builds a paged search on the customer name
 * and hands it to the inherited request method typed as KcBaseKh, while doMyExcute resolves a URL
 * key through ServerUrlUtil and passes a RequestThread straight to HttpRequestUtil.execute.
 */
package com.alterel.bussiness.cybook.cybookbill.service;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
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

public class CybookServiceImpl extends BaseService<KcBaseKh> {

	public CybookServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	public void doMyExcute(String urlField, List<NameValuePair> parameters,Class objectClass) {
		HttpRequestUtil.execute(new RequestThread(urlField, objectClass, getActivity(), ServerUrlUtil.getInstance().getServerUrl(urlField), parameters));
	}
	
	public void getList(String urlField, String searchName) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("kcBaseKh.wldwName", searchName));
		// The activity given to the constructor must be a PageActivity, or this cast throws
		// ClassCastException; the page number is sent as text.
		parameters.add(new BasicNameValuePair("current_page", ""
				+ ((PageActivity) getActivity()).getCurrentPage()));
		parameters.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(urlField, parameters, KcBaseKh.class);
	}

}

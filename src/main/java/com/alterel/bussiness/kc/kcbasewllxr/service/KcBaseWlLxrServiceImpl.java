/*
 * Sends contact requests to the server. Each call builds a RequestThread from an action name, an
 * optional result class, the owning activity, and the URL that ServerUrlUtil maps to the same
 * action name, then hands it to HttpRequestUtil. getWlLxrList instead builds the partner id and
 * paging parameters and goes through the base class's request method, asking for results as
 * KcBaseWlLxr.
 */
package com.alterel.bussiness.kc.kcbasewllxr.service;

import com.alterel.bussiness.kc.kcbasewllxr.entity.KcBaseWlLxr;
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

/**
 * 
 * @ClassName KcBaseWlLxrServiceImpl.java
 */
public class KcBaseWlLxrServiceImpl extends BaseService {

	/**
	 * @param baseActivity
	 */
	public KcBaseWlLxrServiceImpl(BaseActivity baseActivity) {
		super(baseActivity);
	}

	public void doMyExcute(String intentName, List<NameValuePair> data, Class clazz) {

		// The action name is used twice, both to identify the request and to look up its server
		// URL, so the two must stay in step.
		HttpRequestUtil.execute(new RequestThread(intentName, clazz,
				super.getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						intentName), data));
	}

	public void delete(String intentName, List<NameValuePair> para) {
		// A null result class is passed because a delete gets no typed records back.
		HttpRequestUtil.execute(new RequestThread(intentName, null,
				getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(intentName), para));
	}
	
	/**
	 * 
	 * Description:查找往来单位联系人
	 *
	 * @return void
	 */
	public void getWlLxrList(String wldwId) {

		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("wldwId", wldwId));
		// The activity must be a PageActivity, or this cast throws; its current page number
		// becomes the page requested.
		data.add(new BasicNameValuePair("current_page", ((PageActivity)getActivity()).getCurrentPage()+""));
		// Page size is fixed at 10, so page 3 covers records 21 to 30.
		data.add(new BasicNameValuePair("items_per_page", "10"));
		super.request("kcBaseWlLxr_list", data, KcBaseWlLxr.class);
	}
}

/*
 * Sends item list and general requests to the server for a screen, using KcBaseKh as the result
 * type. doMyExcute builds a RequestThread from a URL key, the server address that ServerUrlUtil
 * resolves for that key, the result class and the parameters, then hands it to HttpRequestUtil.
 * getList builds a paged, name-filtered query and passes it to the inherited request method.
 */
package com.alterel.bussiness.cyb.cybitem.service;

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

public class CybItemServiceImpl extends BaseService<KcBaseKh>{

	public CybItemServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * The raw urlString goes to RequestThread next to the full address looked up for it, so the
	 * key and the resolved address travel together.
	 */
	public void doMyExcute(String urlString, List<NameValuePair> paramsList, Class clazz) {
		HttpRequestUtil.execute(new RequestThread(urlString, clazz, getActivity(), ServerUrlUtil.getInstance().getServerUrl(urlString), paramsList));
	}
	
	/**
	 * The activity must be a PageActivity, or the cast on the page number throws
	 * ClassCastException.
	 */
	public void getList(String urlString,String className){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("kcBaseKh.wldwName",className));
		// The page number becomes a string by concatenation, so page 3 is sent as "3".
		params.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage()+""));
		// The page size is fixed at ten rows per request.
		params.add(new BasicNameValuePair("items_per_page","10"));
		super.request(urlString, params, KcBaseKh.class);
	}

}

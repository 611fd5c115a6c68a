/*
 * Sends meal-shift requests, each identified by a request code. getList goes through
 * BaseService.request with a single msname parameter. deleteCw and saveCyb build a RequestThread
 * directly, using the server URL that ServerUrlUtil maps to the request code and the parameters
 * the caller builds, and run it through HttpRequestUtil.
 */
package com.alterel.bussiness.cyb.cybmealshift.service;

import com.alterel.bussiness.cyb.cybmealshift.entity.CybMealShift;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybMealShiftServiceImpl extends BaseService<CybMealShift> {

	public CybMealShiftServiceImpl(BaseActivity activity) {
		super(activity);
	}

	public void getList(String requestCode, String msname) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The name filter is sent as given, including an empty string.
		params.add(new BasicNameValuePair("msname", msname));
		super.request(requestCode, params, CybMealShift.class);
	}

	/**
	 * deleteCw and saveCyb run the same code; the request code the caller passes is the only thing
	 * that selects which server URL is called.
	 */
	public void deleteCw(String requestCode, List<NameValuePair> params) {
		RequestThread requestThread = new RequestThread(requestCode,
				CybMealShift.class, getActivity(), ServerUrlUtil.getInstance()
				.getServerUrl(requestCode), params);
		HttpRequestUtil.execute(requestThread);
	}

	public void saveCyb(String requestCode, List<NameValuePair> params) {
		RequestThread requestThread = new RequestThread(requestCode,
				CybMealShift.class, getActivity(), ServerUrlUtil.getInstance()
				.getServerUrl(requestCode), params);
		HttpRequestUtil.execute(requestThread);
	}
}

/*
 * Builds the query parameters for one page of filtered list data and passes them, with the result
 * class, to BaseService.request. The page number is read from the activity, so it must be a
 * PageActivity, or the cast throws ClassCastException.
 */
package com.alterel.bussiness.cx.cxpsdelivery.service;

import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CxPsSignForDeliveryService extends BaseService{

	public CxPsSignForDeliveryService(BaseActivity activity) {
		super(activity);
	}

	/**
	 * The arguments are passed through unchanged. type is always "data" and items_per_page is
	 * always 10, so pages hold up to ten rows. current_page is whatever the activity holds at the
	 * moment of the call.
	 */
	public void getList(String url,String qianshou,String startDateBase,String endDateBase,String psCode,Class clazz){
		List parameters = new ArrayList();
		parameters.add(new BasicNameValuePair("qianshou",qianshou));
		parameters.add(new BasicNameValuePair("type","data"));
		parameters.add(new BasicNameValuePair("startDateBase",startDateBase));
		parameters.add(new BasicNameValuePair("endDateBase",endDateBase));
		parameters.add(new BasicNameValuePair("psCode",psCode));
		// The int page number is turned into text by appending an empty string.
		parameters.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage()+""));
		parameters.add(new BasicNameValuePair("items_per_page","10"));
		super.request(url,parameters, clazz);
	}
}

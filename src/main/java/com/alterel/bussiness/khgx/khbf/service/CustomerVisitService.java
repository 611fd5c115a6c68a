/*
 * Sends the visit-list search: the name and status arguments become the form pairs vname and gjzt,
 * and the request goes out under khbf_list with replies typed as KcCrmVisit.
 */
package com.alterel.bussiness.khgx.khbf.service;

import com.alterel.bussiness.khgx.khbf.entity.KcCrmVisit;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomerVisitService extends BaseService<KcCrmVisit> {
	public CustomerVisitService(BaseActivity activity) {
		super(activity);
	}
	
	public final static String URL_NAME_KCCRMVISIT_LIST = "khbf_list";
	
	/**
	 * Both pairs are added whatever the argument values are; nothing is filtered here.
	 */
	public void requestSearchKcCrmVisitList(String rstName, String status) {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("vname", rstName));
		parms.add(new BasicNameValuePair("gjzt", status));
		super.request(URL_NAME_KCCRMVISIT_LIST, parms, KcCrmVisit.class);
	}
}

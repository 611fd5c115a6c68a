/*
 * Builds form parameters for the two rest-box queries and passes them to BaseService.request under
 * a request name. The list screen's doRefresh uses that name to tell the replies apart. The list
 * call adds paging taken from the calling activity and names CxPsRestBox as the row type; the sum
 * call passes no class.
 */
package com.alterel.bussiness.cx.cxpsreststock.service;

import com.alterel.bussiness.cx.cxpsreststock.entity.CxPsRestBox;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsRestBoxService extends BaseService<CxPsRestBox> {
	public final static String URL_NAME_RESTBOX_LIST = "restBox_list";
	public final static String URL_NAME_RESTBOX_SUM = "restBox_sum";

	public CxPsRestBoxService(BaseActivity activity) {
		super(activity);
	}

	/**
	 * khName is sent under the key ckName and the line id under flId, and null filters are passed
	 * on as null values.
	 */
	public void requestRestBoxList(String khName, String flId, String stopIf){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ckName", khName));
		params.add(new BasicNameValuePair("flId", flId));
		params.add(new BasicNameValuePair("stopIf", stopIf));
		// The activity must be a PageActivity or this cast throws ClassCastException. The page
		// number is read from it at call time, and the page size is fixed at 10.
		params.add(new BasicNameValuePair("current_page", ((PageActivity)getActivity()).getCurrentPage() + ""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(URL_NAME_RESTBOX_LIST, params, CxPsRestBox.class);
	}
	
	public void requestRestBoxSum(String khName, String flId, String stopIf){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ckName", khName));
		params.add(new BasicNameValuePair("flId", flId));
		params.add(new BasicNameValuePair("stopIf", stopIf));
		// With a null class the reply is left untyped; the list screen reads it as a JSONArray.
		super.request(URL_NAME_RESTBOX_SUM, params, null);
	}
	
	
}

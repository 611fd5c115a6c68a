/*
 * Builds the report requests as form name-value pairs. The list methods hand them to
 * BaseService.request under an endpoint key. They pass CwNoPay.class for the two wldwName-filtered
 * lists and null for the cash-pool and in-and-out lists, whose rows the adapters read as Maps. The
 * sum methods send the same parameters plus sumType=yes to their list endpoint's URL, through a
 * RequestThread tagged cashPool_sum or inandout_sum. Every method returns void, so any result has
 * to reach the caller through the activity given to the constructor.
 */
package com.alterel.bussiness.cw.cwreport.service;

import com.alterel.bussiness.cw.cwreport.entity.CwNoPay;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwReportServiceImpl extends BaseService {

	public CwReportServiceImpl(BaseActivity oActivity) {
		super(oActivity);
	}
	
	/**
	 * The two no-pay lists send the same single wldwName parameter; only the endpoint key differs.
	 */
	public void getGysNoPayList(String wldwName){
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("wldwName", wldwName));
		super.request("cwGysNopay_list", params, CwNoPay.class);
	}
	
	public void getKhNoPayList(String wldwName){
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("wldwName", wldwName));
		super.request("cwKhNopay_list", params, CwNoPay.class);
	}
	
	public void getCashPoolList(String deliveryDate){
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("deliveryDate", deliveryDate));
		super.request("cashPool_list", params, null);
	}
	
	public void getCashPoolSum(String deliveryDate){
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("deliveryDate", deliveryDate));
		params.add(new BasicNameValuePair("sumType", "yes"));
		// The tag cashPool_sum differs from the list key, while the URL comes from cashPool_list.
		// The sum and the list therefore hit one URL, and on the request only sumType=yes
		// separates them.
		HttpRequestUtil.execute(new RequestThread("cashPool_sum",null,getActivity(), ServerUrlUtil.getInstance().getServerUrl("cashPool_list"), params));
	}
	
	public void getInAndOutList(String startDate, String endDate){
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("startDateBase", startDate));
		params.add(new BasicNameValuePair("endDateBase", endDate));
		// noPage=true is sent with both in-and-out calls. startDate and endDate are passed as
		// given, with no format check.
		params.add(new BasicNameValuePair("noPage", "true"));
		super.request("inandout_list", params, null);
	}
	
	public void getInAndOutSum(String startDate, String endDate){
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("startDateBase", startDate));
		params.add(new BasicNameValuePair("endDateBase", endDate));
		params.add(new BasicNameValuePair("noPage", "true"));
		params.add(new BasicNameValuePair("sumType", "yes"));
		// Like the cash-pool sum, this request is tagged inandout_sum but posted to the
		// inandout_list URL. It shares the list's parameters apart from sumType=yes.
		HttpRequestUtil.execute(new RequestThread("inandout_sum",null,getActivity(), ServerUrlUtil.getInstance().getServerUrl("inandout_list"), params));
	}
}

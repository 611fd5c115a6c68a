/*
 * Builds name-value parameter lists for several query calls and passes each list, with an action
 * name and a result class, to the inherited request method. Paged calls read the current page from
 * the owning activity and send a fixed page size of 10, so every method except doMyExcute needs
 * that activity to be a PageActivity. doMyExcute skips request: it resolves the server URL for the
 * action and runs a RequestThread through HttpRequestUtil.
 */
package com.alterel.bussiness.kc.kccg.service;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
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

public class CGServiceImpl extends BaseService {


	/**
	 * Hands the activity to BaseService; getActivity later returns it for paging and for the
	 * request thread.
	 */
	public CGServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Sends the caller's own parameters unchanged; the action name is used both to resolve the URL
	 * and to build the RequestThread.
	 */
	public void doMyExcute(String action, List<NameValuePair> paramList, Class c) {
        // Replacing null with an empty list means RequestThread gets a list even when the caller
        // sends no parameters.
        if (paramList == null) {
        	paramList = new ArrayList<NameValuePair>();
        }
        HttpRequestUtil.execute(new RequestThread(action, c, getActivity(),
                (ServerUrlUtil.getInstance().getServerUrl(action)),
                paramList));
		
	}
	
	/**
	 * Sends seven filters plus paging under the action cxPsDelivery_list and names CxPsDelivery as
	 * the result class. A null argument still yields a pair, with a null value.
	 */
	public void getPsList(String status, String startDate, String endDate, String wldwName, String lineid
			, String driverUserId, String flId) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("startDate", startDate));
		paramList.add(new BasicNameValuePair("endDate", endDate));
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		paramList.add(new BasicNameValuePair("lineid", lineid));
		paramList.add(new BasicNameValuePair("driverUserId", driverUserId));
		paramList.add(new BasicNameValuePair("flId", flId));
		// The cast throws ClassCastException if the activity is not a PageActivity; the page
		// number becomes text by concatenation, so page 3 is sent as "3".
		paramList.add(new BasicNameValuePair("current_page", ((PageActivity)this.getActivity()).getCurrentPage() + ""));
		// The page size is fixed: 10 + "" gives "10", whatever the screen shows.
		paramList.add(new BasicNameValuePair("items_per_page", 10+ ""));
		
		super.request("cxPsDelivery_list", paramList, CxPsDelivery.class);
	}
	/**
	 * Same filters and paging as getPsList, with sumType=yes placed first, sent to
	 * cxPsDelivery_sum.
	 */
	public void getPsSum(String status, String startDate, String endDate, String wldwName, String lineid
			, String driverUserId, String flId) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("sumType", "yes"));
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("startDate", startDate));
		paramList.add(new BasicNameValuePair("endDate", endDate));
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		paramList.add(new BasicNameValuePair("lineid", lineid));
		paramList.add(new BasicNameValuePair("driverUserId", driverUserId));
		paramList.add(new BasicNameValuePair("flId", flId));
		paramList.add(new BasicNameValuePair("current_page", ((PageActivity)this.getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page", 10+ ""));
		
		// The result class is null here, unlike the list call.
		super.request("cxPsDelivery_sum", paramList, null);
	}
	
	/**
	 * The caller picks the action and the result class; only four filters plus paging are sent.
	 */
	public void getList(String url, String status, String startDate, String endDate, String wldwName, Class clz) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("startDate", startDate));
		paramList.add(new BasicNameValuePair("endDate", endDate));
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		paramList.add(new BasicNameValuePair("current_page", ((PageActivity)this.getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page", 10+ ""));
		super.request(url, paramList, clz);
	}
	public void getDList(String url, String status, String startDate, String endDate, String wldwName, String hpName, Class clz) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("status", status));
		// The dates go under startDateBase and endDateBase, not the startDate and endDate keys
		// that getList uses.
		paramList.add(new BasicNameValuePair("startDateBase", startDate));
		paramList.add(new BasicNameValuePair("endDateBase", endDate));
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		paramList.add(new BasicNameValuePair("hpName", hpName));
		paramList.add(new BasicNameValuePair("current_page", ((PageActivity)this.getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page", 10+ ""));
		super.request(url, paramList, clz);
	}
	/**
	 * Fetches orders for the kcCgOrder_list action as KcCgOrder, paged like the other lists.
	 */
	public void getOrderList(String wldwCode,String startDate,String endDate){
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The status is fixed here, so callers cannot choose it.
		paramList.add(new BasicNameValuePair("status","9"));
		// The argument named wldwCode is sent under the key wldwId.
		paramList.add(new BasicNameValuePair("wldwId", wldwCode));
		paramList.add(new BasicNameValuePair("startDate", startDate));
		paramList.add(new BasicNameValuePair("endDate", endDate));
		paramList.add(new BasicNameValuePair("type", "yes"));
		paramList.add(new BasicNameValuePair("current_page",  ((PageActivity)this.getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page", 10+ ""));
		super.request("kcCgOrder_list", paramList, KcCgOrder.class);
	}
	
}

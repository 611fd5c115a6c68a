/*
 * Wraps two server calls for a driver's tasks on a given date: a paged list and a sum. Both pass
 * the driver id and the date string as name–value pairs to BaseService.request, with no result
 * class given.
 */
package com.alterel.bussiness.cx.pstask.server;

import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 驾驶员-配送任务单
 * 
 */
public class DriverPsTaskServer extends BaseService {
	public DriverPsTaskServer(BaseActivity activity) {
		super(activity);
	}
	
	public void getDriverPsTaskList(String driverId, String taskDateStr ) {
    	List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("driverId", driverId));
		list.add(new BasicNameValuePair("taskDateStr", taskDateStr));
		// The page number is taken from the owning activity, so this service must be built with a
		// PageActivity or the cast throws; the page size is fixed at 10.
		list.add(new BasicNameValuePair("current_page", ((PageActivity)this.getActivity()).getCurrentPage() + ""));
		list.add(new BasicNameValuePair("items_per_page", 10 + ""));
		super.request("driverpstasklist", list, null);
	}
	
	public void getDriverPsTaskSum(String driverId, String taskDateStr ) {
    	List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("driverId", driverId));
		list.add(new BasicNameValuePair("taskDateStr", taskDateStr));
		// Same driver and date parameters as the list call but without paging, under a separate
		// request name.
		super.request("driverpstasksum", list, null);
	}
}

/*
 * Sends the four summary report queries to the server. Every request goes to the same endpoint
 * name, consolidate_data, and the server is told which report is wanted through the type
 * parameter. The main summary is parsed into ConsolidateData, and each dated report into
 * DateConsolidate.
 */
package com.alterel.bussiness.cx.cxpsreport.service;

import com.alterel.bussiness.cx.cxpsreport.entity.ConsolidateData;
import com.alterel.bussiness.cx.cxpsreport.entity.DateConsolidate;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 汇总数据Service
 * 
 */
public class ConsolidatedService extends BaseService<Object> {

	/**
	 * 汇总数据查询请求
	 */
	public static final String URL_NAME_CONSOLIDATE_DATA = "consolidate_data";

	public ConsolidatedService(BaseActivity parentActivity) {
		super(parentActivity);
	}

	/**
	 * 请求汇总主数据
	 */
	public void requestConsolidatedMainData() {
		// type "main" selects the main summary and sends no other parameters.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "main"));
		super.request(URL_NAME_CONSOLIDATE_DATA, params,
				ConsolidateData.class);
	}

	/**
	 * 请求日期月数据
	 */
	public void requestConsolidateDateMonthData(String year, String month, String ifCost) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// For the month report, year, month and the ifCost flag are passed through as given
		// strings, without checks.
		params.add(new BasicNameValuePair("type", "month"));
		params.add(new BasicNameValuePair("year", year));
		params.add(new BasicNameValuePair("month", month));
		params.add(new BasicNameValuePair("ifCost", ifCost));
		super.request(URL_NAME_CONSOLIDATE_DATA, params,
				DateConsolidate.class);
	}
	
	/**
	 * 请求配送日报
	 */
	public void requestConsolidateDateDelvData(String date) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Both daily reports take one date string; only the type value, dayPsd here and daySkd
		// below, tells them apart.
		params.add(new BasicNameValuePair("type", "dayPsd"));
		params.add(new BasicNameValuePair("date", date));
		super.request(URL_NAME_CONSOLIDATE_DATA, params,
				DateConsolidate.class);
	}
	
	/**
	 * 请求收款日报
	 */
	public void requestConsolidateDateGathData(String date) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "daySkd"));
		params.add(new BasicNameValuePair("date", date));
		super.request(URL_NAME_CONSOLIDATE_DATA, params,
				DateConsolidate.class);
	}

}

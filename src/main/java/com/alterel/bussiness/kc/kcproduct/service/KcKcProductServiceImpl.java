/*
 * Builds HTTP requests for product adjustment documents on behalf of a BaseActivity. doMyExcute
 * sends any URL and parameter list straight through HttpRequestUtil. getList and getDList assemble
 * paged query parameters and hand them to the inherited request method.
 */
package com.alterel.bussiness.kc.kcproduct.service;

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
 * 产成单类
 * 
 */
public class KcKcProductServiceImpl extends BaseService {

	public KcKcProductServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 自定义请求
	 * 
	 * @param posturl
	 * @param params
	 * @param recevier
	 */
	public void doMyExcute(String posturl, List<NameValuePair> params,
			Class recevier) {
		// A null parameter list is replaced by an empty one, so RequestThread always receives a
		// list.
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		// posturl is passed both as given and as a full address resolved through ServerUrlUtil,
		// along with the receiver class and the activity.
		HttpRequestUtil.execute(new RequestThread(posturl, recevier,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(posturl), params));
	}
	
	/**
	 * 获取单据列表
	 * @param url
	 * @param status
	 * @param mCode
	 * @param startdate
	 * @param enddate
	 * @param recevier
	 */
	public void getList(String url, String status, String mCode,String startdate, String enddate,Class recevier) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("status", status));// 状态
		params.add(new BasicNameValuePair("startDate", startdate));// 开始
		params.add(new BasicNameValuePair("endDate", enddate));// 结束
		params.add(new BasicNameValuePair("mCode", mCode));// 单号
		// The activity must be a PageActivity, or this cast throws ClassCastException; its current
		// page is sent as text, so page 2 becomes "2".
		params.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage()+""));// 当前页
		params.add(new BasicNameValuePair("items_per_page", "10"));// 每页行数
		super.request(url, params, recevier);
	}
	
	/**
	 * 获取单据明细列表
	 * @param url
	 * @param status
	 * @param mCode
	 * @param startdate
	 * @param enddate
	 * @param recevier
	 */
	public void getDList(String url, String status, String mCode,String startdate, String enddate,Class recevier) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("status", status));// 状态
		// The keys differ from getList: startDateBase, endDateBase and MCode replace startDate,
		// endDate and mCode.
		params.add(new BasicNameValuePair("startDateBase", startdate));// 开始
		params.add(new BasicNameValuePair("endDateBase", enddate));// 结束
		params.add(new BasicNameValuePair("MCode", mCode));// 单号
		params.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage()+""));// 当前页
		params.add(new BasicNameValuePair("items_per_page", "10"));// 每页行数
		super.request(url, params, recevier);
	}
}

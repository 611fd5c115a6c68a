/*
 * Starts the network requests for the customer sales ranking and its drill-downs. Each method
 * builds a RequestThread from a request code, a result class, the activity given to the
 * constructor, the server address that ServerUrlUtil holds for that same code, and the caller's
 * parameters. It then hands the thread to HttpRequestUtil. Nothing is returned. The request code
 * is what lets the receiving side tell the replies apart.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.service;

import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.entity.KhSort;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

public class KhSortServiceImpl extends BaseService<KhSort> {

	public KhSortServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	public void getKhSortList(List<NameValuePair> params){
		// "khSort_list" is used both as the request tag and as the key for the server address, so
		// the two must stay in step.
		RequestThread t = new RequestThread("khSort_list", KhSort.class,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						"khSort_list"), params);
		HttpRequestUtil.execute(t);
	}
	
	/**
	 * 商品明细
	 * @param params
	 */
	public void getSaleDList(List<NameValuePair> params){
		// This drill-down uses its own code, but its rows are still parsed as KhSort.
		RequestThread t = new RequestThread("khSortD_list", KhSort.class,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						"khSortD_list"), params);
		HttpRequestUtil.execute(t);
	}
	
	/**
	 * 单据明细
	 * @param params
	 */
	public void getSaleList(List<NameValuePair> params){
		// Rows from this request are parsed as KcSaleOrderInfo, not KhSort, so whoever handles
		// "khSale_list" gets sale order records.
		RequestThread t = new RequestThread("khSale_list", KcSaleOrderInfo.class,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						"khSale_list"), params);
		HttpRequestUtil.execute(t);
	}

}

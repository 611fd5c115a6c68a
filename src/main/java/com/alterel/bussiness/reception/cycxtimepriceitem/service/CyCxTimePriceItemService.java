/*
 * Sends the requests for listing, loading, saving and deleting time-price discount items through
 * BaseService.request. Each call names the request and the class its result is read into. All four
 * methods reuse one params list and clear it first, so each request carries only its own
 * parameters.
 */
package com.alterel.bussiness.reception.cycxtimepriceitem.service;

import com.alterel.bussiness.reception.cycxtimepriceitem.entity.CyCxTimePriceItem;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CyCxTimePriceItemService extends BaseService {
	
	/**
	 * Request names passed to BaseService.request, one for each operation in this class.
	 */
	public final static String URL_NAME_TIMEPRICEITEM_LIST = "cyCxTimePriceItem_list";
	
	public final static String URL_NAME_TIMEPRICEITEM_INPUT = "cyCxTimePriceItem_input";
	
	public final static String URL_NAME_TIMEPRICEITEM_SAVEORUPDATE = "cyCxTimePriceItem_saveorupdate";
	
	public final static String URL_NAME_TIMEPRICEITEM_DELETE = "cyCxTimePriceItem_delete";
	
	/**
	 * This single list is shared by every request method, and each method clears it before adding
	 * its own pairs.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	
	public CyCxTimePriceItemService(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * 请求搜索项目列表
	 * @param itemCode
	 * @param itemName
	 */
	public void requestSearchTimePriceItemList(String itemCode, String itemName) {
		params.clear();
		params.add(new BasicNameValuePair("itemcode", itemCode));
		params.add(new BasicNameValuePair("itemname", itemName));
		super.request(URL_NAME_TIMEPRICEITEM_LIST, params, CyCxTimePriceItem.class);
	}
	
	/**
	 * 请求分时打折项目
	 * @param tpItemId
	 */
	public void requestTimePriceItem(String tpItemId) {
		params.clear();
		params.add(new BasicNameValuePair("tpItemId", tpItemId));
		super.request(URL_NAME_TIMEPRICEITEM_INPUT, params, CyCxTimePriceItem.class);
	}
	
	/**
	 * 请求保存/修改分时打折项目
	 * @param timePriceItem
	 */
	public void requestSaveOrUpdateTimePriceItem(CyCxTimePriceItem timePriceItem) {
		params.clear();
		// The pairs are built from the entity's fields by ParamUtil, with "timePrice" given as the
		// prefix argument.
		params.addAll(ParamUtil.getParamList(timePriceItem, "timePrice"));
		super.request(URL_NAME_TIMEPRICEITEM_SAVEORUPDATE, params, CyCxTimePriceItem.class);
	}
	
	/**
	 * 请求删除分时打折项目
	 * @param tpItemId
	 */
	public void requestDeleteTimePriceItem(String tpItemId) {
		params.clear();
		params.add(new BasicNameValuePair("tpItemId", tpItemId));
		// Unlike the other three requests, this one passes null instead of
		// CyCxTimePriceItem.class.
		super.request(URL_NAME_TIMEPRICEITEM_DELETE, params, null);
	}
}

/*
 * Builds name/value parameter lists for recharge records and sends them through the inherited
 * request method under one of three URL name keys. The three requests are a paged search filtered
 * by date range and a name, a delete by id, and a save-or-update of a whole record. Each method
 * clears and refills the single shared params list before sending it.
 */
package com.alterel.bussiness.hy.hyrecharge.service;

import com.alterel.bussiness.hy.hyrecharge.entity.HyRecharge;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HyRechargeService extends BaseService
{
	public static final String URL_NAME_HYRECHARGE_LIST = "hyrecharge_list";
	public static final String URL_NAME_HYRECHARGE_SAVEORUPDATE = "hyrecharge_saveorupdate";
	public static final String URL_NAME_HYRECHARGE_DELETE = "hyrecharge_delete";
	
	/**
	 * Shared by all three request methods, so each one clears it first to keep an earlier call's
	 * parameters out of the next request.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	
	public HyRechargeService(BaseActivity act)
	{
		super(act);
	}
	
	public void requestSearchHyRechargeList(String startDateBase, String endDateBase,
			String mname,
			int currentPage, int itemsPerPage){
		params.clear();
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("mname", mname));
		// Numbers are sent as text by concatenating them with an empty string, so currentPage 3
		// becomes "3".
		params.add(new BasicNameValuePair("current_page", "" + currentPage));
		params.add(new BasicNameValuePair("items_per_page", "" + itemsPerPage));
		super.request(URL_NAME_HYRECHARGE_LIST, params, HyRecharge.class);
	}
	
	public void requestDeleteHyRecharge(String rid){
		params.clear();
		params.add(new BasicNameValuePair("rid", rid));
		// Unlike the other two requests, no result class is passed here.
		super.request(URL_NAME_HYRECHARGE_DELETE, params, null);
	}
	
	public void requestSaveOrUpdateHyReCharge(HyRecharge hyRecharge){
		params.clear();
		// The generic field list uses the "hyRecharge" prefix, and the bank and member ids are
		// then added by hand under nested keys that follow the same prefix.
		params.addAll(ParamUtil.getParamList(hyRecharge, "hyRecharge"));
		params.add(new BasicNameValuePair("hyRecharge.cwBaseBank.bankId", hyRecharge.getBankId()));
		params.add(new BasicNameValuePair("hyRecharge.hyMember.mid", hyRecharge.getMid()));
		super.request(URL_NAME_HYRECHARGE_SAVEORUPDATE, params, HyRecharge.class);
	}
	
}

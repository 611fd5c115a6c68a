/*
 * Turns a member entity into form-style name/value parameters and passes them to the inherited
 * request call under one of three request names: list, save-or-update and delete. One parameter
 * list field is cleared and refilled by every request method, so calls on one instance reuse the
 * same list. The static maps give display labels for stored codes: a yes/no flag, card kind and
 * card status.
 */
package com.alterel.bussiness.hy.hymember.service;

import com.alterel.bussiness.hy.hymember.entity.HyMember;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HyMemberService extends BaseService{
	
	/**
	 * Reused by every request method, each of which clears it first so parameters from an earlier
	 * call are not sent again.
	 */
	private List<NameValuePair> params = new ArrayList<NameValuePair>();
	public static final String URL_NAME_HYMEMBER_LIST = "hymember_list";
	public static final String URL_NAME_HYMEMBER_SAVEORUPDATE = "hymember_saveorupdate";
	public static final String URL_NAME_HYMEMBER_DELETE = "hymember_delete";
	
	public HyMemberService(BaseActivity baseActivity) {
		super(baseActivity);
	}

	public static Map<String, String> disMap(){
		Map<String, String> disMap = new HashMap<String, String>();
		disMap.put("0", "否");
		disMap.put("1", "是");
		return disMap;
	}
	/**
	 * 储值卡、折扣卡
	 * @return
	 */
	public static Map<String, String> cardKindMap(){
		// LinkedHashMap keeps the insertion order 0, 1, 2, so anything iterating it sees the
		// options in that order; disMap uses a HashMap and keeps no such order.
		Map<String, String> cardKindMap = new LinkedHashMap<String, String>();
		cardKindMap.put("0", "无");
		cardKindMap.put("1", "折扣卡");
		cardKindMap.put("2", "储值卡");
		return cardKindMap;
	}
	/**
	 * 有效、作废、挂失
	 * @return
	 */
	public static Map<String, String> cardStatusMap(){
		Map<String, String> cardStatusMap = new LinkedHashMap<String, String>();
		cardStatusMap.put("1", "有效");
		cardStatusMap.put("2", "作废");
		cardStatusMap.put("3", "挂失");
		return cardStatusMap;
	}

	public void requestSearchHyMemberList(HyMember hyMember,int currentPage,int itemsPerPage) {
		params.clear();
		params.addAll(ParamUtil.getParamList(hyMember,"hyMember"));
		// Paging values go out as decimal strings, e.g. page 2 with 20 items becomes "2" and "20".
		params.add(new BasicNameValuePair("current_page", currentPage + ""));
		params.add(new BasicNameValuePair("items_per_page", itemsPerPage + ""));
		super.request(URL_NAME_HYMEMBER_LIST, params, HyMember.class);
	}

	public void requestSaveOrUpdateHyMember(HyMember hyMember) {
		params.clear();
		params.addAll(ParamUtil.getParamList(hyMember,"hyMember"));
		// Sends the member type id again under the nested key, in addition to whatever ParamUtil
		// produced from the entity.
		params.add(new BasicNameValuePair("hyMember.hyMemberType.mtId", hyMember.getMtId()));
		super.request(URL_NAME_HYMEMBER_SAVEORUPDATE, params, HyMember.class);
	}

	public void requestDeleteHyMember(String mid) {
		params.clear();
		params.add(new BasicNameValuePair("mid", mid));
		// Passes null where the list and save requests pass HyMember.class as the result type.
		request(URL_NAME_HYMEMBER_DELETE,params,null);
	}
}

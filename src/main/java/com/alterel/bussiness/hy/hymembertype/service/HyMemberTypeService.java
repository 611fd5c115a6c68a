/*
 * Sends member type list, save-or-update and delete requests through BaseService, naming each
 * endpoint by one of the URL name constants. Every method clears the shared params list, adds its
 * own name-value pairs, then calls request. Only the search passes HyMemberType.class as the
 * result type; the other two pass null.
 */
package com.alterel.bussiness.hy.hymembertype.service;

import com.alterel.bussiness.hy.hymembertype.entity.HyMemberType;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HyMemberTypeService extends BaseService {
	public static final String URL_NAME_HYMEMBERTYPE_LIST = "hymembertype_list";
	public static final String URL_NAME_HYMEMBERTYPE_SAVEORUPDATE = "hymembertype_saveorupdate";
	public static final String URL_NAME_HYMEMBERTYPE_DELETE = "hymembertype_delete";
	// 请求参数
	private List<NameValuePair> params = new ArrayList<NameValuePair>();

	public HyMemberTypeService(BaseActivity Acitivity_This) {
		super(Acitivity_This);
	}

	/**
	 * 搜索 HyMemberType
	 * 
	 * @param mtCode
	 * @param mtName
	 */
	public void requestSearchHyMemberType(String mtCode, String mtName) {
		// The same list instance is reused by every request method, so it is cleared first to keep
		// an earlier call's pairs out of this request.
		params.clear();
		params.add(new BasicNameValuePair("mtCode", mtCode));
		params.add(new BasicNameValuePair("mtName", mtName));

		super.request(URL_NAME_HYMEMBERTYPE_LIST, params, HyMemberType.class);
	}
	
	/**
	 * 新增或更新 HyMemberType
	 * 
	 * @param hyMemberType
	 */
	public void requestSaveOrUpdateHyMemberType(HyMemberType hyMemberType) {
		params.clear();
		params.addAll(ParamUtil.getParamList(hyMemberType, "hyMemberType"));

		super.request(URL_NAME_HYMEMBERTYPE_SAVEORUPDATE, params, null);
	}
	
	/**
	 * 删除 HyMemberType
	 * @param itemid
	 */
	public void requestDeleteHyMemberType(String itemid) {
		params.clear();
		// The id is sent as a string under the name mtId.
		params.add(new BasicNameValuePair("mtId", itemid));

		super.request(URL_NAME_HYMEMBERTYPE_DELETE, params, null);
	}
}

/*
 * Asks the server, through the inherited request method, for the suggestions created by the
 * logged-in user up to a base date, naming Suggest as the result type.
 */
package com.alterel.bussiness.systemservice.suggest.service;

import com.alterel.bussiness.systemservice.suggest.entity.Suggest;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 建议服务接口
 *
 */
public class SuggestServiceImpl extends BaseService {

	public SuggestServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 当前用户按指定日期查询建议列表
	 */
	public void getSuggestList(String endDateBase) {
		// The user id is read from the application's current user info, so that info must be set
		// before this is called.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("createUserId", ClientApplication.getUserInfo().getUserId()));
		// Nothing is returned here; the request key and entity class go to the base service, which
		// carries out the call.
		super.request("suggest_list", params, Suggest.class);
	}
}

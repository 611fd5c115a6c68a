/*
 * Sends a background request on behalf of the owning activity. The request code is resolved to a
 * server URL through ServerUrlUtil, and a RequestThread carrying the code, result class, activity,
 * URL and parameters is handed to HttpRequestUtil. The activities later tell replies apart in
 * doRefresh by that same request code.
 */
package com.alterel.bussiness.system.org.service;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class OrgServiceImpl extends BaseService {

	/**
	 * 构造
	 * 
	 * @param activity
	 */
	public OrgServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 执行后台交易请求
	 * 
	 * @param requestCode
	 *            请求的交易内容
	 * @param paramList
	 *            请求参数
	 * @param clazz
	 *            返回数据的类型
	 */
	public void doMyExcute(String requestCode, List<NameValuePair> paramList,
			Class clazz) {
		// A null list is replaced with an empty one, so callers with no parameters may pass null.
		if (paramList == null)
			paramList = new ArrayList<NameValuePair>();
		String url = ServerUrlUtil.getInstance().getServerUrl(requestCode);
		HttpRequestUtil.execute(new RequestThread(requestCode, clazz,
				getActivity(), url, paramList));
	}
}

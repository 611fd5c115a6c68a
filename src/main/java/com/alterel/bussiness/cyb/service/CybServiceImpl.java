/*
 * Builds HTTP requests for this module and runs each one as a RequestThread through
 * HttpRequestUtil. The RefreshUI given to the constructor is handed to every thread. Each server
 * URL is looked up in ServerUrlUtil by a request code. doMyExcute names the class for the result.
 * delete passes none. getList sends fixed paging parameters.
 */
package com.alterel.bussiness.cyb.service;

import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybServiceImpl extends BaseService {

	/*--------------区域  CybArea--------------*/
	public static final String GET_CYBAREA_LIST = "cybarea_list";


	public CybServiceImpl(RefreshUI refreshUI) {
		super(refreshUI);
	}


	/**
	 * The same requestCode both selects the server URL and is handed to the thread, so callers
	 * match replies by the code they sent.
	 */
	public void doMyExcute(String requestCode, List<NameValuePair> param, Class clazz) {
		RequestThread th = new RequestThread(requestCode, clazz, this.getRefreshUI(), ServerUrlUtil.getInstance()
				.getServerUrl(requestCode), param);
		HttpRequestUtil.execute(th);
	}

	public void delete(String requestCode, List<NameValuePair> param) {
		// The result class is null here, unlike doMyExcute, so no type is named for the reply.
		RequestThread th = new RequestThread(requestCode, null, this.getRefreshUI(), ServerUrlUtil.getInstance()
				.getServerUrl(requestCode), param);
		HttpRequestUtil.execute(th);
	}

	public void getList(String requestCode) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The paging values are fixed: page "1" with "10" items per page, sent under these
		// parameter names.
		NameValuePair param1=new BasicNameValuePair("current_page", "1");
		NameValuePair param2=new BasicNameValuePair("items_per_page", "10");
		param.add(param1);
		param.add(param2);
		// The URL always comes from GET_CYBAREA_LIST, whatever requestCode is passed. requestCode
		// is only given to the thread, and CybArea is named as the result class.
		RequestThread th = new RequestThread(requestCode, CybArea.class, this.getRefreshUI(), ServerUrlUtil.getInstance()
				.getServerUrl(GET_CYBAREA_LIST), param);
		HttpRequestUtil.execute(th);
	}
}

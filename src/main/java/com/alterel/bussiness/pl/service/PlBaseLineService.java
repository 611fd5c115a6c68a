/*
 * Sends a request for a given request code: it looks up the server URL for that code, wraps the
 * code, result class, activity, URL and parameters in a RequestThread, and hands it to
 * HttpRequestUtil.execute.
 */
package com.alterel.bussiness.pl.service;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PlBaseLineService extends BaseService {
	public PlBaseLineService(RefreshUI ui) {
		super(ui);
	}

	public void doMyExcute(String requestCode, List<NameValuePair> params,
			Class cls) {
		// Replacing a null list with an empty one means RequestThread always receives a list, even
		// for requests without parameters.
		if (params == null) {// 请求参数为null时使用空列表
			params = new ArrayList<NameValuePair>();
		}
		String url = ServerUrlUtil.getInstance().getServerUrl(requestCode);
		RequestThread requestThread = new RequestThread(requestCode, cls,
				getActivity(), url, params);
		HttpRequestUtil.execute(requestThread);
	}
}

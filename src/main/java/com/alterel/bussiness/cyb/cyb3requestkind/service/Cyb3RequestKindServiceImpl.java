/*
 * Sends requests about request-kind records to the server. A list query goes through the inherited
 * request method with the code as its only parameter. Delete and save each build a RequestThread
 * whose URL is looked up from the request code, and hand it to HttpRequestUtil.
 */
package com.alterel.bussiness.cyb.cyb3requestkind.service;

import com.alterel.bussiness.cyb.cyb3requestkind.entity.Cyb3RequestKind;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Cyb3RequestKindServiceImpl extends BaseService<Cyb3RequestKind> {
	public Cyb3RequestKindServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Sends a single "rkCode" parameter; requestCode selects the endpoint and labels the reply.
	 */
	public void getList(String requestCode,String rkCode) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("rkCode", rkCode));
		super.request(requestCode, paramList, Cyb3RequestKind.class);
	}

	/**
	 * The caller supplies every parameter. The target URL comes from ServerUrlUtil by requestCode,
	 * so the code must be one it knows.
	 */
	public void deleteCw(String requestCode, List<NameValuePair> paramList) {
		RequestThread thread = new RequestThread(requestCode,
				Cyb3RequestKind.class,
				this.getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(requestCode),
				paramList);

		HttpRequestUtil.execute(thread);

	}

	/**
	 * Built exactly like deleteCw; only the request code and parameters the caller passes tell a
	 * save apart from a delete.
	 */
	public void saveCyb(String requestCode, List<NameValuePair> paramList) {
		RequestThread thread = new RequestThread(requestCode,
				Cyb3RequestKind.class,
				this.getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(requestCode),
				paramList);

		HttpRequestUtil.execute(thread);
		
	}
}

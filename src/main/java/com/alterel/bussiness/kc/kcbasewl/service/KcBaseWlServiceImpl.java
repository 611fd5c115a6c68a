/*
 * Sends paged list requests for KcBaseWl records through BaseService. It also offers doMyExcute,
 * which builds a RequestThread against the server URL for a given path and hands it to
 * HttpRequestUtil.
 */
package com.alterel.bussiness.kc.kcbasewl.service;

import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseWlServiceImpl extends BaseService<KcBaseWl> {

	public KcBaseWlServiceImpl(BaseActivity activity) {
		super(activity);
	}

	public void doMyExcute(String path, List<NameValuePair> params,
			final Class clazz) {
		// A null parameter list is replaced with an empty one, so the request thread always gets a
		// list.
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		HttpRequestUtil.execute(new RequestThread(path, clazz, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(path), params));
	}

	public void getList(String path, String name) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wldwName", name));
		// The page number comes from the host activity, which must be a PageActivity or the cast
		// fails. Page 3 is sent as "3", with a fixed page size of 10.
		params.add(new BasicNameValuePair("current_page",
				((PageActivity) getActivity()).getCurrentPage() + ""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(path, params, KcBaseWl.class);
	}

}

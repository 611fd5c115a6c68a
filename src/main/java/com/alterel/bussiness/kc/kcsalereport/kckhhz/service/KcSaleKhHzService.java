/*
 * Sends the two requests for this report. The list request runs on a RequestThread that maps the
 * results to KcSaleKhHz. The summary request goes through BaseService.request. A key string,
 * "khHz_list" or "khHz", tags each request.
 */
package com.alterel.bussiness.kc.kcsalereport.kckhhz.service;

import com.alterel.bussiness.kc.kcsalereport.kckhhz.entity.KcSaleKhHz;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcSaleKhHzService extends BaseService<KcSaleKhHz> {

	public KcSaleKhHzService(BaseActivity activity) {
		super(activity);
	}

	public void getKcSaleKhHzList(List<NameValuePair> params) {
		// The same key both names the request and selects the server URL through ServerUrlUtil, so
		// the two uses must match.
		RequestThread requestThread = new RequestThread(
				"khHz_list", KcSaleKhHz.class, this.getActivity(),
				ServerUrlUtil.getInstance().getServerUrl("khHz_list"),
				params);
		HttpRequestUtil
				.execute(requestThread);
	}

	public void getKcSaleKhHz(List<NameValuePair> params) {
		// This adds sumType=yes to the caller's own list, so a list reused across calls gains one
		// more such pair each time.
		params.add(new BasicNameValuePair("sumType", "yes"));
		super.request("khHz", params, null);
	}
}

/*
 * Sends the summary list request without waiting for it. The request code picks the server URL and
 * also goes, with the expected result class and the current activity, to a RequestThread run by
 * HttpRequestUtil.
 */
package com.alterel.bussiness.reception.cybusersale.service;

import com.alterel.bussiness.reception.cybusersale.entity.CybUserSale;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

public class CybUserSaleService extends BaseService<CybUserSale> {

	public CybUserSaleService(BaseActivity activity) {
		super(activity);
	}
	
	public void getList(String requestCode, List<NameValuePair> params,
			Class<?> resultObjectClass) {
		// The same requestCode serves both to look up the URL and to label the request, so a code
		// with no URL entry has nothing to send to.
		HttpRequestUtil.execute(new RequestThread(requestCode, resultObjectClass, this.getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(requestCode), params));
	}

}

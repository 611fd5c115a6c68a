/*
 * Sends bank requests to the server. doMyExcute and deleteCw each look up the URL for their
 * request code through ServerUrlUtil, wrap it with the activity and parameters in a RequestThread,
 * and hand that thread to HttpRequestUtil.execute. getList builds paged search parameters and goes
 * through the inherited BaseService.request instead. The activity given to the constructor goes
 * with every request.
 */
package com.alterel.bussiness.cw.cwbasebank.service;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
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

public class CwBaseBankServiceImpl  extends BaseService<CwBaseBank>{

	public CwBaseBankServiceImpl(BaseActivity activity) {
		super(activity);
	}
	

	/**
	 * 执行增加，修改操作
	 * 
	 * @param requestCode
	 * @param params
	 * @param classs
	 */
	public void doMyExcute(String requestCode, List<NameValuePair> params,Class classs) {
		// The same request code both names the request and selects its server URL, so the code and
		// the endpoint always match.
		RequestThread requestThread = new RequestThread(requestCode, classs,
				this.getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(requestCode), params);
		HttpRequestUtil.execute(requestThread);
	}
	
	public void deleteCw(String requestCode, List<NameValuePair> params) {
		
		// Built the same way as in doMyExcute, except that null is passed where doMyExcute passes
		// a result class.
		RequestThread requestThread = new RequestThread(requestCode,null,
				this.getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(requestCode), params);
		HttpRequestUtil.execute(requestThread);
	}


	public void getList(String requestCode, String bankName) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("bankName", bankName));
		// The page number is read from the activity, so getList needs a PageActivity; any other
		// BaseActivity throws ClassCastException at this cast.
		params.add(new BasicNameValuePair("current_page",
				((PageActivity) this.getActivity()).getCurrentPage() + ""));
		// The page size is fixed at 10 items.
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(requestCode, params, CwBaseBank.class);
	}
}

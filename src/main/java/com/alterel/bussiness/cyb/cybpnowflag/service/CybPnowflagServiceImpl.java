/*
 * Sends the two server requests used by these screens, each tagged with a request code that the
 * calling activity's doRefresh matches on. getList posts the name filter with isPriceNow=true
 * through BaseService.request as "cybPnowflag_list".
 */
package com.alterel.bussiness.cyb.cybpnowflag.service;

import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybPnowflagServiceImpl extends BaseService<CybItem> {
	
	public CybPnowflagServiceImpl(BaseActivity activity) {
		super(activity);
	}

	public void getList(String itemname) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("itemname", itemname));
		paramList.add(new BasicNameValuePair("isPriceNow", "true"));
		super.request("cybPnowflag_list", paramList, CybItem.class);

	}

	/**
	 * The server URL is looked up by the same request code, and the RequestThread is given
	 * CybItem.class as the reply type along with the owning activity.
	 */
	public void saveCyb(String requestCode, List<NameValuePair> paramList) {
		RequestThread requestThread = new RequestThread(requestCode, CybItem.class, getActivity(), 
				ServerUrlUtil.getInstance().getServerUrl(requestCode), paramList);
			
		HttpRequestUtil.execute(requestThread);
	}
}

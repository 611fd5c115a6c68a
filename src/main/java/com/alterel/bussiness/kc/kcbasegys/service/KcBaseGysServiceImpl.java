/*
 * Sends supplier requests for the activity it was built with. doMyExcute wraps a request flag, its
 * parameters and the expected entity class in a RequestThread, aimed at the URL that ServerUrlUtil
 * maps to that flag, and hands it to HttpRequestUtil. getList sends a paged name query through the
 * base class's request method.
 */
package com.alterel.bussiness.kc.kcbasegys.service;

import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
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

public class KcBaseGysServiceImpl extends BaseService<KcBaseGys>{
	public KcBaseGysServiceImpl(BaseActivity activity) {
		super(activity);
	}
	@SuppressWarnings({ "rawtypes","unchecked" })
	public void doMyExcute(String requestFlag, List<NameValuePair> params , Class entityCls){
		// A null parameter list becomes an empty one, so the thread is always given a list.
		if(params == null){
			params = new ArrayList<NameValuePair>(); 
		}
		RequestThread requestThread = new RequestThread(
				requestFlag, entityCls, getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestFlag), params);
		HttpRequestUtil.execute(requestThread);
	}
	
	public void getList(String requestFlag,String wldwName){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wldwName", wldwName));
		// The page number is read from the owning activity, so getList needs a PageActivity; any
		// other activity makes this cast throw ClassCastException.
		params.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage()+""));
        params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(requestFlag, params, KcBaseGys.class);
	}
}

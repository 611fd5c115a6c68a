/*
 * Requests TServiceMesUser records on behalf of the activity passed to the constructor, with
 * TServiceMesUser.class as the result type of every call. getList adds an isSend filter to the
 * title, draft and send-type filters and uses the inherited BaseService.request. deleteSm and save
 * build a RequestThread for the URL that ServerUrlUtil maps from the request code and hand it to
 * HttpRequestUtil.execute.
 */
package com.alterel.bussiness.systemservice.shortMes.service;

import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMesUser;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TServiceMesUserServiceImpl extends BaseService<TServiceMesUser>
{

	public TServiceMesUserServiceImpl(BaseActivity activity)
	{
		super(activity);
	}
	
	public void getList(String requestCode, String mesTitle, String isDraft, String sendType, String isSend)
	{
		List<NameValuePair> pv = new ArrayList<NameValuePair>();
		pv.add(new BasicNameValuePair("mesTitle", mesTitle));
		pv.add(new BasicNameValuePair("isDraft", isDraft));
		pv.add(new BasicNameValuePair("sendType", sendType));
		pv.add(new BasicNameValuePair("isSend", isSend));
		super.request(requestCode, pv, TServiceMesUser.class);
	}
	
	/**
	 * Sends the caller's list as given; the request code alone picks the endpoint.
	 */
	public void deleteSm(String requestCode, List<NameValuePair> extra)
	{
		RequestThread request = new RequestThread(requestCode, TServiceMesUser.class, getActivity(), ServerUrlUtil
				.getInstance().getServerUrl(requestCode), extra);
		HttpRequestUtil.execute(request);
	}
	
	/**
	 * Writes into the caller's list, so an unmodifiable list throws UnsupportedOperationException,
	 * and a reused list keeps the added entry for later calls.
	 */
	public void save(String requestCode, List<NameValuePair> nameValuePairList,String isSend)
	{
		nameValuePairList.add(new BasicNameValuePair("isDraft",isSend));
		RequestThread request = new RequestThread(requestCode, TServiceMesUser.class, getActivity(), ServerUrlUtil
				.getInstance().getServerUrl(requestCode), nameValuePairList);
		HttpRequestUtil.execute(request);
	}
	
}

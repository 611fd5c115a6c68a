/*
 * Sends requests for TServiceMes records on behalf of the activity given to the constructor. save
 * and deleteSm build a RequestThread aimed at the server URL that ServerUrlUtil maps from the
 * request code and pass it to HttpRequestUtil.execute. getList instead goes through the inherited
 * BaseService.request. All three name TServiceMes.class as the result type.
 */
package com.alterel.bussiness.systemservice.shortMes.service;

import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMes;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TServiceMesServiceImpl extends BaseService<TServiceMes>
{

	public TServiceMesServiceImpl(BaseActivity activity)
	{
		super(activity);
	}
	
	/**
	 * Adds isDraft and userId to the caller's list in place. The list must therefore accept add,
	 * and calling again with the same list sends each key twice.
	 */
	public void save(String requestCode, List<NameValuePair> nameValuePairList, String isDraft, String currentUserId)
	{
		nameValuePairList.add(new BasicNameValuePair("isDraft",isDraft));
		nameValuePairList.add(new BasicNameValuePair("userId",currentUserId));
		RequestThread request = new RequestThread(requestCode, TServiceMes.class, getActivity(), ServerUrlUtil
				.getInstance().getServerUrl(requestCode), nameValuePairList);
		HttpRequestUtil.execute(request);
	}
	
	public void getList(String requestCode, String mesTitle, String isDraft, String sendType)
	{
		List<NameValuePair> pv = new ArrayList<NameValuePair>();
		pv.add(new BasicNameValuePair("mesTitle", mesTitle));
		pv.add(new BasicNameValuePair("isDraft", isDraft));
		pv.add(new BasicNameValuePair("sendType", sendType));
		super.request(requestCode, pv, TServiceMes.class);
	}
	
	/**
	 * The caller's parameters go out unchanged; only the request code decides which URL is called.
	 */
	public void deleteSm(String requestCode, List<NameValuePair> extra)
	{
		RequestThread request = new RequestThread(requestCode, TServiceMes.class, getActivity(), ServerUrlUtil
				.getInstance().getServerUrl(requestCode), extra);
		HttpRequestUtil.execute(request);
	}
}

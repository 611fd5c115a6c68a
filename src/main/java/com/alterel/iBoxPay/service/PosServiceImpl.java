/*
 * Builds form parameter lists for POS payment requests and hands each one to HttpRequestUtil as a
 * RequestThread bound to the owning activity. getOrgPosParams and getPosSign both post to the URL
 * registered under "pos" with no response class, and the "funcType" parameter selects the server
 * function. doMyExcute instead uses the tag as both the request tag and the URL key.
 */
package com.alterel.iBoxPay.service;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;
import com.alterel.iBoxPay.entity.IBoxPayOrder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PosServiceImpl extends BaseService {

	public PosServiceImpl(BaseActivity act) {
		super(act);
	}
	//获取支付参数
	public void getOrgPosParams(String tag){
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
		//执行方法
		params.add(new BasicNameValuePair("funcType", "getIBoxPayParams"));
		HttpRequestUtil.execute(new RequestThread(tag, null, getActivity(), ServerUrlUtil.getInstance().getServerUrl("pos"), params));
	}
	//获取PosSign
	public void getPosSign(String tag,IBoxPayOrder order){
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
		//执行方法
		params.add(new BasicNameValuePair("funcType", "getPosSign"));
		// The order is dereferenced here, so a null order throws before any request is sent.
		params.add(new BasicNameValuePair("transAmount", order.getTradeMoneyFen()));
		params.add(new BasicNameValuePair("outTradeNo", order.getOutTradeNo()));
		params.add(new BasicNameValuePair("transactionId", order.getTransactionId()));
		params.add(new BasicNameValuePair("orderTime", order.getOrderTime()));
		params.add(new BasicNameValuePair("callbackUrl", order.getCallbackUrl()));
		
		HttpRequestUtil.execute(new RequestThread(tag, null, getActivity(), ServerUrlUtil.getInstance().getServerUrl("pos"), params));
	}
	public void doMyExcute(String tag, List<NameValuePair> params, Class<?> responseClass) {
		// A null list is replaced with an empty one, so the request thread always receives a list.
		if(params == null){
			params = new ArrayList<NameValuePair>();
		}

		// Unlike the other two methods, the tag here also selects the server URL, and
		// responseClass is passed on where they pass null.
		HttpRequestUtil.execute(new RequestThread(tag, responseClass, super.getActivity(), ServerUrlUtil.getInstance().getServerUrl(tag), params));
		
	}
}

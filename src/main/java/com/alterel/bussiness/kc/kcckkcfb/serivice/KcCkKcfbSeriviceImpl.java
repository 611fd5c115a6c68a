/*
 * Builds form parameters and hands each request to HttpRequestUtil.execute as a RequestThread that
 * carries the request id, the result class and the activity. The two stock-list methods request
 * one page of 15 rows filtered by warehouse, category and goods name, with ckKind fixed at 1 and
 * stopIf at 0. The warehouse-list methods use CkInfo as the result class.
 */
package com.alterel.bussiness.kc.kcckkcfb.serivice;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcckkcfb.entity.KcCkKcfb;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcCkKcfbSeriviceImpl extends BaseService<KcCkKcfb>{

	public KcCkKcfbSeriviceImpl(BaseActivity activity) {
		super(activity);
	}
	// 请求地址固定为 kcCkKcfb_list，requestUrlId 仅用作请求标识
	public void getKcCkkcfbList(String  requestUrlId,String ckId, String flId, String hpName, String pageNo){
		// pageNo goes through as text, so the caller keeps track of which page it is on.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("current_page", pageNo));// 页码
		
		// The page size is fixed at 15, so each page number steps through 15 rows.
		params.add(new BasicNameValuePair("items_per_page", "15"));
		params.add(new BasicNameValuePair("ckId", ckId));
		params.add(new BasicNameValuePair("ckKind", "1"));
		params.add(new BasicNameValuePair("flId", flId));
		params.add(new BasicNameValuePair("stopIf", "0"));
		params.add(new BasicNameValuePair("hpName", hpName));

		// The result class is null here, whereas the warehouse requests pass CkInfo.class.
		HttpRequestUtil.execute(new RequestThread(requestUrlId, null, getActivity(), 
				ServerUrlUtil.getInstance().getServerUrl("kcCkKcfb_list"), params));
	}
	// 未指定仓库时不发请求
	public void getKcCkkcfbList2(String  requestUrlId,String ckId, String flId, String hpName, String pageNo){
		// With a null or empty warehouse id no request is sent, so the caller gets no response for
		// this call.
		if(Validation.isEmpty(ckId)){
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("current_page", pageNo));// 页码
		
		params.add(new BasicNameValuePair("items_per_page", "15"));
		params.add(new BasicNameValuePair("ckId", ckId));
		params.add(new BasicNameValuePair("ckKind", "1"));
		params.add(new BasicNameValuePair("flId", flId));
		params.add(new BasicNameValuePair("stopIf", "0"));
		params.add(new BasicNameValuePair("hpName", hpName));

		// Unlike the first list method, the URL is looked up from requestUrlId, so that id must be
		// a key ServerUrlUtil knows.
		HttpRequestUtil.execute(new RequestThread(requestUrlId, null, getActivity(), 
				ServerUrlUtil.getInstance().getServerUrl(requestUrlId), params));
	}
	public void getCkList(String requestUrlId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only warehouses of kind 1 are requested.
		params.add(new BasicNameValuePair("ckKind", "1"));
		HttpRequestUtil.execute(new RequestThread(requestUrlId, CkInfo.class, getActivity(), 
				ServerUrlUtil.getInstance().getServerUrl(requestUrlId), params));
	}
	/**
	 * The caller supplies the whole parameter list, and nothing is added to it, not even ckKind.
	 */
	public void getCkList2(String requestUrlId,List params){
		HttpRequestUtil.execute(new RequestThread(requestUrlId, CkInfo.class, getActivity(), 
				ServerUrlUtil.getInstance().getServerUrl(requestUrlId), params));
	}
}

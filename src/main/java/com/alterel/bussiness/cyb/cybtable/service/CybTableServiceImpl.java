/*
 * Sends table requests to the server through the framework's HTTP helpers. Each call turns a
 * request key into a server address with ServerUrlUtil, and the same key goes along so the caller
 * can tell responses apart. getList builds a paged query and relies on the host activity being a
 * PageActivity.
 */
package com.alterel.bussiness.cyb.cybtable.service;

import com.alterel.bussiness.cyb.cybtable.entity.CybTable;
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

public class CybTableServiceImpl extends BaseService{
	// 服务器端获取列表
	public final static String URL_NAME_KCBASEHP_LIST = "kcBaseHp_list";
	public CybTableServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * The url argument does two jobs: it is passed as the request key, and it is looked up as the
	 * key for the full server address.
	 */
	public void doMyExcute(String url,List<NameValuePair> nameValuePair,Class voName) {
		HttpRequestUtil.execute(new RequestThread(url,
				voName,
				this.getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(url),
				nameValuePair));
	}
	
	
	// 删除请求
	public void delete(String url,List<NameValuePair> nameValuePair){
		HttpRequestUtil.execute(new RequestThread(url,
				null,
				this.getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(url),
				nameValuePair));
	}
	
	/**
	 * The page number comes from the host activity, so a host that is not a PageActivity throws
	 * ClassCastException. The page size is fixed at ten, so page 3 covers items 21 to 30.
	 */
	public void getList(String url,String tableName){
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("tablename", tableName));
		nameValuePair.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage()+""));// 当前页码
		nameValuePair.add(new BasicNameValuePair("items_per_page", "10"));// 一页记录数
		super.request(url,nameValuePair,CybTable.class);
	}

	
}

/*
 * Sends a list request: getList looks up the server URL for the request code, wraps the code,
 * entity class, calling activity and parameters in a RequestThread, and hands it to
 * HttpRequestUtil to run.
 */
package com.alterel.bussiness.reception.cybitemsalesort.service;

import com.alterel.bussiness.reception.cybitemsalesort.entity.CybItemSaleSort;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

public class CybItemSaleSortService extends BaseService<CybItemSaleSort> {

	public CybItemSaleSortService(BaseActivity activity) {
		super(activity);
	}
	public void getList(String requestCode,List<NameValuePair> params,@SuppressWarnings("rawtypes") Class entityClass) {
		HttpRequestUtil.execute(new RequestThread(requestCode, entityClass, getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode),params));
		
	}
}

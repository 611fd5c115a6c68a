/*
 * Starts a server request for this screen's data. getList looks up the URL registered for the
 * request code, wraps the code, result class, activity and parameters in a RequestThread, and
 * hands it to HttpRequestUtil to execute.
 */
package com.alterel.bussiness.reception.cybitemtypesum.service;

import com.alterel.bussiness.reception.cybitemsalesort.entity.CybItemSaleSort;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

public class CybItemTypeSumService extends BaseService<CybItemSaleSort>{

	public CybItemTypeSumService(BaseActivity activity) {
		super(activity);
	}

	public void getList(String requestCode,
			List<NameValuePair> paramList, Class<?> clazz) {
		HttpRequestUtil.execute(new RequestThread(requestCode,clazz,getActivity(),ServerUrlUtil.getInstance().getServerUrl(requestCode),paramList));
	}

}

/*
 * Sends department-product requests to the server for the list screen. getList goes through the
 * base service's request, while deleteCw and saveCyb each build a RequestThread whose URL is
 * looked up from the request code and run it through HttpRequestUtil.
 */
package com.alterel.bussiness.cyb.cyb3deptpro.service;

import com.alterel.bussiness.cyb.cyb3deptpro.entity.Cyb3DeptPro;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Cyb3DeptProServiceImpl extends BaseService<Cyb3DeptPro> {

	public Cyb3DeptProServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	public void getList(String requestCode, String proNo){
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The argument is sent under the parameter name proCode, so callers pass the code itself.
		paramList.add(new BasicNameValuePair("proCode", proNo));
		super.request(requestCode, paramList, Cyb3DeptPro.class);
	}
	
	/**
	 * 删除数据
	 * @param requestCode
	 * @param paramList
	 */
	public void deleteCw(String requestCode, List<NameValuePair> paramList) {
		// deleteCw and saveCyb have the same body; only the request code decides which server URL,
		// and so which action, is called.
		RequestThread thread = new RequestThread(requestCode, Cyb3DeptPro.class,
				getActivity(),  ServerUrlUtil.getInstance().getServerUrl(requestCode),paramList);
		HttpRequestUtil.execute(thread);
	}
	
	/**
	 * 保存
	 * @param requestCode
	 * @param paramList
	 */
	public void saveCyb(String requestCode, List<NameValuePair> paramList) {
		RequestThread thread = new RequestThread(requestCode, Cyb3DeptPro.class,
				getActivity(),  ServerUrlUtil.getInstance().getServerUrl(requestCode),paramList);
		HttpRequestUtil.execute(thread);
	}
}

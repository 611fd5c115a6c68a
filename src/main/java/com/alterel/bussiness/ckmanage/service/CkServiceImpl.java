package com.alterel.bussiness.ckmanage.service;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Each method resolves the URL from requestCode and hands a RequestThread to HttpRequestUtil.
 * Nothing is returned here; the thread gets the activity instead.
 */
public class CkServiceImpl extends BaseService<CkInfo> {

	public CkServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 获取 仓库列表
	 * @param requestCode 请求代码
	 * @param params    请求参数
	 * @param cls       返回参数对应的实体对象
	 */
	public void getCkList(String requestCode, List<NameValuePair> params, Class cls) {
		//创建请求线程
		RequestThread thread = new RequestThread(requestCode, cls, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(requestCode), params);
		HttpRequestUtil.execute(thread);
	}

	/**
	 * 删除 仓库
	 * @param requestCode 请求代码
	 * @param params    请求参数
	 */
	public void deleteCk(String requestCode, List<NameValuePair> params) {
		//创建请求线程
		RequestThread thread = new RequestThread(requestCode, null, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(requestCode), params);
		// Delete passes null as the result class, so no response entity type is given.
		HttpRequestUtil.execute(thread);
	}

	/**
	 * 保存 仓库
	 * @param requestCode 请求代码
	 * @param params    请求参数
	 * @param cls       返回参数对应的实体对象
	 */
	public void saveCk(String requestCode, List<NameValuePair> params, Class cls) {
		//创建请求线程
		RequestThread thread = new RequestThread(requestCode, cls, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(requestCode), params);
		HttpRequestUtil.execute(thread);
	}
}

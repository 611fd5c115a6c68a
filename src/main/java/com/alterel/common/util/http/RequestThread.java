/*
 * Performs one prepared HTTP POST on a worker thread and hands the parsed BaseMessage back to a UI
 * through its Handler. The constructors create a new HttpClient and build the POST up front; if
 * building fails, they log the error instead of throwing. run then sends the POST. If the server
 * answers with operType "relogin", run logs in again with the stored user details and repeats the
 * same POST once. Every failure path yields a message whose result is "fail", tagged with
 * requestCode so that the receiver can tell concurrent requests apart.
 */
package com.alterel.common.util.http;

import android.os.Message;

import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.LogUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.UserInfo;
import com.alterel.framework.exception.icytException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestThread implements Runnable {
	private HttpClient hc;
	private HttpApi httpApi;
	/**
	 * Optional result receiver; when it is null, the request still runs but its result is dropped.
	 */
	private RefreshUI ac;
	/**
	 * Stays null if createHttpPost threw, which run reports as a failure without any network call.
	 */
	private HttpPost post;
	private Class cls;
	/**
	 * Echoed back on the result message; it stays null for the constructors that take no request
	 * code.
	 */
	private String requestCode;

	public RequestThread(String requestCode, Class cls, RefreshUI ac,
			String url, List<NameValuePair> params) {
		this(cls, ac, url, params);
		this.requestCode = requestCode;
	}

	public RequestThread(String requestCode, Class cls, RefreshUI ac,
			String url, NameValuePair... params) {
		this(cls, ac, url, params);
		this.requestCode = requestCode;
	}

	public RequestThread(Class cls, RefreshUI ac, String url,
			List<NameValuePair> params) {
		// Each task owns its client, so tasks running in parallel on the pool share no client.
		hc = AbstractHttpApi.createHttpClient();
		httpApi = new HttpApiWithBasicAuth(hc, "");
		try {
			post = httpApi.createHttpPost(url, params);
		} catch (icytException e) {
			e.printStackTrace();
			LogUtil.e(e);
		}
		this.cls = cls;
		this.ac = ac;
	}

	public RequestThread(Class cls, RefreshUI ac, String url,
			NameValuePair... params) {
		hc = AbstractHttpApi.createHttpClient();
		httpApi = new HttpApiWithBasicAuth(hc, "");
		try {
			post = httpApi.createHttpPost(url, params);
		} catch (icytException e) {
			e.printStackTrace();
			LogUtil.e(e);
		}
		this.cls = cls;
		this.ac = ac;
	}

	public RequestThread(String requestCode, Class cls, RefreshUI ac,
			String url, MultipartEntity params) {
		hc = AbstractHttpApi.createHttpClient();
		httpApi = new HttpApiWithBasicAuth(hc, "");
		try {
			post = httpApi.createHttpPost(url, params);
		} catch (icytException e) {
			e.printStackTrace();
			LogUtil.e(e);
		}
		this.cls = cls;
		this.ac = ac;
		this.requestCode = requestCode;
	}

	/**
	 * 服务会话过期，重新登录
	 */
	private boolean relogin() throws Exception {
		UserInfo userInfo = ClientApplication.getUserInfo();
		if (userInfo == null) {
			return false;
		}
		List params = new ArrayList();
		params.add(new BasicNameValuePair("j_android",
				ClientApplication.clientType));
		String orgCode = userInfo.getOrgCode();
		String userName = userInfo.getUserName();
		String userPass = userInfo.getPassword();
		params.add(new BasicNameValuePair("j_usercode", orgCode));
		params.add(new BasicNameValuePair("j_username", userName));
		params.add(new BasicNameValuePair("j_password", userPass));
		BaseMessage bm = new BaseMessage(null);
		try {
			String url = ServerUrlUtil.getInstance().getServerUrl("login");
			HttpPost hp = httpApi.createHttpPost(url, params);
			// The null class goes to a new BaseMessageParser; of the reply, only isSuccess is
			// read.
			bm = httpApi.doHttpRequest(hp, (Class) null);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e);
			throw new Exception("服务会话过期，重新登录失败，请退出重新登录。");
		}
		return bm.isSuccess();
	}

	public void run() {

		BaseMessage bm = new BaseMessage(cls);

		// Checked first, so a request that could not be built never reaches the connectivity
		// check.
		if (post == null) {
			bm.setResult("fail");
		} else if (ac != null
				&& !HttpUtil.checkConnection(ac.getRefreshContext())) {
			bm.setMsg("请先连接网络后再进行操作！");
			bm.setResult("fail");
		} else {

			try {
				bm = httpApi.doHttpRequest(post, cls);
				// The order of the check matters: relogin runs only when the server asks for it,
				// and a false return keeps the first reply. The retry reuses the same HttpPost
				// object and happens at most once.
				if ("relogin".equals(bm.getOperType())
						&& relogin()) {
					// 服务会话过期，重新登录
					LogUtil.i("重新登录成功，重新请求服务");
					bm = httpApi.doHttpRequest(post, cls);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// bm is either the initial empty message or the first reply, depending on where
				// the exception was thrown; a failed relogin also ends up here.
				bm.setException(e);
				bm.setResult("fail");
			}
		}
		if (ac == null || ac.getHandler() == null) {
			// No handler to return the result
			return;
		}
		bm.setRequestCode(requestCode);
		// Message what is 0 and obj is the BaseMessage, so receivers cast obj back to BaseMessage.
		Message msg = ac.getHandler().obtainMessage(0x0, bm);

		ac.getHandler().sendMessage(msg);
	}
}

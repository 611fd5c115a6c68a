/*
 * Builds and sends the login request. It creates its own HttpClient and an HttpApiWithBasicAuth
 * over baseUrl. It then posts the client type, organisation code, user name and password to the
 * server's login URL, and parses the reply with UserInfo as the target class of the BaseMessage.
 */
package com.alterel.common.util.http;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.UserInfo;
import com.alterel.framework.exception.icytError;
import com.alterel.framework.exception.icytException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class icytHttpApi {

	private HttpApi mHttpApi;

	private static final String URL_API_LOGIN = "/Login";

	private final HttpClient mHttpClient;

	private final String mApiBaseUrl;

	public icytHttpApi(String host, String baseUrl) {
		mHttpClient = AbstractHttpApi.createHttpClient();

		mApiBaseUrl = "http://" + host;

		mHttpApi = new HttpApiWithBasicAuth(mHttpClient, baseUrl);
	}

	/**
	 * 用户登录
	 * 
	 * @param orgCode
	 *            组织编码
	 * @param userName
	 *            用户账号
	 * @param passWord
	 *            用户密码
	 * @return BaseMessage
	 */
	BaseMessage login(String orgCode, String userName, String passWord)
			throws icytException, icytError, Exception {
		// The URL is looked up from ServerUrlUtil under the key "login". These four form fields
		// match the ones RequestThread.relogin sends when a session has expired, so a change to
		// one should be made in both places.
		HttpPost post = mHttpApi.createHttpPost(ServerUrlUtil.getInstance()
				.getServerUrl("login"), new BasicNameValuePair("j_android",
				ClientApplication.clientType), new BasicNameValuePair(
				"j_usercode", orgCode), new BasicNameValuePair("j_username",
				userName), new BasicNameValuePair("j_password", passWord));
		return mHttpApi.doHttpRequest(post, UserInfo.class);
	}

}

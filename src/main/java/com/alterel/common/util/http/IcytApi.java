/*
 * Thin facade over icytHttpApi: the factory methods build the underlying API, and login forwards
 * the credentials to it unchanged.
 */
package com.alterel.common.util.http;

import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.exception.icytError;
import com.alterel.framework.exception.icytException;

public class IcytApi {

	private icytHttpApi mHttpApi;

	public IcytApi(icytHttpApi httpApi) {
		mHttpApi = httpApi;
	}

	public BaseMessage login(String orgCode, String userCode, String password)
			throws icytException, icytError, Exception {
		return mHttpApi.login(orgCode, userCode, password);
	}

	public final static icytHttpApi createHttpApi(String baseUrl) {
		// Passes an empty host; baseUrl goes on unchanged to the HttpApiWithBasicAuth inside.
		return createHttpApi("", baseUrl);
	}

	public final static icytHttpApi createHttpApi(String host,
			String baseUrl) {
		return new icytHttpApi(host, baseUrl);
	}

}

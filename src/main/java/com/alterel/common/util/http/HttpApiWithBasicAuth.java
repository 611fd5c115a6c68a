/*
 * Implements each request hook of the HTTP API by passing the request straight to the matching
 * execute method inherited from AbstractHttpApi, and adds no steps of its own. RequestThread,
 * ResponseThread and icytHttpApi each build one over their own HttpClient and a base URL. They
 * call the inherited createHttpPost first and then one of these methods.
 */
package com.alterel.common.util.http;

import android.graphics.Bitmap;

import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.icytType;
import com.alterel.framework.exception.icytException;
import com.alterel.framework.exception.icytParseException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpApiWithBasicAuth extends AbstractHttpApi {

	public HttpApiWithBasicAuth(HttpClient httpClient, String baseUrl) {
		super(httpClient, baseUrl);
	}

	@Override
	public <T extends icytType> T doHttpRequest(HttpRequestBase httpRequest,
			Parser<T> parser) throws icytParseException, icytException,
			Exception {
		return executeHttpRequest(httpRequest, parser);
	}

	@Override
	public Bitmap doHttpRequestGetBitmap(HttpRequestBase httpRequest)
			throws icytParseException, icytException, Exception {
		return executeHttpRequestGetBitmap(httpRequest);
	}

	@Override
	public BaseMessage doHttpRequest(HttpRequestBase httpRequest, Class cls)
			throws icytParseException, icytException, Exception {
		// A new BaseMessageParser is built for every call, so each request can parse its reply
		// into a different target class, and cls may be null.
		return executeHttpRequest(httpRequest,
				new BaseMessageParser(cls));
	}

	@Override
	public BaseMessage doHttpResponse(HttpRequestBase httpRequest) {
		return executeHttpResponse(httpRequest);
	}

}

/*
 * Sends a POST built from parameters and a file, then posts the BaseMessage returned by
 * doHttpResponse to the activity's handler, tagged with the request code. Unlike RequestThread,
 * the constructor lets a failure to build the POST propagate, and there is no parser or relogin
 * step.
 */
package com.alterel.common.util.http;

import android.os.Message;

import com.alterel.common.util.HttpUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.exception.icytException;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class ResponseThread implements Runnable {
	private HttpClient hc;
	private HttpApi httpApi;
	private BaseActivity ac;
	private HttpPost post;
	private String requestCode;

	public ResponseThread(String requestCode, BaseActivity ac, String url,
			List<NameValuePair> params, File file) throws icytException {
		hc = AbstractHttpApi.createHttpClient();
		httpApi = new HttpApiWithBasicAuth(hc, "");
		// Exceptions here propagate to the caller, so every constructed task holds a POST.
		this.post = httpApi.createHttpPost(url, params, file);
		this.ac = ac;
		this.requestCode = requestCode;
	}

	public void run() {

		BaseMessage bm = new BaseMessage(null);

		// Without a connection, no request is made and a failure message with a connection prompt
		// is returned instead.
		if (HttpUtil.checkConnection(ac)) {
			bm = httpApi.doHttpResponse(post);
		} else {
			bm.setMsg("请先连接网络后再进行操作！");
			bm.setResult("fail");
		}

		if (ac == null || ac.getHandler() == null) {
			// No handler to return the result
			return;
		}
		bm.setRequestCode(requestCode);
		Message msg = ac.getHandler().obtainMessage(0x0, bm);

		ac.getHandler().sendMessage(msg);
	}
}

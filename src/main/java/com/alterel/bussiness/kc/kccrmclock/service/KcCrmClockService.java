/*
 * Sends clock requests through HttpRequestUtil and RequestThread, with the server URL looked up
 * from the request code in each case. doMyExcute posts form parameters and names the class a reply
 * is parsed into; uploadSubmit builds a multipart body from the record's fields plus an optional
 * PNG of the photo, and passes no reply class. Both hand the request to HttpRequestUtil.execute
 * along with the activity given to the constructor.
 */
package com.alterel.bussiness.kc.kccrmclock.service;

import android.graphics.Bitmap;

import com.alterel.bussiness.kc.kccrmclock.entity.KcCrmClock;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 打卡: 列表请求与带照片的保存
 */
public class KcCrmClockService extends BaseService {

	public KcCrmClockService(BaseActivity activity) {
		super(activity);
	}

	public void doMyExcute(String requestCode, List<NameValuePair> params, Class clazz) {
		// A null list is replaced with an empty one, so a caller may pass null when a request
		// needs no parameters.
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		HttpRequestUtil.execute(new RequestThread(requestCode, clazz, getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode), params));
	}

	/**
	 * 保存打卡: 记录的各字段作表单项, imgUpload为"yes"时带上照片(upload)
	 */
	public void uploadSubmit(String requestCode, Bitmap bitmap, KcCrmClock kcCrmClock, String imgUpload) {
		try {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Each field that yields a non-null value becomes a UTF-8 text part; null values are
			// left out rather than sent empty.
			List<NameValuePair> params = ParamUtil.getParamList(kcCrmClock, null);
			for (NameValuePair p : params) {
				if (p.getValue() != null) {
					entity.addPart(p.getName(), new StringBody(p.getValue(), java.nio.charset.Charset.forName("UTF-8")));
				}
			}
			// This part is added in every case, so the server always receives the flag even when
			// no photo follows.
			entity.addPart("imgUpload", new StringBody(imgUpload));
			// The photo is attached only when the flag is exactly "yes" and a bitmap exists; "YES"
			// or a null bitmap sends the fields alone.
			if ("yes".equals(imgUpload) && bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect, and the whole encoded
				// image sits in memory before it is added.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				entity.addPart("upload", new ByteArrayBody(baos.toByteArray(), "clock.png"));
			}
			HttpRequestUtil.execute(new RequestThread(requestCode, null, getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode), entity));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}

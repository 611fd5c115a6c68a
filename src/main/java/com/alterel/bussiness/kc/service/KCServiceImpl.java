/*
 * Starts HTTP requests whose results go to the RefreshUI given to the constructor. It offers a
 * general entry point for any URL name, a full line list and a multipart PNG upload. Each URL name
 * is resolved to an address through ServerUrlUtil, and a RequestThread carrying it is passed to
 * HttpRequestUtil.execute.
 */
package com.alterel.bussiness.kc.service;

import android.graphics.Bitmap;

import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.common.util.http.RequestThread;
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
import org.apache.http.message.BasicNameValuePair;

public class KCServiceImpl extends BaseService {

	public KCServiceImpl(RefreshUI refreshUI) {
		super(refreshUI);
	}
	
	
	/**
	 * A null paramList is replaced with an empty list so RequestThread always receives a list.
	 * entityClazz is passed through unchanged as the result type.
	 */
	public void doMyExcute(String urlName,List<NameValuePair> paramList,Class entityClazz) {
		if(paramList==null){
			paramList=new ArrayList<NameValuePair>();
		}
		HttpRequestUtil.execute(new RequestThread(urlName, entityClazz,getRefreshUI(),
				ServerUrlUtil.getInstance().getServerUrl(urlName), paramList));
	}
	
	/**
	 * 加载线路列表
	 */
	public void requestKcLineList(){
		List<NameValuePair> paramList=new ArrayList<NameValuePair>();
		// A page size of 9999 asks for the lines in one page instead of paging them.
		paramList.add(new BasicNameValuePair("items_per_page", "9999"));
		super.request("kcLine_list", paramList, CxBaseLine.class);
	}


	public void uploadImageAddressPatch(String requestCode,Bitmap bt,String wldwId){
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 does not change the bytes.
			bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bData=baos.toByteArray();
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// The image part is named upload and its file name is built from wldwId, e.g. "42"
			// gives "42.png". The same id is also sent as a separate text part.
			entity.addPart("upload", new ByteArrayBody(bData, wldwId+".png"));
			entity.addPart("wldwId", new StringBody(wldwId));
			// requestCode serves both as the code given to RequestThread and as the URL name
			// looked up, and no result type is passed.
			HttpRequestUtil.execute(new RequestThread(requestCode, null,
					getRefreshUI(), ServerUrlUtil.getInstance().getServerUrl(
							requestCode), entity));
		} catch (UnsupportedEncodingException e) {
			// Only StringBody's UnsupportedEncodingException is caught here; when it occurs, no
			// request is started.
			e.printStackTrace();
		}
	}
	
}

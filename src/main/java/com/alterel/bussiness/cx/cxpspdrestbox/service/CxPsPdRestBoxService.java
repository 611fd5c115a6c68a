/*
 * Builds request parameters for CxCtcxsPd (废纸篓) records and hands them to the inherited request
 * method, with one URL name per operation. The list, save, submit-or-check and delete calls pass
 * name/value pairs plus the entity class expected back. The signature upload instead sends a
 * multipart body holding a PNG image and the record id, and the signature fetch sends an empty
 * parameter list to an image path. Calls that carry a location read latitude, longitude and
 * address from the owning activity at the moment of the call.
 */
package com.alterel.bussiness.cx.cxpspdrestbox.service;

import android.graphics.Bitmap;

import com.alterel.bussiness.cx.cxpspdrestbox.entity.CxCtcxsPd;
import com.alterel.common.util.FileUtil;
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
import org.apache.http.message.BasicNameValuePair;

public class CxPsPdRestBoxService extends BaseService<CxCtcxsPd> {
	
	/** 废纸篓列表请求URL_NAME **/
	public final static String URL_NAME_PDRESTBOX_LIST="pdRestBox_list";
	/** 保存或更新废纸篓请求URL_NAME **/
	public final static String URL_NAME_PDRESTBOX_SAVEORUPDATE="pdRestBox_saveOrUpdate";
	/** 删除废纸篓请求URL_NAME **/
	public final static String URL_NAME_PDRESTBOX_DELETE="pdRestBox_delete";

	public CxPsPdRestBoxService(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * 废纸篓列表请求
	 * @param wldwId
	 * @param jbrUserId 
	 */
	public void requestPdRestBoxList(String wldwId,String jbrUserId,String pdDateStartStr, String pdDateEndStr, int current_page){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type","cxCtcxsPdList"));
		params.add(new BasicNameValuePair("wldwId",wldwId));
		params.add(new BasicNameValuePair("jbrUserId",jbrUserId));
		params.add(new BasicNameValuePair("pdDateStartStr", pdDateStartStr));
		params.add(new BasicNameValuePair("pdDateEndStr", pdDateEndStr));
		/*增加分页*/
		params.add(new BasicNameValuePair("current_page", String.valueOf(current_page)));
		// Paging is fixed at 20 items per page, so a caller moves through results only by changing
		// current_page.
		params.add(new BasicNameValuePair("items_per_page", "20"));
		super.request(URL_NAME_PDRESTBOX_LIST,params,CxCtcxsPd.class);
	}
	
	/**
	 * 保存或更新废纸篓
	 * @param main
	 * @param cxCtcxsPd
	 */
	public void requestSaveOrUpdatePdRestBox(String main,CxCtcxsPd cxCtcxsPd){
		// ParamUtil builds the list from the entity's fields under the "cxCtcxsPd" prefix. The
		// operation type, current location and main flag are then appended to that same list.
		List<NameValuePair> params = ParamUtil.getParamList(cxCtcxsPd, "cxCtcxsPd");
		params.add(new BasicNameValuePair("type","saveOrUpdate"));//操作类型
		// Latitude and longitude become text through +""; the address string is sent as the
		// activity returns it.
		params.add(new BasicNameValuePair("lat",getActivity().getLat()+""));//当前位置的纬度
		params.add(new BasicNameValuePair("lng",getActivity().getLng()+""));//当前位置的经度
		params.add(new BasicNameValuePair("addrs",getActivity().getAddrs()));//当前位置的名字
		params.add(new BasicNameValuePair("main",main));
		super.request(URL_NAME_PDRESTBOX_SAVEORUPDATE, params, CxCtcxsPd.class);
	}
	
	/**
	 * 保存或提交或质检废纸篓
	 * @param main
	 * @param cxCtcxsPd
	 */
	public void requestSaveOrSubmitOrCheck(String main,CxCtcxsPd cxCtcxsPd){
		// The parameters are identical to requestSaveOrUpdatePdRestBox, including type
		// saveOrUpdate. Only the URL name "savesubmitcheck" differs, and it selects the server
		// address that receives them.
		List<NameValuePair> params = ParamUtil.getParamList(cxCtcxsPd, "cxCtcxsPd");
		params.add(new BasicNameValuePair("type","saveOrUpdate"));//操作类型
		params.add(new BasicNameValuePair("lat",getActivity().getLat()+""));//当前位置的纬度
		params.add(new BasicNameValuePair("lng",getActivity().getLng()+""));//当前位置的经度
		params.add(new BasicNameValuePair("addrs",getActivity().getAddrs()));//当前位置的名字
		params.add(new BasicNameValuePair("main",main));
		super.request("savesubmitcheck", params, CxCtcxsPd.class);
	}

	/**
	 * 删除废纸篓
	 * @param pdId
	 */
	public void requstDeletePdRestBox(String pdId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id",pdId));
		// No result class is passed, so no entity type is given for the reply; the id alone
		// identifies the record.
		super.request(URL_NAME_PDRESTBOX_DELETE, params, null);
	}

	public void signNamePdRestBox(String requestCode, Bitmap signNameImg, String pdId){
		try {
			// BROWSER_COMPATIBLE mode sends the parts the way a browser form upload would.
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);  
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect; the whole image is held
			// in memory as bytes.
			signNameImg.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] signNameImgData = baos.toByteArray();
			// The file name is the record id plus .png, and the same id is sent again as a
			// separate pdId field.
			String fileName=pdId + ".png";
			entity.addPart("upload", new ByteArrayBody(signNameImgData, fileName)); 
			entity.addPart("pdId",new StringBody(pdId));
			// requestCode serves both as the request code of the reply and as the key for
			// ServerUrlUtil's URL lookup.
			RequestThread thread = new RequestThread(requestCode,null,getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode),entity);
			HttpRequestUtil.execute(thread);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 获取废纸篓签名图片 **/
	public void getSignNameImg(String requestCode, String pdId){
		ArrayList<NameValuePair> param = new ArrayList<>();
		// The image URL comes from the fixed folder name "boxSignNameImg" plus the record id, and
		// the empty list adds no parameters.
		String boxSignNameImgURL = FileUtil.getSignImagePath("boxSignNameImg", pdId);
		RequestThread thread = new RequestThread(requestCode,null,getActivity(),
				boxSignNameImgURL, param);
		HttpRequestUtil.execute(thread);
	}
}

/*
 * Builds the requests for vehicle delivery orders: listing and filtering them, loading detail and
 * load lines, saving an order with its rows, deleting it or taking it offline, checking query
 * rights, and sending or fetching signature images. Most methods fill a name/value list and pass
 * it, with a request key and a reply class, to BaseService.request. Signature uploads instead
 * build a multipart body and start a RequestThread directly through HttpRequestUtil, with the
 * server address taken from ServerUrlUtil. Every method returns void, so results never come back
 * to the caller directly.
 */
package com.alterel.bussiness.cx.cxpsship.service;

import android.graphics.Bitmap;

import com.alterel.bussiness.basemanage.label.util.LabelUtil;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturnD;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.server.BaseService;
import com.alterel.iBoxPay.utils.IBoxPayGpsUtil;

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

public class CxPsShipServiceImpl extends BaseService<CxPsShip> {
	public static final String CXPSSHIP_LIST = "cxpsship_list"; // 车辆配送查询列表
	public static final String CXPSSHIPD_DETAIL_LIST = "cxpsshipd_list";// 车辆商品明细配送查询列表
	public static final String CXPSSHIPD_LOAD_DETAIL_LIST = "cxpsshipd_load_list";// 车辆装载明细列表
	public static final String CXPSSHIPD_LOAD_CK_DETAIL_LIST = "getLineHpAndClKc";// 计算线路产品存量
	/**
	 * Unlike the other request keys this is an instance field; deleteCxPsShip is its only user
	 * here.
	 */
	public final String CXPSSHIP_DELETE = "cxpsship_delete";// 删除车辆配送
	public static final String CXPSSHIP_HAVEPURVIEWUSER = "havepurviewuser";// 检查查询权限
	public static final String CXPSSHIP_VERIFYPWD = "verifypwd";// 验证查询权限密码

	/**
	 * The RefreshUI goes to BaseService, and the image fetch methods read it back through
	 * getRefreshUI.
	 */
	public CxPsShipServiceImpl(RefreshUI refreshUI) {
		super(refreshUI);
	}

	/**
	 * 获取车辆配送表列表
	 */
	public void getCxPsShip() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// No current_page is sent, only a page size of 10.
		paramList.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(CXPSSHIP_LIST, paramList, CxPsShip.class);
	}

	/**
	 * 获取车辆配送表列表
	 */
	public void getCxPsShipAll(String queryStr, String status,
			String startTime, String endTime, String moveIf, String carNumber) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("driverName", queryStr));
		paramList.add(new BasicNameValuePair("carNumber", carNumber));
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("moveIf", moveIf));
		paramList.add(new BasicNameValuePair("startDateBase", startTime));
		paramList.add(new BasicNameValuePair("endDateBase", endTime));
		// The page requested is whatever getCurrentPage in BaseService holds at call time; the
		// page size stays 10.
		paramList.add(new BasicNameValuePair("current_page", ""
				+ getCurrentPage()));
		paramList.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(CXPSSHIP_LIST, paramList, CxPsShip.class);
	}

	/**
	 * 获取车辆配送表列表(配送退货用于查询配送单)
	 */
	public void getCxPsShipAll(String driverName, String startTime,
			String endTime) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("driverName", driverName));
		// Status is fixed at "1" and the page size is 9999, with no current_page, so a single page
		// can hold up to 9999 matching orders for the return lookup.
		paramList.add(new BasicNameValuePair("status", "1"));
		paramList.add(new BasicNameValuePair("startDateBase", startTime));
		paramList.add(new BasicNameValuePair("endDateBase", endTime));
		paramList.add(new BasicNameValuePair("items_per_page", "9999"));
		super.request(CXPSSHIP_LIST, paramList, CxPsShip.class);
	}

	/**
	 * 获取车辆配送表详情
	 */
	public void getCxPsShipDs(String shipId) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("shipId", shipId));
		super.request(CXPSSHIPD_DETAIL_LIST, paramList, CxPsShipD.class);
	}

	/**
	 * 根据装载明细列表
	 */
	public void loadDetailData(String lineId) {
		// Both loadDetailData overloads bind the reply to CxPsShipD; the two-argument form adds
		// carId and uses the stock calculation key instead.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("lineId", lineId));
		super.request(CXPSSHIPD_LOAD_DETAIL_LIST, paramList, CxPsShipD.class);
	}

	/**
	 * 计算线路产品存量
	 */
	public void loadDetailData(String lineId, String carId) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("lineId", lineId));
		paramList.add(new BasicNameValuePair("carId", carId));
		super.request(CXPSSHIPD_LOAD_CK_DETAIL_LIST, paramList, CxPsShipD.class);
	}

	/**
	 * 车辆配送保存时上传图片
	 */
	public void signShipName(String url, Bitmap signBitmap, String shipId) {
		MultipartEntity multipartEntity;
		try {
			multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			// The bitmap is encoded as PNG in memory, and the file part is named after the order,
			// so shipId "42" gives "42.png".
			signBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
			byte[] bitmapArry = baos.toByteArray(); 
			String picName = shipId + ".png";
			multipartEntity.addPart("upload", new ByteArrayBody(bitmapArry, picName));
			multipartEntity.addPart("shipId", new StringBody(shipId));
			multipartEntity.addPart("funcType", new StringBody("check_sign_yes"));
			// No reply class is given, and the address comes from ServerUrlUtil for the url, which
			// is also passed as-is.
			HttpRequestUtil.execute(new RequestThread(url, null,
					this.getActivity(), ServerUrlUtil.getInstance()
							.getServerUrl(url), multipartEntity));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 配送退货上传图片
	 * 
	 * @param signBitmap
	 */
	public void signReturnName(String url, Bitmap signBitmap, String returnId) {
		// Same upload as signShipName, but keyed by returnId, which names both the file and the
		// returnId part.
		MultipartEntity multipartEntity;
		try {
			multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			signBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
			byte[] bitmapArry = baos.toByteArray(); 
			String picName = returnId + ".png";
			multipartEntity.addPart("upload", new ByteArrayBody(bitmapArry, picName));
			multipartEntity.addPart("returnId", new StringBody(returnId));
			multipartEntity.addPart("funcType", new StringBody("check_sign_yes"));
			HttpRequestUtil.execute(new RequestThread(url, null,
					this.getActivity(), ServerUrlUtil.getInstance()
							.getServerUrl(url), multipartEntity));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 配送退货保存时上传图片和修改明细
	 * 
	 * @param signBitmap
	 */
	public void signReturnName(String url, Bitmap signBitmap, String returnId, List returnDList) {
		MultipartEntity multipartEntity;
		try {
			multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			signBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
			byte[] bitmapArry = baos.toByteArray(); 
			String picName = returnId + ".png";
			multipartEntity.addPart("upload", new ByteArrayBody(bitmapArry, picName));
			multipartEntity.addPart("returnId", new StringBody(returnId));
			multipartEntity.addPart("funcType", new StringBody("check_sign_yes"));
			
			// The literal "true" is sent together with the per-row detail fields built below.
			multipartEntity.addPart("isUpdateD", new StringBody("true"));
			// Each field collects one value per row followed by a comma, so all fields stay
			// aligned by row index. For example, two rows with hpId 5 and 7 give "5,7," and
			// ifEditFlg "1,1,". A null getter result is appended as the text "null". An empty list
			// leaves every field "" except that nothing is appended.
			String returndId_ = "";
			String hpId = "";
			String hpName = "";
			String slQua = "";
			String slRemain = "";

			String slReturn = "";
			String slInPackage1 = "";
			String slInPackage2 = "";
			String slIn1 = "";
			String slIn2 = "";
			String slYk = "";
			String labels1 = "";
			String labels2 = "";
			String ifEditFlg = "";
			// Any exception in this block is dropped, such as an element that is not a CxPsReturnD
			// or a null list. The request below is still sent, so a failure inside the loop sends
			// no detail parts at all.
			try{
				for(int i = 0; i < returnDList.size(); i++){
					CxPsReturnD cxPsReturnD =(CxPsReturnD) returnDList.get(i);
					returndId_ += cxPsReturnD.getReturndId() + ",";
					hpId += cxPsReturnD.getHpId() + ",";
					hpName += cxPsReturnD.getHpName() + ",";
					slQua += cxPsReturnD.getSlQua() + ",";
					slRemain += cxPsReturnD.getSlRemain() + ",";
							
					slReturn += cxPsReturnD.getSlReturn() + ",";
					slInPackage1 += cxPsReturnD.getSlInPackage1() + ",";
					slInPackage2 += cxPsReturnD.getSlInPackage2() + ",";
					slIn1 += cxPsReturnD.getSlIn1() + ",";
					slIn2 += cxPsReturnD.getSlIn2() + ",";
					slYk += cxPsReturnD.getSlYk() + ",";
					labels1 += cxPsReturnD.getLabels1() + ",";
					labels2 += cxPsReturnD.getLabels2() + ",";
					ifEditFlg += "1,";
				}
					multipartEntity.addPart("returndId", new StringBody(returndId_));
					multipartEntity.addPart("hpId", new StringBody(hpId));
					multipartEntity.addPart("hpName", new StringBody(hpName));
					multipartEntity.addPart("slQua", new StringBody(slQua));
					multipartEntity.addPart("slRemain", new StringBody(slRemain));
					 
					multipartEntity.addPart("slReturn", new StringBody(slReturn));
					multipartEntity.addPart("slInPackage1", new StringBody(slInPackage1));
					multipartEntity.addPart("slInPackage2", new StringBody(slInPackage2));
					multipartEntity.addPart("slIn1", new StringBody(slIn1));
					multipartEntity.addPart("slIn2", new StringBody(slIn2));
					multipartEntity.addPart("slYk", new StringBody(slYk));
					multipartEntity.addPart("ifEditFlg", new StringBody(ifEditFlg));
					multipartEntity.addPart("labels1", new StringBody(labels1));
					multipartEntity.addPart("labels2", new StringBody(labels2));
			}catch(Exception e){
				
			}
			HttpRequestUtil.execute(new RequestThread(url, null,
					this.getActivity(), ServerUrlUtil.getInstance()
							.getServerUrl(url), multipartEntity));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 保存车辆配送及明细
	 */
	public void saveOrUpdateAll(String url, String type,
			CxPsShip cxPsShip, List<CxPsShipD> lists, String deleteIds) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// Location goes only when IBoxPayGpsUtil.isGPS is set and the user's ifGpsOpen is 1;
		// latitude and longitude are turned into text with + "".
		if(IBoxPayGpsUtil.isGPS && ClientApplication.getUserInfo().getIfGpsOpen().intValue() == 1){
			paramList.add(new BasicNameValuePair(LabelUtil.LATITUDE,BaseActivity.getLat() + ""));  
			paramList.add(new BasicNameValuePair(LabelUtil.LONGITUDE,BaseActivity.getLng() + ""));  
			paramList.add(new BasicNameValuePair(LabelUtil.ADDRESS,BaseActivity.getAddrs()));  
		}
		paramList.add(new BasicNameValuePair("type", type));
		// ParamUtil's parameters for the order are added first, under the "cxPsShip" prefix
		// argument.
		paramList.addAll(ParamUtil.getParamList(cxPsShip, "cxPsShip"));
		
		// Linked records are sent under nested dotted names, each only when its id is non-null, so
		// an unset ck, car, line or driver sends no parameter at all.
		if (cxPsShip.getCkId() != null) {
			paramList.add(new BasicNameValuePair("cxPsShip.ck.ckId", cxPsShip
					.getCkId()));
		}
		if (cxPsShip.getCarId() != null) {
			paramList.add(new BasicNameValuePair("cxPsShip.cxBaseCar.carId",
					cxPsShip.getCarId() + ""));
		}
		if (cxPsShip.getLineId() != null) {
			paramList.add(new BasicNameValuePair("cxPsShip.cxBaseLine.lineid",
					cxPsShip.getLineId() + ""));
		}
		if (cxPsShip.getDriverId() != null) {
			paramList.add(new BasicNameValuePair("cxPsShip.TSysUserInfo.userId",
					cxPsShip.getDriverId() + ""));
		}
		// The reader id is checked with Validation.isEmpty rather than a null check, so whatever
		// that method treats as empty is left out.
		if(!Validation.isEmpty(cxPsShip.getReaderId())){
			paramList.add(new BasicNameValuePair("rfidReaderDevice.readerId",
					cxPsShip.getReaderId() + ""));
		}
		
		paramList.add(new BasicNameValuePair("isType","android"));
		// Each row repeats the same keys in a fixed order, so the n-th shipdId, hpId, hpName,
		// slPackageTxt, slQua and slJc all belong to the n-th element of lists. Null values go as
		// the text "null" through + "". The loop needs lists to be non-null.
		for (CxPsShipD cxPsShipD : lists) {
			paramList.add(new BasicNameValuePair("shipdId", cxPsShipD
					.getShipdId() + ""));
			paramList.add(new BasicNameValuePair("hpId", cxPsShipD.getHpId()
					+ ""));
			paramList.add(new BasicNameValuePair("hpName", cxPsShipD
					.getHpName() + ""));
			paramList.add(new BasicNameValuePair("slPackageTxt", cxPsShipD
					.getSlPackage() + ""));
			paramList.add(new BasicNameValuePair("slQua", cxPsShipD
					.getSlQua() + ""));
			paramList.add(new BasicNameValuePair("slJc", cxPsShipD
					.getSlJc() + ""));
			paramList.add(new BasicNameValuePair("ifEditFlg", "1"));
			// Labels are added only when the user's ifLabelRFID is 1; a null label is sent as "".
			// The setting is read again for each row.
			if (ClientApplication.getUserInfo().getIfLabelRFID().intValue() == 1) {
				paramList.add(new BasicNameValuePair("labels", cxPsShipD
						.getLabels() != null ? cxPsShipD.getLabels() : ""));
			}
		}
		// deleteIds is sent exactly as given, after all the rows.
		paramList.add(new BasicNameValuePair("deleteIds", deleteIds));
		
		super.request(url, paramList, CxPsShip.class);
	}

	/**
	 * 删除车辆配送
	 * 
	 * @param shipId
	 */
	public void deleteCxPsShip(String shipId) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// kcIfCheck "0" is sent only when the user's setting equals "0". For any other value,
		// including null (which "0".equals tolerates), the parameter is left out.
		if("0".equals(ClientApplication.getUserInfo().getKcIfCheck())){//不使用库存验证
			paramList.add(new BasicNameValuePair("kcIfCheck", "0"));
		}
		paramList.add(new BasicNameValuePair("shipId", shipId));
		// No reply class is bound for the delete.
		super.request(CXPSSHIP_DELETE, paramList, null);
	}
	/**
	 * 下线
	 * @param shipId
	 */
	public void updateOffPs(String shipId) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("shipId", shipId));
		// The request key is a literal here rather than one of the class constants.
		super.request("cxPsShip_updateOffPs", paramList, null);
	}

	/**
	 * 获取默认配送线路
	 */
	public void getDefaultLine() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// funcType selects the default-line query on the kcLine_list key, and the reply is bound
		// to CxBaseLine.
		paramList.add(new BasicNameValuePair("funcType", "getDefaultLine"));
		super.request("kcLine_list", paramList, CxBaseLine.class);
	}

	/**
	 * 验证是否拥有查询权限
	 */
	public void HavePurviewUser(String url) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The url is sent as a parameter value for the permission check, not used as the request
		// address.
		paramList.add(new BasicNameValuePair("url", url));
		super.request(CXPSSHIP_HAVEPURVIEWUSER, paramList, TSysUserInfo.class);
	}

	public void VerifyPwd(String userId, String pwd) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The fixed type verifyPwd travels with userId and pwd, and the reply is bound to
		// TSysUserInfo.
		paramList.add(new BasicNameValuePair("type", "verifyPwd"));
		paramList.add(new BasicNameValuePair("userId", userId));
		paramList.add(new BasicNameValuePair("pwd", pwd));
		super.request(CXPSSHIP_VERIFYPWD, paramList, TSysUserInfo.class);
	}
	/**
	 * 车辆配送获取带签名配送单图片
	 */
	public void getSignNameShipImg(String url,String name) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// FileUtil builds a local path from "shipImg" and the name. That path goes where the
		// upload methods pass a server address, with the RefreshUI in place of the activity and an
		// empty parameter list.
		String localPath = FileUtil
				.getSignImagePath("shipImg", name);
		HttpRequestUtil.execute(new RequestThread(url, null,
				this.getRefreshUI(), localPath, paramList));
	}
	
	/**
	 * 车辆配送获取带签名退货单图片
	 * @param url
	 * @param id
	 */
	public void getSignNameReturnImg(String url,String id) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// Same as getSignNameShipImg, with "returnImg" and the id forming the local path.
		String localPath = FileUtil
				.getSignImagePath("returnImg", id);
		HttpRequestUtil.execute(new RequestThread(url, null,
				this.getRefreshUI(), localPath, paramList));
	}
}

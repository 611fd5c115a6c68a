/*
 * Builds request parameter lists for delivery-ship operations and hands each one to the inherited
 * request, with a request key and, for some requests, the entity class for the result. The methods
 * here only assemble name/value pairs; sending the request and handling the result happen in
 * BaseService. The upload and save methods flatten a ship header and its detail rows into one
 * list, with header fields under the cxPsShip prefix.
 */
package com.alterel.bussiness_offline_ps.cxpsship.service;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsShipOnOfflineServiceImpl extends BaseService<CxPsShip> {

	public CxPsShipOnOfflineServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * Request keys passed to request; CXPSSHIPD_DETAIL_LIST is declared further down.
	 */
	public static final String CXPSSHIP_LIST = "cxpsship_list";
	public static final String CXPSSHIPD_LOAD_DETAIL_LIST = "cxpsshipd_load_list";
	public final String CXPSSHIP_DELETE = "cxpsship_delete";
	public static final String CXPSSHIP_HAVEPURVIEWUSER = "havepurviewuser";
	public static final String CXPSSHIP_VERIFYPWD = "verifypwd";

	public void getCxPsShip() {
		// INFO 获取数据
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Asks for a page of 10 ships with no filters.
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(CXPSSHIP_LIST, params, CxPsShip.class);
	}

	public void getCxPsShipAll(String driverName, String status, String startDateBase,
			String endDateBase) {
		// INFO 获取全部数据
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("driverName", driverName));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		// The owning activity must be a PageActivity, or the cast throws ClassCastException; it
		// supplies the page to fetch.
		params.add(new BasicNameValuePair("current_page", "" + ((PageActivity) getActivity()).getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(CXPSSHIP_LIST, params, CxPsShip.class);
	}
	
	public static final String CXPSSHIPD_DETAIL_LIST = "cxpsshipd_list";
	public void getShipData(String shipData, String ckInId) {
		// INFO 获取配送单及货品信息
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("shipId", shipData));
		params.add(new BasicNameValuePair("ckInId", ckInId));
		// Sent under the literal key getShipData with no result class; shipData carries the ship
		// id.
		super.request("getShipData", params, null);
	}
	
	public void getCxPsShipDs(String shipId) {
		// INFO 获取配送单子表数据
		List<NameValuePair> params = new ArrayList<NameValuePair>();				
		params.add(new BasicNameValuePair("shipId", shipId));
		super.request(CXPSSHIPD_DETAIL_LIST, params, CxPsShipD.class);
	}
	
	public void loadDetailData(String lineId) {
		//INFO 装载汽车上货品
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lineId", lineId));
		super.request(CXPSSHIPD_LOAD_DETAIL_LIST, params, CxPsShipD.class);
	}
	
	public void uploadOfflineCxPsShipData(CxPsShip shipData, List<CxPsShipD> shipds){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Header fields go under the cxPsShip prefix, and each detail row's fields are appended
		// with no prefix, one group per row in list order.
		list.addAll(ParamUtil.getParamList(shipData, "cxPsShip"));
		for(CxPsShipD shipd : shipds){
			list.addAll(ParamUtil.getParamList(shipd, null));
		}
		super.request("upload_cxpsship_data", list, null);
	}
	
	/**
	 * @Description 保存配送单信息
	 * @param url url类型
	 * @param type type类型
	 * @param cxPsShip 配送单信息
	 * @param cxPsShipds 配送单相关子表信息
	 * @param deleteIds 删除的子表id
	 */
	public void saveOrUpdateAll(String url, String type, CxPsShip cxPsShip, List<CxPsShipD> cxPsShipds, String deleteIds) {		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("type", type));
		
		params.addAll(ParamUtil.getParamList(cxPsShip, "cxPsShip"));
		
		// Related ids are also sent under nested names, each one only when it is present.
		if(cxPsShip.getCkId() != null){
			params.add(new BasicNameValuePair("cxPsShip.ck.ckId", cxPsShip.getCkId()));
		}
		
		if(cxPsShip.getCarId() != null){
			params.add(new BasicNameValuePair("cxPsShip.cxBaseCar.carId", cxPsShip.getCarId() + ""));
		}
		
		if(cxPsShip.getLineId() != null){
			params.add(new BasicNameValuePair("cxPsShip.cxBaseLine.lineid", cxPsShip.getLineId() + ""));
		}
		
		if(cxPsShip.getDriverId() != null){
			params.add(new BasicNameValuePair("cxPsShip.TSysUserInfo.userId", cxPsShip.getDriverId() + ""));
		}
		
		
		params.add(new BasicNameValuePair("isType", "android"));
		// Each detail row adds the same five names in the same order, so the nth value of each
		// name belongs to the nth row. A null field is sent as the text "null" because of the
		// string concatenation.
		for(CxPsShipD shipd : cxPsShipds){
			params.add(new BasicNameValuePair("shipdId", shipd.getShipdId() + ""));
			params.add(new BasicNameValuePair("hpId", shipd.getHpId() + ""));
			params.add(new BasicNameValuePair("slPackageTxt", shipd.getSlPackage() + ""));
			params.add(new BasicNameValuePair("slQua", shipd.getSlQua() + ""));
			params.add(new BasicNameValuePair("ifEditFlg", "1"));
			
		}
		params.add(new BasicNameValuePair("deleteIds", deleteIds));
		super.request(url, params, CxPsShip.class);
	}
	
	/**
	 * 删除
	 */
	public void deleteCxPsShip(CxPsShip cxPsShip) {		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// kcIfCheck is sent only when the logged-in user's setting is "0".
		if("0".equals(ClientApplication.getUserInfo().getKcIfCheck())){
			params.add(new BasicNameValuePair("kcIfCheck", "0"));
		}
		// A ship not marked online is identified by appShipId and an online ship by shipId; both
		// values come from getShipId.
		if (!cxPsShip.isIfOnline()) {
			params.add(new BasicNameValuePair("appShipId", cxPsShip.getShipId()));
		}else{
			params.add(new BasicNameValuePair("shipId", cxPsShip.getShipId()));
		}
		
		super.request(CXPSSHIP_DELETE, params, null);
	}
	
	public void getDefaultLine() {
	    //INFO 获取用户对应线路信息
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    // Routed through kcLine_list, with funcType selecting the default-line lookup.
	    params.add(new BasicNameValuePair("funcType","getDefaultLine"));
	    super.request("kcLine_list",params,CxBaseLine.class);
		
	}
	
	public void HavePurviewUser(String url){
		//INFO 查询是否有权限用件人
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Looks up users by the given url, and the result is parsed as TSysUserInfo.
			params.add(new BasicNameValuePair("url",url));
			super.request(CXPSSHIP_HAVEPURVIEWUSER, params, TSysUserInfo.class);	
	}
	
	public void VerifyPwd(String userID,String pwd){
		//INFO 验证用户密码
		List<NameValuePair> params = new ArrayList<NameValuePair>();				
		// Sends type verifyPwd with the user id and password, and the result is parsed as
		// TSysUserInfo.
		params.add(new BasicNameValuePair("type", "verifyPwd"));
		params.add(new BasicNameValuePair("userId", userID));
		params.add(new BasicNameValuePair("pwd", pwd));
		super.request(CXPSSHIP_VERIFYPWD, params, TSysUserInfo.class);	
	}

}

/*
 * Builds name/value parameter lists for delivery-return requests and hands each to the inherited
 * request call under a URL name, together with the entity class the reply should be read into.
 * Saving and submitting share the "delireturn_saveOrUpdate" name and differ by the "type" value
 * and by which fields are sent. Most requests take the user id from the owning activity's user
 * info, so that activity needs a loaded user before they are called. doMyExcute skips the
 * inherited call and starts a RequestThread directly, looking up the server URL by the same name.
 */
package com.alterel.bussiness_offline.cxps.delivery.server;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturnD;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CXServiceImpl extends BaseService {

	public CXServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * A null list is replaced by an empty one, so RequestThread always gets a list. The name
	 * serves both as the request key and as the key for the ServerUrlUtil lookup.
	 */
	public void doMyExcute(String urlName, List<NameValuePair> list, Class entityClass){
		if(list == null){
			list = new ArrayList<NameValuePair>();
		}
		HttpRequestUtil.execute(new RequestThread(urlName, entityClass, getActivity(), 
				ServerUrlUtil.getInstance().getServerUrl(urlName), list));
	}
	 
	public static final String URL_NAME_DELIRETURN_LIST = "delireturn_list";
	/**
	 * Asks for the detail rows of one return ("funcType" = "getDetail"); the reply is read as
	 * CxPsReturnD.
	 */
	public void requestDeliReturnDList(String returnId) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("funcType", "getDetail"));
		list.add(new BasicNameValuePair("returnId", returnId));
		super.request(URL_NAME_DELIRETURN_LIST, list, CxPsReturnD.class);
	}
	
	public static final String URL_NAME_DELIRETURN_SAVEORUPDATE = "delireturn_saveOrUpdate";
	/**
	 * Header fields come from ParamUtil under the "cxPsReturn" prefix, then the nested id keys are
	 * added by hand. The store, car and line ids are dereferenced with toString, so a null one
	 * throws NullPointerException; only shipId falls back to "". For each detail row the same
	 * twelve keys are appended, so two rows send two "hpId", two "slQua" and so on, matched by
	 * position. An empty detail list sends only the header and deleteIds; a null one throws.
	 */
	public void requestSaveOrUpdateDeliReturn(String type, CxPsReturn cxPsReturn, List<CxPsReturnD> cxPsReturnDs, String deleteIds) {
		List<NameValuePair> list = ParamUtil.getParamList(cxPsReturn, "cxPsReturn");
		list.add(new BasicNameValuePair("userId", getActivity().getUserInfo().getUserId()));
		list.add(new BasicNameValuePair("type", type));
		list.add(new BasicNameValuePair("cxPsReturn.ckInHS.ckId", cxPsReturn.getCkInHSId().toString()));
		list.add(new BasicNameValuePair("cxPsReturn.ckInSY.ckId", cxPsReturn.getCkInSYId().toString()));
		list.add(new BasicNameValuePair("cxPsReturn.cxBaseCar.carId", cxPsReturn.getCarId().toString()));
		list.add(new BasicNameValuePair("cxPsReturn.cxBaseLine.lineid", cxPsReturn.getLineid().toString()));
		list.add(new BasicNameValuePair("cxPsReturn.cxPsShip.shipId", cxPsReturn.getShipId()==null ? "" : cxPsReturn.getShipId().toString()));		
		for(CxPsReturnD cxPsReturnD : cxPsReturnDs){
			list.add(new BasicNameValuePair("hpId", cxPsReturnD.getHpId().toString()));
			list.add(new BasicNameValuePair("ifEditFlg", "1"));
			list.add(new BasicNameValuePair("longTitle", cxPsReturnD.getHpName()));
			// A row without an id is sent with an empty "returndId".
			list.add(new BasicNameValuePair("returndId", cxPsReturnD.getReturndId()==null ? "" : cxPsReturnD.getReturndId().toString()));
			list.add(new BasicNameValuePair("slIn1", String.valueOf(cxPsReturnD.getSlIn1())));
			list.add(new BasicNameValuePair("slInPackage1", String.valueOf(cxPsReturnD.getSlInPackage1())));
			list.add(new BasicNameValuePair("slIn2", String.valueOf(cxPsReturnD.getSlIn2())));
			list.add(new BasicNameValuePair("slInPackage2", String.valueOf(cxPsReturnD.getSlInPackage2())));
			list.add(new BasicNameValuePair("slQua", String.valueOf(cxPsReturnD.getSlQua())));
			list.add(new BasicNameValuePair("slRemain", String.valueOf(cxPsReturnD.getSlRemain())));
			list.add(new BasicNameValuePair("slReturn", String.valueOf(cxPsReturnD.getSlReturn())));
			list.add(new BasicNameValuePair("slYk", String.valueOf(cxPsReturnD.getSlYk())));
		}
		list.add(new BasicNameValuePair("deleteIds", deleteIds));
		super.request(URL_NAME_DELIRETURN_SAVEORUPDATE, list, CxPsReturn.class);
	}
	
	/**
	 * Path patterns ending in "*", one each for save, submit, check and return.
	 */
	public static final String RIGHT_SAVE = "/cx/cxPsReturn!update.action*";
	public static final String RIGHT_SUBMIT = "/cx/cxPsReturn!submit.action*";
	public static final String RIGHT_CHECK = "/cx/cxPsReturn!check.action*";
	public static final String RIGHT_RETURN = "/cx/cxPsReturn!return.action*";
	/**
	 * Reuses the save URL name but sends only the type, user, return id and reason, so the header
	 * and rows are not sent again.
	 */
	public void requestSubmitDeliReturn(String type, String returnId, String returnReason) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("type", type));
		list.add(new BasicNameValuePair("userId", getActivity().getUserInfo().getUserId()));
		list.add(new BasicNameValuePair("cxPsReturn.returnId", returnId));
		list.add(new BasicNameValuePair("cxPsReturn.returnReason", returnReason));
		super.request(URL_NAME_DELIRETURN_SAVEORUPDATE, list, CxPsReturn.class);
	}	
	
	public void requestIfGetCheckRights() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userId", getActivity().getUserInfo().getUserId()));
		// Passes null as the entity class, unlike the other requests here.
		super.request("ifGetCheckRights", list, null);
	}
	
	 
	public static final String CXPSSHIP_HAVEPURVIEWUSER = "havepurviewuser";
	/**
	 * Sends the path and the org id under the lowercase key "orgid"; the reply is read as
	 * TSysUserInfo.
	 */
	public void OfflineHavePurviewUser(String url, String orgId){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("url", url));
		list.add(new BasicNameValuePair("orgid", orgId));
		super.request(CXPSSHIP_HAVEPURVIEWUSER, list, TSysUserInfo.class);
	}
	
	public static final String CXPSSHIP_VERIFYPWD = "verifypwd";
	/**
	 * Sends type "verifyPwd" with the given user id and password; the reply is read as
	 * TSysUserInfo.
	 */
	public void VerifyPwd(String userID, String pwd){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("type", "verifyPwd"));
		list.add(new BasicNameValuePair("userId", userID));
		list.add(new BasicNameValuePair("pwd", pwd));
		super.request(CXPSSHIP_VERIFYPWD, list, TSysUserInfo.class);
	}
}

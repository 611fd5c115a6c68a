/*
 * Builds request parameters for transfer order screens and hands them to BaseService.request,
 * along with a URL name key and the entity class the results map to. Every request method clears
 * and refills one shared params list, so each call replaces the previous call's parameters on the
 * same instance. Status codes are public constants, and status_type maps each one to a text key.
 * doMyExcute bypasses request and runs a RequestThread directly with a list supplied by the
 * caller.
 */
package com.alterel.bussiness.kc.kcmove.service;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMove;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMoveD;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcMoveService extends BaseService {

	/**
	 * These keys name server endpoints; doMyExcute shows they are turned into URLs through
	 * ServerUrlUtil.
	 */
	public static final String URL_NAME_KCMOVE_LIST = "kcmove_list";
	public static final String URL_NAME_KCMOVE_DELETE = "kcmove_delete";
	public static final String URL_NAME_KCMOVED_LIST = "kcmoved_list";
	
	public static final String URL_NAME_KCMOVE_CONTENT = "kcmove_content";
	public static final String URL_NAME_SAVEORUPDATEDATA = "kcmove_save";
	public static final String URL_NAME_SAVEORUPDATEDATA_D = "kcmoveD_save";
	
	public static final Integer STATUS_SAVE = 0;   //保存
	public static final Integer STATUS_SUBMIT = 1; //提交
	public static final Integer STATUS_CHECKYES = 9; //确认
	public static final Integer STATUS_CHECKNO = -9; //驳回
	public static final Integer STATUS_RETURN = -1; //退回
	
	public static final String URL_NAME_CK_LIST = "ck_list"; //出库仓库和入库仓库
	
	/**
	 * A public static map, filled once when the class loads. Any code outside the five, such as 2,
	 * looks up as null.
	 */
	public static Map<Integer,String> status_type = new HashMap<Integer, String>();
    static{
    	status_type.put(STATUS_SAVE, "save");
    	status_type.put(STATUS_SUBMIT, "submit");
    	status_type.put(STATUS_CHECKYES, "check_yes");
    	status_type.put(STATUS_CHECKNO, "check_no");
    	status_type.put(STATUS_RETURN, "return");
    }
	
	/**
	 * Each request method passes this same list object to request, so the next call's clear()
	 * rewrites it.
	 */
	List<NameValuePair> params = new ArrayList<NameValuePair>();;
	
	public KcMoveService(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * 调拨单列表
	 */
	public void requestSearchKcKcMoveList(String moveCode,String status,String startDate,String endDate,int page,int pageSize){
		params.clear();
		params.add(new BasicNameValuePair("moveCode", moveCode));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("startDateBase", startDate));
		params.add(new BasicNameValuePair("endDateBase", endDate));
		// Page numbers are sent as decimal strings; for example, page 2 with pageSize 20 sends
		// current_page=2 and items_per_page=20.
		params.add(new BasicNameValuePair("current_page", page + ""));
		params.add(new BasicNameValuePair("items_per_page", pageSize + ""));
		super.request(URL_NAME_KCMOVE_LIST, params, KcKcMove.class);
	}
	
	/**
	 * 删除/取消 调拨单
	 */
	public void requestDeleteKcKcMove(String moveId){
		params.clear();
		params.add(new BasicNameValuePair("moveId", moveId));
		// kcIfCheck=0 is added only when the user's setting is exactly "0". Any other value, null
		// included, leaves the parameter out. Unlike the list requests, this call passes null as
		// the result class.
		if("0".equals(ClientApplication.getUserInfo().getKcIfCheck())){
			params.add(new BasicNameValuePair("kcIfCheck", "0"));
		}		
		super.request(URL_NAME_KCMOVE_DELETE, params, null);
		
	}
	
	/**
	 *  调拨单明细列表
	 */
	public void requestSearchKcKcMoveDList(String hpName,String startDate, String endDate,int page,int pageSize) {
		params.clear();
		params.add(new BasicNameValuePair("hpName", hpName));
		params.add(new BasicNameValuePair("startDateBase", startDate));
		params.add(new BasicNameValuePair("endDateBase", endDate));
		params.add(new BasicNameValuePair("current_page", page + ""));
		params.add(new BasicNameValuePair("items_per_page", pageSize + ""));
		super.request(URL_NAME_KCMOVED_LIST, params, KcKcMoveD.class);
	}

	/**
	 * 获取调拨单下货品明细列表
	 * @param moveId
	 */
	public void requestKcKcMoveContentList(String moveId) {
		params.clear();
		params.add(new BasicNameValuePair("moveId", moveId));
		super.request(URL_NAME_KCMOVE_CONTENT, params, KcKcMoveD.class);
		
	}
	
	/**
	 * 按给定参数直接执行请求
	 * 
	 * @param urlName
	 * @param params
	 * @param clazz
	 */
	public void doMyExcute(String urlName, List<NameValuePair> params,
			Class clazz) {
		// The params argument shadows the field, so the shared list is not touched here.
		HttpRequestUtil.execute(new RequestThread(urlName, clazz, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(urlName), params));
	}
	
	/**
     * 请求获取 出库仓库和入库仓库项（需要符合复用CkInfo类的属性名要求）
     */
	public void requestGetEntityOptions(){
		// The list is cleared so nothing from an earlier call is sent; this request carries no
		// parameters.
		params.clear();
		super.request(URL_NAME_CK_LIST, params, CkInfo.class);
	}

}

/*
 * Builds name-value parameter lists for the server requests that manage lines, their customers and
 * their goods, and passes each list to the inherited request method along with a URL key and the
 * entity class the reply should be parsed into. The only state is the activity handed to the
 * constructor; the goods-list method casts it to PageActivity to read the current page. doMyExcute
 * is the exception: it does not go through the inherited request, but resolves the server URL from
 * the action name itself and runs a RequestThread directly.
 */
package com.alterel.bussiness.kc.kclinemanage.service;

import com.alterel.bussiness.cx.cxpsship.entity.CxBaseLineKh;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLineHp;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcLineService extends BaseService<CxBaseLine>{

	public static final String URL_NAME_KCLINE_LIST = "kcLine_list";
	public static final String URL_NAME_KCLINE_DELETE = "kcLine_delete";
	public static final String URL_NAME_KCLINE_SAVEORUPDATE = "kcLine_saveOrUpdate";
	public static final String URL_NAME_KCLINEKH_SELECTABLE = "kcLineKh_selectable";
	public static final String URL_NAME_KCLINEKH_SELECTED = "kcLineKh_selected";

	public KcLineService(BaseActivity activity) {
		super(activity);
	}

	/**
	 * @param lineName
	 * @param stopIf
	 * @param currentPage
	 */
	public void requestKcLineList(String lineName, String stopIf, int currentPage){
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("linename", lineName));
		paramList.add(new BasicNameValuePair("STOP_IF", stopIf));
		paramList.add(new BasicNameValuePair("current_page", "" + currentPage));
		// The line list asks for 20 rows per page, while the goods list below asks for 10.
		paramList.add(new BasicNameValuePair("items_per_page", "20"));
		super.request(URL_NAME_KCLINE_LIST, paramList, CxBaseLine.class);
	}

	public void requestDeleteKcLine(String lineId){
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("lineid", lineId));
		// A null class is passed because the delete reply carries no entity list.
		super.request(URL_NAME_KCLINE_DELETE, paramList, null);
	}

	public void requestSaveOrUpdateKcLine(CxBaseLine line){
		List<NameValuePair> paramList = ParamUtil.getParamList(line, "cxBaseLine");
		// getCarId() must not be null, or toString() throws before any request is sent.
		paramList.add(new BasicNameValuePair("cxBaseLine.cxBaseCar.carId",line.getCarId().toString()));
		paramList.add(new BasicNameValuePair("cxBaseLine.TSysUserInfo.userId", line.getUserId()));
		// The customer, removed-id and added-id strings are sent exactly as the entity holds them,
		// with no joining done here.
		paramList.add(new BasicNameValuePair("cxBaseLineKh", line.getCxBaseLineKh()));
		paramList.add(new BasicNameValuePair("delIds", line.getDelIds()));
		paramList.add(new BasicNameValuePair("addIds", line.getAddIds()));
		// saveLineII is sent with the constant value true on every save.
		paramList.add(new BasicNameValuePair("saveLineII", "true"));
		super.request(URL_NAME_KCLINE_SAVEORUPDATE, paramList, CxBaseLine.class);
	}

	/**
	 * 与请求线路客户信息
	 */
	public void requestLineKhSelectableList(String lineId){
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("lineid", lineId));
		super.request(URL_NAME_KCLINEKH_SELECTABLE, paramList, CxBaseLineKh.class);
	}

	/**
	 * 与请求线路客户信息
	 */
	public void requestLineKhSelectedList(String lineId){
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("lineid", lineId));
		// Unlike the selectable-customer request, this one also sends noPage=yes.
		paramList.add(new BasicNameValuePair("noPage", "yes"));
		super.request(URL_NAME_KCLINEKH_SELECTED, paramList, CxBaseLineKh.class);
	}
	
	/**
	 * 通用请求
	 * 
	 * @param action
	 * @param nameValuePairs
	 * @param clazz
	 */
	public void doMyExcute(String action, List<NameValuePair> nameValuePairs,
			Class clazz) {
		// A null list is replaced by an empty one, so RequestThread always receives a list.
		if (nameValuePairs == null) {
			nameValuePairs = new ArrayList<NameValuePair>();
		}
		// The action name serves two purposes: it identifies the request and it is the key used to
		// look up the server URL.
		RequestThread requestThread = new RequestThread(action, clazz,
				getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(action), nameValuePairs);
		HttpRequestUtil.execute(requestThread);
	}
	
	//========================================线路货品相关请求=======================================
	/**
	 * 获取货品列表
	 * @param urlName
	 */
	public void getKcLineHpList(String urlName,String lineId,String hpName){
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("lineid",lineId));
		paramList.add(new BasicNameValuePair("hpCode",hpName));
		// This cast throws ClassCastException unless the service was built with a PageActivity.
		// The page number is read at call time.
		paramList.add(new BasicNameValuePair("current_page",""+((PageActivity)getActivity()).getCurrentPage()));
		paramList.add(new BasicNameValuePair("items_per_page","10"));
		super.request(urlName, paramList, CxBaseLineHp.class);
	}
	
	/**
	 * 保存或更新
	 */
	public void saveOrUpdateAll(String urlName,String pkId,List<CxBaseLineHp> updateList,List<CxBaseLineHp> delteList){
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// updateList must not be null, because the for-each would throw. Each row adds one
		// linehpIdArr and one hpIdArr pair in the same order, so the two arrays line up by
		// position.
		for (CxBaseLineHp cxBaseLineHp : updateList) {
			paramList.add(new BasicNameValuePair("linehpIdArr",
					cxBaseLineHp.getLinehpId()==null?"":cxBaseLineHp.getLinehpId().toString()));
			paramList.add(new BasicNameValuePair("hpIdArr",cxBaseLineHp.getHpId()));
		}
		paramList.add(new BasicNameValuePair("pkId",pkId));
		paramList.add(new BasicNameValuePair("saveType", "loadSave"));
		
		// The ids to delete are joined with commas. For example, ids 5 and 9 become "5,9", and a
		// null or empty list sends "".
		String delIds = "";
		if(!Validation.isEmptyList(delteList)){
			for (CxBaseLineHp cxBaseLineHp : delteList) {
				// Only the first id is added without a leading comma, because delIds is still
				// empty at that point.
				if("".equals(delIds)){
					delIds += cxBaseLineHp.getLinehpId();
				}else{
					delIds += "," + cxBaseLineHp.getLinehpId();
				}
			}
		}
		paramList.add(new BasicNameValuePair("deleteIds",delIds));
		super.request(urlName, paramList, CxBaseLineHp.class);
	}
	
}

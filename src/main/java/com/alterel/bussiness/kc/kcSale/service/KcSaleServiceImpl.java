/*
 * Builds form-style parameter lists for sales, delivery and logistics queries and passes each list
 * with a path key and a result class to the inherited request method. Most list queries read the
 * current page from the hosting activity and fix the page size at 10, so they must run inside a
 * PageActivity. The two dictionary lookups need no paging and work from any activity. doMyExcute
 * skips request and starts a RequestThread itself, with the URL looked up from the same path key.
 */
package com.alterel.bussiness.kc.kcSale.service;

import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.system.param.entity.TSysParam;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 销售参数实现类
 */
public class KcSaleServiceImpl extends BaseService{

	
	public KcSaleServiceImpl(BaseActivity mActivity) {
		super(mActivity);
	}
	
	/**
	 * Replaces a null parameter list with an empty one so the thread always gets a list. The path
	 * key picks the server URL through ServerUrlUtil and is also handed to the thread along with
	 * voClass.
	 */
	public void doMyExcute(String pathKey,List<NameValuePair>valuePairs,Class voClass) {
    	//参数
    	valuePairs = valuePairs==null?new ArrayList<NameValuePair>():valuePairs;
    	//执行线程
    	HttpRequestUtil.execute(new RequestThread(pathKey,voClass, getActivity(), ServerUrlUtil.getInstance().getServerUrl(pathKey), valuePairs));
    }
    
	/**
	 * 获取订单列表信息
	 * @param wldwName
	 * @param startDateBase
	 * @param endDateBase
	 */
	public void getOrderList(String wldwName,String startDateBase,String endDateBase) {
		// The fixed status "9" limits results to one status; the caller's wldwName is sent under
		// the key "wldwId".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("status", "9"));//默认审核的
		params.add(new BasicNameValuePair("wldwId", wldwName));
		params.add(new BasicNameValuePair("type","select"));
		
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		//分页处理
		params.add(new BasicNameValuePair("current_page", ""+((PageActivity)getActivity()).getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		
		// The path key picks the endpoint and KcSaleOrderInfo is the class the response is read
		// into.
		request("kcsaleorder_list", params, KcSaleOrderInfo.class);
	}
	
	/**
	 * 获取销售信息
	 * @param wldwName
	 * @param startDateBase
	 * @param endDateBase
	 */
	public void getSaleList(String wldwName,String startDateBase,String endDateBase) {
		// Sends the same fields as getOrderList; only the path key and the result class differ.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("status", "9"));//默认审核的
		params.add(new BasicNameValuePair("wldwId", wldwName));
		params.add(new BasicNameValuePair("type","select"));
		
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		//分页处理
		params.add(new BasicNameValuePair("current_page", ""+((PageActivity)getActivity()).getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		
		request("kcsalesale_list", params, KcSaleSaleInfo.class);
	}
	
	/**
	 * 根据类型划分动作
	 * @param type
	 * @param status
	 * @param startDateBase
	 * @param endDateBase
	 * @param wldwName
	 * @param hpName
	 * @param classObj
	 */
	public void getDList(String type,String status,String startDateBase,String endDateBase,String wldwName,String hpName,Class classObj) {
		// Here type is not a form field but the path key passed to request, and status is sent
		// unchanged, so the caller chooses both the endpoint and the result class.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("wldwName", wldwName));
		params.add(new BasicNameValuePair("hpName", hpName));
		//分页处理
		params.add(new BasicNameValuePair("current_page", ""+((PageActivity)getActivity()).getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		
		request(type, params, classObj);
	}
	
	/**
	 * 获取KC_DELIVERY_KIND参数字典
	 */
	public void getDeliveryKindNameList() {
		// No paging fields and no activity cast, so this lookup can run from any activity.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("funcType", "KC_DELIVERY_KIND"));
		request("kcsaleorder_deliveryKind", params, TSysParam.class);
	}
	
	/**
	 * 获取KC_FREIGHT_KIND参数字典
	 */
	public void getFreightKindNameList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("funcType", "KC_FREIGHT_KIND"));
		request("kcsaleorder_freightKind", params, TSysParam.class);
	}
	
	/**
	 * 获取未录入物流的列表信息
	 * @param type
	 * @param sscode
	 * @param startDateBase
	 * @param endDateBase
	 * @param wldwName
	 * @param classObj
	 */
	public void getNoWlList(String type,String sscode,String startDateBase,String endDateBase,String wldwName,Class classObj) {
		// The type argument is used only as the path key, while the form field "type" is always
		// "wlNoInput".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "wlNoInput"));
		params.add(new BasicNameValuePair("sscode", sscode));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("wldwName", wldwName));
		//分页处理
		params.add(new BasicNameValuePair("current_page", ""+((PageActivity)getActivity()).getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		
		request(type, params, classObj);
	}
	
	/**
	 * 获取已录入物流的列表信息
	 * @param wlBillNo
	 * @param wlName
	 * @param startDateBase
	 * @param endDateBase
	 * @param wldwName
	 * @param classObj
	 */
	public void getWlList(String wlBillNo,String wlName,String startDateBase,String endDateBase,String wldwName,Class classObj) {
		// Unlike getNoWlList, the path key is fixed and the form field "type" is "wlInput"; only
		// the result class comes from the caller.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "wlInput"));
		params.add(new BasicNameValuePair("wlBillNo", wlBillNo));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("wlName", wlName));
		params.add(new BasicNameValuePair("wldwName", wldwName));
		//分页处理
		params.add(new BasicNameValuePair("current_page", ""+((PageActivity)getActivity()).getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		
		request("kcsalesaleWl_list", params, classObj);
	}
	
}

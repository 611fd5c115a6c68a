/*
 * Sends the payment-order requests of this module to the server, each named by an action string
 * that also picks the server URL or request path. Lookups and deletes wrap a RequestThread built
 * from the constructor's activity and run it through HttpRequestUtil, while saving, listing,
 * returning and checking build name-value lists and go through the inherited request method. The
 * class passed with each call is the type the reply is parsed into. The two list queries read the
 * current page from the activity, so they need a PageActivity.
 */
package com.alterel.bussiness.cw.cwpaypay.service;

import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwpaypay.entity.CwPayPay;
import com.alterel.bussiness.cw.cwpaypay.entity.CwPayPayD;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.common.util.ParamUtil;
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

public class CwServiceImpl extends BaseService{

	public CwServiceImpl(BaseActivity activity) {
		super(activity);
	}
	/**
	 * 获取供应商列表
	 */
	public void getGYSList(String act) {
		// No parameters are sent, so the reply holds the full supplier list, parsed as KcBaseGys.
		HttpRequestUtil.execute(new RequestThread(act, KcBaseGys.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl(act)));
	}	
	/**
	 * 获取单据列表
	 */
	public void getDJList(String act,List<NameValuePair> params) {
		HttpRequestUtil.execute(new RequestThread(act, CwDj.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl(act),params));
	}	
	/**
	 * 执行请求，结果按指定类型解析
	 */
	public void doMyExcute(String act,List<NameValuePair> params,Class clazz) {
		// Lets the caller pick the reply type, for actions that the fixed-type methods here do not
		// cover.
		HttpRequestUtil.execute(new RequestThread(act, clazz, getActivity(), ServerUrlUtil.getInstance().getServerUrl(act),params));
	}	
	/**
	 * 删除
	 */
	public void delete(String act,List<NameValuePair> params) {
		// No result class is given, unlike the other RequestThread calls here, because a delete
		// returns no entity to parse.
		HttpRequestUtil.execute(new RequestThread(act,null, getActivity(), ServerUrlUtil.getInstance().getServerUrl(act),params));
	}
	
	
	
	/**
	 * 保存或修改
	 */
	public void requestSaveOrUpdateAll(String act,CwPayPay entity,List<CwPayPayD> details,String deleteIds) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The header's fields are flattened under the "cwPayPay" prefix. The supplier id is then
		// added under its own nested key, "cwPayPay.kcBaseGys.wldwId".
		params.addAll(ParamUtil.getParamList(entity, "cwPayPay"));
		params.add(new BasicNameValuePair("cwPayPay.kcBaseGys.wldwId",entity.getWldwId()));
		// Each detail adds the same five keys, so the server gets repeated values that line up by
		// position: two details give two "djId" values and two "jeThis" values, in list order. An
		// empty list sends only the header and deleteIds.
		for (CwPayPayD detail : details) {
			// String concatenation turns a null djId into the text "null". A null did, by
			// contrast, is sent as an empty string.
			params.add(new BasicNameValuePair("djId",""+detail.getDjId()));
			params.add(new BasicNameValuePair("did",(detail.getDid()==null?"":detail.getDid().toString())));
			params.add(new BasicNameValuePair("jeThis",""+detail.getJeThis()));
			params.add(new BasicNameValuePair("djKind",""+detail.getDjKind()));
			params.add(new BasicNameValuePair("remark",""));
		}
		// Added once, after all detail rows, no matter how many details there are.
		params.add(new BasicNameValuePair("deleteIds",deleteIds));
		super.request(act, params, CwPayPay.class);
	}
	
	/**
	 * 获取付款明细列表
	 */
	public void getDList(String status,String startDate,String endDate,String wldwName){
		// The paging step casts the activity to PageActivity, so calling this from any other
		// activity type throws ClassCastException.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		//开单状态
		list.add(new BasicNameValuePair("status",status));
		//开单起始时间
		list.add(new BasicNameValuePair("startDate",startDate));
		//开单结束时间
		list.add(new BasicNameValuePair("endDate",endDate));
		//查询关键字
		list.add(new BasicNameValuePair("wldwName",wldwName));
		//分页参数
	    list.add(new BasicNameValuePair("current_page", ""+((PageActivity)getActivity()).getCurrentPage()));
		// The page size is fixed at 10 rows. The page number comes from the activity on the line
		// above.
		list.add(new BasicNameValuePair("items_per_page", "10"));
		// Uses the same filters as getList but asks for detail rows, parsed as CwPayPayD.
		super.request("cwPayPayDetail_list", list, CwPayPayD.class);
	}
	
	
	
	/**
	 * 获取付款单列表
	 */
	public void getList(String status,String startDate,String endDate,String wldwName){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		//开单状态
		list.add(new BasicNameValuePair("status",status));
		//开单起始时间
		list.add(new BasicNameValuePair("startDate",startDate));
		//开单结束时间
		list.add(new BasicNameValuePair("endDate",endDate));
		//查询关键字
		list.add(new BasicNameValuePair("wldwName",wldwName));
		//分页参数
	    list.add(new BasicNameValuePair("current_page", ""+((PageActivity)getActivity()).getCurrentPage()));
		list.add(new BasicNameValuePair("items_per_page", "10"));
		super.request("cwPayPay_list", list, CwPayPay.class);
	}
	/**
	 * 退回
	 */	
	public void back(String mid) {
		List<NameValuePair> listn = new ArrayList<NameValuePair>();
		// The id goes under the key "cwPayPay.mid", while check sends a plain "mid".
		listn.add(new BasicNameValuePair("cwPayPay.mid", mid));
		super.request("cwPayPay_back", listn, CwPayPay.class);
	}
	/**
	 * 审核
	 */
	public void check(String mid, String type, String reason) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mid", mid));
		list.add(new BasicNameValuePair("type", type));
		// The type and reason go with the id as they are, so the server decides what each check
		// type means.
		list.add(new BasicNameValuePair("reason", reason));
		super.request("cwPayPay_check", list, CwPayPay.class);
	}
}

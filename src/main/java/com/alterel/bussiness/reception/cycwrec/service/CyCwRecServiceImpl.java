/*
 * Builds name/value parameter lists for the receivable screens and passes each to the base
 * service's request, together with an action key and the class the reply maps to. Listing, member
 * search, saving, back and check each send one request. doMyExcute is the only path that resolves
 * the server URL itself, looking it up from the action through ServerUrlUtil and running a
 * RequestThread via HttpRequestUtil.
 */
package com.alterel.bussiness.reception.cycwrec.service;

import com.alterel.bussiness.reception.cycwrec.entity.CyCwRec;
import com.alterel.bussiness.reception.cycwrec.entity.CyCwRecD;
import com.alterel.bussiness.reception.cycwrec.entity.HyMember;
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

public class CyCwRecServiceImpl extends BaseService{

	public CyCwRecServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Bypasses super.request; the same action string serves as the thread's action and as the key
	 * for the URL lookup.
	 */
	public void doMyExcute(String action,
			List<NameValuePair> params, @SuppressWarnings("rawtypes") Class clazz) {
		HttpRequestUtil.execute(new RequestThread(action, clazz, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(action), params));
	}

	/**
	 * 获取餐饮应收账款List
	 */
	public void getList(String status,String startDateBase,String endDateBase,String mname){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("status",status));
		params.add(new BasicNameValuePair("startDateBase",startDateBase));
		params.add(new BasicNameValuePair("endDateBase",endDateBase));
		params.add(new BasicNameValuePair("mname",mname));
		// The cast requires the owning activity to be a PageActivity; any other activity fails
		// here with ClassCastException. Pages are fixed at 10 rows.
		params.add(new BasicNameValuePair("current_page", (((PageActivity) getActivity()).getCurrentPage() + "")));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request("cyCwRec_list", params, CyCwRec.class);
	}

	/**
	 * 获取会员List
	 */
	public void getHyList(String key){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The same key is sent as both mname and mcode.
		params.add(new BasicNameValuePair("mname",key));
		params.add(new BasicNameValuePair("mcode",key));
		params.add(new BasicNameValuePair("current_page", (((PageActivity) getActivity()).getCurrentPage() + "")));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request("hyMemberDetail_list", params, HyMember.class);
	}
	
	/**
	 * 新增或修改
	 */
	public void requestSaveOrUpdateAll(String url,CyCwRec cyCwRec,List<CyCwRecD> cyCwRecDList,String deleteIds){
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// The header object is flattened under the cyCwRec prefix, and the member id is then added
		// under its own nested key.
		valuePairs.addAll(ParamUtil.getParamList(cyCwRec, "cyCwRec"));
		valuePairs.add(new BasicNameValuePair("cyCwRec.hyMember.mid",cyCwRec.getMid()+""));
		// Each line adds DID, BILL_PAY_ID and an empty remark under repeated keys, so lines are
		// matched up by position; two lines give DID, BILL_PAY_ID, remark, DID, BILL_PAY_ID,
		// remark. An empty list sends only the header and deleteIds, and a null list throws
		// NullPointerException.
		for(CyCwRecD d : cyCwRecDList){
			valuePairs.add(new BasicNameValuePair("DID",(d.getRecdid() == null? "" : d.getRecdid().toString())));
			valuePairs.add(new BasicNameValuePair("BILL_PAY_ID",d.getBillPayId()+""));
			valuePairs.add(new BasicNameValuePair("remark",""));
		}
		valuePairs.add(new BasicNameValuePair("deleteIds",deleteIds));
		super.request(url, valuePairs, CyCwRec.class);
	}
	
	/**
	 * 返回
	 */
	public void back(String recid){
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("cyCwRec.recid",recid));
		super.request("cyCwRec_back", valuePairs, CyCwRec.class);
	}
	
	/**
	 * 审核
	 */
	public void check(String recId,String ifCheck,String remarkStr){
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// Unlike back, which uses the nested key cyCwRec.recid, check sends the id as plain recid,
		// with ifCheck under type and remarkStr under reason.
		valuePairs.add(new BasicNameValuePair("recid",recId));
		valuePairs.add(new BasicNameValuePair("type",ifCheck));
		valuePairs.add(new BasicNameValuePair("reason",remarkStr));
		super.request("cyCwRec_check", valuePairs, CyCwRec.class);
	}
}

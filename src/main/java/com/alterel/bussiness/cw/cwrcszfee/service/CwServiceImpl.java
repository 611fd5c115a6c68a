/*
 * Sends the fee screens' server requests. Each method resolves the endpoint URL from its request
 * code through ServerUrlUtil and runs a RequestThread via HttpRequestUtil, or hands the code to
 * BaseService.request. The same code and the owning activity travel with the request, so the reply
 * can be matched to it. The class argument names the type a reply is read into, or is null. The
 * paged list methods read the current page from the activity, so they need it to be a
 * PageActivity.
 */
package com.alterel.bussiness.cw.cwrcszfee.service;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFee;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFeeD;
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
 * 费用收支
 */
public class CwServiceImpl extends BaseService {

	public CwServiceImpl(BaseActivity activity) {
	  super(activity);
	}
	
	public void getBankList(String requestCode){
		HttpRequestUtil.execute(new RequestThread(requestCode, CwBaseBank.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode)));
	}
	
	public void getFitemList(String requestCode){
		HttpRequestUtil.execute(new RequestThread(requestCode, CwBaseFeeItem.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl(requestCode)));
	}
	
	/**
	 * A generic entry point: the caller picks the request code, the parameters and the result
	 * class, so add, edit and delete calls can share it.
	 */
	public void doMyExcute(String requestCode, List<NameValuePair> nameValuePairs, Class clazz){
		HttpRequestUtil.execute(new RequestThread(requestCode, clazz, getActivity(), 
				ServerUrlUtil.getInstance().getServerUrl(requestCode), nameValuePairs));
	}
	
	public void delete(String  code, List<NameValuePair> nameValuePairs){
		
		// Passes null as the result class, so no typed entity is requested for the reply.
		HttpRequestUtil.execute(new RequestThread(code, null, getActivity(), 
				ServerUrlUtil.getInstance().getServerUrl(code), nameValuePairs));
	}
	
	
	public void getDList(
			String fitemName,
			String startDate, 
			String endDate){
		// The list is raw-typed but holds only BasicNameValuePair entries.
		List list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("fitemName", fitemName));
		list.add(new BasicNameValuePair("startDate", startDate));
		list.add(new BasicNameValuePair("endDate", endDate));
		// The cast means the owning activity must be a PageActivity; any other activity throws
		// ClassCastException here.
		list.add(new BasicNameValuePair("current_page", ((PageActivity)this.getActivity()).getCurrentPage()+""));
		// Page size is fixed at 10 rows per request, independent of the caller.
		list.add(new BasicNameValuePair("items_per_page", "10"));
		
        super.request("cwRcszFeeDetail_list", list, CwRcszFeeD.class);
        
	}
	public void getList(String startDate, 
			String endDate){
		List list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("startDate", startDate));
		list.add(new BasicNameValuePair("endDate", endDate));
		list.add(new BasicNameValuePair("current_page", ((PageActivity)this.getActivity()).getCurrentPage()+""));
		list.add(new BasicNameValuePair("items_per_page", "10"));
		
        super.request("cwRcszFee_list", list, CwRcszFee.class);
        
	}
	
	/**
	 * Sends funcType jeSumType with the same date range but no paging fields, so the sum is not
	 * limited to the shown page; the null class leaves the reply untyped.
	 */
	public  void getListJeSum(String startDate, String endDate){
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	nameValuePairs.add(new BasicNameValuePair("funcType", "jeSumType"));
        nameValuePairs.add(new BasicNameValuePair("startDate", startDate));
        nameValuePairs.add(new BasicNameValuePair("endDate", endDate));
        super.request("cwRcszFee_listSum", nameValuePairs, null);
    }

}

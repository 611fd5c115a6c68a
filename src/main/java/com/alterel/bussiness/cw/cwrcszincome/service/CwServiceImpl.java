/*
 * Sends the HTTP requests behind the daily income screens. Each method builds a RequestThread from
 * four things: a request code, the class the reply is read into, the owning activity and the URL
 * that ServerUrlUtil maps to that code. It then hands the thread to HttpRequestUtil.execute, or
 * passes the code, parameters and class to BaseService.request. Nothing is returned to the caller.
 * The paged list methods read the current page from the activity, so that activity must be a
 * PageActivity.
 */
package com.alterel.bussiness.cw.cwrcszincome.service;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncome;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncomeD;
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

public class CwServiceImpl extends BaseService {
	

	public CwServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	public void getBankList(String code){
		// No parameters are sent, and the reply is read as CwBaseBank items.
		RequestThread requestThread=new RequestThread(code,CwBaseBank.class, getActivity(),ServerUrlUtil.getInstance().getServerUrl(code));
		HttpRequestUtil.execute(requestThread);
	}
	
	public void getFitemList(String code){
		RequestThread requestThread=new RequestThread(code,CwBaseIncomeItem.class, getActivity(),ServerUrlUtil.getInstance().getServerUrl(code));
		HttpRequestUtil.execute(requestThread);
	}
	
	/**
	 * 通用方法
	 * */
	public void doMyExcute(String code,List<NameValuePair> vNameValue,Class clazz){
		// In this general form the caller supplies the request code, the parameters and the result
		// class, and the code also selects the URL.
		RequestThread requestThread=new RequestThread(code,clazz, getActivity(),ServerUrlUtil.getInstance().getServerUrl(code),vNameValue);
		HttpRequestUtil.execute(requestThread);
		
	}
	/**
	 * 删除
	 * */
	public void delete(String reqCode,List<NameValuePair> vNameValue){
		RequestThread requestThread = new RequestThread(reqCode, null, getActivity(),ServerUrlUtil.getInstance().getServerUrl(reqCode),vNameValue);
		HttpRequestUtil.execute(requestThread);
	}
	
	/**
     * 日常收支流水详情列表
     * */
    public void getDList(String fitemName,String startDate,String endDate){
    	List<NameValuePair> vNameValue = new ArrayList<NameValuePair>();
		vNameValue.add(new BasicNameValuePair("fitemName",fitemName));
		vNameValue.add(new BasicNameValuePair("startDate",startDate));
		vNameValue.add(new BasicNameValuePair("endDate",endDate));
		// The activity is cast to PageActivity, so any other activity type throws
		// ClassCastException here. The page size is fixed at 10 per request.
		vNameValue.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage()+""));
		vNameValue.add(new BasicNameValuePair("items_per_page",10+""));
		request("cwRcszIncomeDetail_list",vNameValue,CwRcszIncomeD.class); 
    }
	
	/**
	 * 综合查询
	 * */
	public void getList(String startDate,String endDate){
		List<NameValuePair> vNameValue=new ArrayList<NameValuePair>();
		vNameValue.add(new BasicNameValuePair("startDate" , startDate));
		vNameValue.add(new BasicNameValuePair("endDate" , endDate));
		vNameValue.add(new BasicNameValuePair("current_page", ((PageActivity)getActivity()).getCurrentPage() + ""));
		vNameValue.add(new BasicNameValuePair("items_per_page", 10 + ""));
		// Paging works as in getDList but without the item-name filter, and rows are read as
		// CwRcszIncome.
		super.request("cwRcszIncome_list", vNameValue, CwRcszIncome.class);
	}
	
	public void getListJeSum(String startDate,String endDate){
		List<NameValuePair> vNameValue=new ArrayList<NameValuePair>();
		// funcType marks this as the sum request. No paging values are sent, and null is passed as
		// the result class.
		vNameValue.add(new BasicNameValuePair("funcType" , "jeSumType"));
		vNameValue.add(new BasicNameValuePair("startDate" , startDate));
		vNameValue.add(new BasicNameValuePair("endDate" , endDate));
		super.request("cwRcszIncome_listSum", vNameValue, null);
	}

}

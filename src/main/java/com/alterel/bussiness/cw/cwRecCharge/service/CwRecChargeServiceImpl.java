/*
 * Sends receivable receipt requests through the inherited request method. The calls load the
 * logged-in account's initial data, list and total receipt details by the same six filters, delete
 * one detail, and open one detail for its form. Each method builds a fresh parameter list and
 * pairs it with an action key constant and, where a typed result is wanted, an entity class.
 * doMyExcute resolves the server URL from the key and hands a RequestThread to
 * HttpRequestUtil.execute.
 */
package com.alterel.bussiness.cw.cwRecCharge.service;

import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecCharge;
import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecChargeD;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecChargeServiceImpl extends BaseService{
	
	public static final String CWRECCHARGE = "cwreccharge";//应收款-收款单初始
	public static final String CWRECCHARGE_LIST = "cwreccharge_list";//应收款-收款单查询
	public static final String CWRECCHARGED_SUM = "cwreccharged_sum";//应收款-收款单总金额查询
	public static final String CWRECCHARGED_EDIT = "cwreccharged_edit";//应收款-收款单查看
	public static final String CWRECCHARGED_DELETE = "cwreccharged_del";//应收款-收款单删除 
	
	public CwRecChargeServiceImpl(RefreshUI ui) {
		super(ui);
	}

	/**
	 * A null params becomes an empty list, so the RequestThread always gets a list.
	 */
	public void doMyExcute(String urlString, List<NameValuePair> params, final Class classz) {
		List<NameValuePair> nv = params ;
		if(params == null)
			nv = new ArrayList<NameValuePair>();
		RequestThread rt = new RequestThread(urlString, classz,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(urlString),nv);
		HttpRequestUtil.execute(rt);
	}
		
	 /**
     * 登陆账套初始化
     */
    public void getMyChargeMsg(){
    
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Sends the fixed type value my and expects CwRecCharge results.
        list.add(new BasicNameValuePair("type","my"));
        
        super.request(CWRECCHARGE, list, CwRecCharge.class);
    }
    
    /**
     * 收款单列表
     * @param cwRecChargeD
     */
    public void getChargeDList(CwRecChargeD cwRecChargeD) {
        
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        //目的:调用整体查询,再加一个参数funcType=getDetail
        //整体查询的后台调用的逻辑不同,加这个参数来区别判断
        list.add(new BasicNameValuePair("funcType","getDetail"));
        list.add(new BasicNameValuePair("chaId",cwRecChargeD.getChaId()));
        // A null status becomes an empty string; otherwise its text form is sent, such as "2" for
        // 2.
        list.add(new BasicNameValuePair("status", cwRecChargeD.getStatus()!=null ? cwRecChargeD.getStatus()+"":""));
        list.add(new BasicNameValuePair("userName",cwRecChargeD.getUserName()));
        list.add(new BasicNameValuePair("startDateBase",cwRecChargeD.getStartDateBase()));
        list.add(new BasicNameValuePair("endDateBase",cwRecChargeD.getEndDateBase()));
        // No current_page or items_per_page is sent here, so the request carries no paging.
        list.add(new BasicNameValuePair("chaCode",cwRecChargeD.getChaCode()));
        //整体查询
        super.request(CWRECCHARGE_LIST, list, CwRecChargeD.class);
    }

    /**
     * 收款单总金额
     */
    public void getChargeD_JeSum (CwRecChargeD cwRecChargeD) {
        
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Carries the same filters as getChargeDList except funcType and passes no result class,
        // so the list and the total match when they are given the same filter values.
        list.add(new BasicNameValuePair("chaId",cwRecChargeD.getChaId()));
        list.add(new BasicNameValuePair("status", cwRecChargeD.getStatus()!=null ? cwRecChargeD.getStatus()+"":""));
        list.add(new BasicNameValuePair("userName",cwRecChargeD.getUserName()));
        list.add(new BasicNameValuePair("startDateBase",cwRecChargeD.getStartDateBase()));
        list.add(new BasicNameValuePair("endDateBase",cwRecChargeD.getEndDateBase()));
        list.add(new BasicNameValuePair("chaCode",cwRecChargeD.getChaCode()));
        //Sum金额
        super.request(CWRECCHARGED_SUM, list, null);
    }
    
    /**
     * 删除收款单
     * @param chadId
     */
    public void deleteCwRecChargeD(String chadId) {
    
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Only the detail id chadId is sent, with no result class.
        list.add(new BasicNameValuePair("chadId",chadId));
        
        super.request(CWRECCHARGED_DELETE, list, null);
    }
    
    /**
     * 收款单form
     * @param chaId
     * @param chadId
     */
    public void getChargeDForm(String chaId,String chadId) {
    
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("chaId",chaId));
        // Both the header id and the detail id are sent, and the reply is expected as a
        // CwRecChargeD.
        list.add(new BasicNameValuePair("chadId",chadId));

        super.request(CWRECCHARGED_EDIT, list, CwRecChargeD.class);
    }

	
}

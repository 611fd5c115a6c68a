/*
 * Sends the complaint list, check, handle and audit requests through BaseService.request. Each
 * method builds a form list whose "type" entry names the operation, then sends it under one of the
 * URL key constants. Only the list query passes KcCrmComplain.class as the result type; the other
 * calls pass null. Parameters prefixed with kcCrmComplain. carry the entity's own field names:
 * crmcomplainid, header, complaincheck, results and caudit.
 */
package com.alterel.bussiness.khgx.khts.service;

import com.alterel.bussiness.khgx.khts.entity.KcCrmComplain;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
* 客户投诉service
* ClassName: CustomerComplaintService
 */
public class CustomerComplaintService extends BaseService<KcCrmComplain>{

	//======================================客户投诉url常量 begin==============================
	public static final String URL_NAME_KCCRMCOMPLAIN_LIST = "khts_list";
	//复核真实
	public static final String URL_NAME_KCCRMCOMPLAIN_TRUE = "khts_true";
	//复核虚假
	public static final String URL_NAME_KCCRMCOMPLAIN_FALSE = "khts_false";
	//投诉处理
	public static final String URL_NAME_KCCRMCOMPLAIN_HANDLE = "khts_handle";
	//投诉审核
	public static final String URL_NAME_KCCRMCOMPLAIN_AUDIT = "khts_audit";
	//======================================客户投诉url常量 end====================================
	
	public CustomerComplaintService(BaseActivity context) {
		// The activity is handed to BaseService, which performs the request calls below.
		super(context);
	}
	
	/**
	 * 投诉查询
	 * @param vname
	 * @param states
	 */
	public void requestSearchKcCrmComplainList(String vname,String states){
		// The list query sends vname and states without the kcCrmComplain. prefix, unlike the
		// update calls.
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("type", "getComplainList"));
		parms.add(new BasicNameValuePair("vname", vname));
		parms.add(new BasicNameValuePair("states", states));
        // Passing KcCrmComplain.class lets the base request turn the response into complaint
        // objects.
        super.request(URL_NAME_KCCRMCOMPLAIN_LIST, parms, KcCrmComplain.class);
	}
	
	/**
	 * 投诉真实性核实
	 * @param header
	 * @param crmcomplainid
	 * @param complaincheck
	 */
	public void requestComplainCheck(String header,String crmcomplainid,String complaincheck){
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("type", "check"));
		parms.add(new BasicNameValuePair("kcCrmComplain.header", header));
		parms.add(new BasicNameValuePair("kcCrmComplain.crmcomplainid", crmcomplainid));
		parms.add(new BasicNameValuePair("kcCrmComplain.complaincheck", complaincheck));
		//判断是真实还是虚假
		if(complaincheck.equals("1")){
			super.request(URL_NAME_KCCRMCOMPLAIN_TRUE, parms, null);
		}else{
			super.request(URL_NAME_KCCRMCOMPLAIN_FALSE, parms, null);
		}
	}
	
	/**
	 * 投诉处理
	 * @param crmcomplainid
	 * @param results
	 */
	public void requestComplainHandle(String crmcomplainid,String results){
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("type", "handle"));
		parms.add(new BasicNameValuePair("kcCrmComplain.crmcomplainid", crmcomplainid));
		parms.add(new BasicNameValuePair("kcCrmComplain.results", results));
		// The handle call sends only the id and the results text; header and other fields are not
		// sent.
		super.request(URL_NAME_KCCRMCOMPLAIN_HANDLE, parms, null);
	}
	
	/**
	 * 投诉审核
	 * @param caudit
	 * @param crmcomplainid
	 * @param results
	 */
	public void requestComplainAudit(String caudit,String crmcomplainid,String results){
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("type", "audit"));
		// caudit travels as a String; per the entity, 1 means approved and 2 means rejected.
		parms.add(new BasicNameValuePair("kcCrmComplain.caudit", caudit));
		parms.add(new BasicNameValuePair("kcCrmComplain.crmcomplainid", crmcomplainid));
		parms.add(new BasicNameValuePair("kcCrmComplain.results", results));
		super.request(URL_NAME_KCCRMCOMPLAIN_AUDIT, parms, null);
	}
}

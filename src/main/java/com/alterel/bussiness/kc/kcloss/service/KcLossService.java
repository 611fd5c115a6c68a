/*
 * Builds request parameters for loss headers and detail lines and hands them to
 * BaseService.request with a URL name and an optional result class: header search, detail search,
 * details of one header, save of a header or a line, and delete of either. Every method except
 * requestDeleteKcKcLossD clears and refills the one shared params field first, so that list only
 * ever holds the latest request's pairs. Status codes are kept as Integer constants, and
 * status_type turns a header's status into the "type" string sent with a save.
 */
package com.alterel.bussiness.kc.kcloss.service;

import com.alterel.bussiness.kc.kcloss.entity.KcKcLoss;
import com.alterel.bussiness.kc.kcloss.entity.KcKcLossD;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcLossService extends BaseService
{
	/**
	 * Each URL name is passed as the first argument of BaseService.request.
	 */
	public final static String URL_NAME_KCLOSS_LIST = "kcloss_list";
	public final static String URL_NAME_KCLOSSD_LIST = "kclossd_list";
	public final static String URL_NAME_KCLOSS_CONTENT = "kcloss_content";

	public final static String URL_NAME_SAVEORUPDATE_KCLOSS = "kcloss_save";
	public final static String URL_NAME_SAVEORUPDATE_KCLOSSD = "kclossd_save";

	public final static String URL_NAME_KCLOSS_DELETE = "kcloss_delete";
	public final static String URL_NAME_KCLOSSD_DELETE = "kclossd_delete";
	
	// 草稿：0
	public static final Integer STATUS_SAVE = 0;
	// 已提交：1
	public static final Integer STATUS_SUBMIT = 1;
	// 已审核：9
	public static final Integer STATUS_CHECKYES = 9;
	// 审核未通过：-9
	public static final Integer STATUS_CHECKNO = -9;
	// 已退回：-1
	public static final Integer STATUS_RETURN = -1;
	/**
	 * Public static and mutable, shared by every instance; any status not among these five keys
	 * maps to null.
	 */
	public static Map<Integer, String> status_type = new HashMap<Integer, String>();
	static
	{
		status_type.put(STATUS_SAVE, "save");
		status_type.put(STATUS_SUBMIT, "submit");
		status_type.put(STATUS_CHECKYES, "check_yes");
		status_type.put(STATUS_CHECKNO, "check_no");
		status_type.put(STATUS_RETURN, "return");
	}

	public KcLossService(BaseActivity activity)
	{
		super(activity);
	}

	/**
	 * Shared instance list reused by most methods; it is cleared at the start of each call that
	 * uses it.
	 */
	List<NameValuePair> params = new ArrayList<NameValuePair>();

	/**
	 * Arguments are sent as given, null strings included; page numbers become text, for example
	 * currentPage 2 becomes "2".
	 */
	public void requestSearchKcKcLoss(String lossCode, String status,
			String startDateBase, String endDateBase, int currentPage,
			int itemsPerPage)
	{
		params.clear();
		params.add(new BasicNameValuePair("lossCode", lossCode));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("current_page", currentPage + ""));
		params.add(new BasicNameValuePair("items_per_page", itemsPerPage + ""));
		super.request(URL_NAME_KCLOSS_LIST, params, KcKcLoss.class);
	}
	
	public void requestSearchKcKcLossDList(String hpName,
			String startDateBase, String endDateBase, int currentPage,
			int itemsPerPage)
	{
		params.clear();
		params.add(new BasicNameValuePair("hpName", hpName));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("current_page", currentPage + ""));
		params.add(new BasicNameValuePair("items_per_page", itemsPerPage + ""));
		super.request(URL_NAME_KCLOSSD_LIST, params, KcKcLossD.class);
	}
	
	/**
	 * Uses the same result class as the detail search, since the content of one header is a list
	 * of detail lines.
	 */
	public void requestKcKcLossContentList(String lossId){
		params.clear();
		params.add(new BasicNameValuePair("lossId", lossId));
		super.request(URL_NAME_KCLOSS_CONTENT, params, KcKcLossD.class);
	}
	
	
	public void requestSaveOrUpdateKcLoss(KcKcLoss kcKcLoss, Integer checkType){
		params.clear();
		// Compares Integer references: -9 lies in the cache range of Integer.valueOf, so an
		// autoboxed -9 matches, while a null checkType simply does not match.
		if(checkType == KcLossService.STATUS_CHECKNO){
			// A rejected check is saved with status -1, so the trace is checkType -9 to status -1
			// to type "return".
			kcKcLoss.setStatus(KcLossService.STATUS_RETURN);
		}
		// The status change above must happen before this call and the type lookup, so both carry
		// the same status.
		params.addAll(ParamUtil.getParamList(kcKcLoss, "kcKcLoss"));
		params.add(new BasicNameValuePair("type", KcLossService.status_type
				.get(kcKcLoss.getStatus())));
		super.request(URL_NAME_SAVEORUPDATE_KCLOSS, params,
				KcKcLoss.class);
	}
	
	public void requestSaveOrUpdateKcLossD(KcKcLossD kcKcLossD){
		params.clear();
		params.addAll(ParamUtil.getParamList(kcKcLossD, "kcKcLossD"));
	
		// The three link ids are added explicitly under nested keys, in addition to whatever
		// getParamList produced.
		params.add(new BasicNameValuePair("kcKcLossD.kcBaseCk.ckId",kcKcLossD.getCkId()));
		params.add(new BasicNameValuePair("kcKcLossD.kcBaseHp.hpId",kcKcLossD.getHpId()));
		
		params.add(new BasicNameValuePair("kcKcLossD.kcKcLoss.lossId",kcKcLossD.getLossId()));

		// Passes no result class, unlike the header save.
		super.request(URL_NAME_SAVEORUPDATE_KCLOSSD, params, null);
		
	}
	
	
	public void requestDeleteKcKcLoss(String lossId)
	{
		params.clear();
		params.add(new BasicNameValuePair("lossId", lossId));
		super.request(URL_NAME_KCLOSS_DELETE, params, null);
	}
	public void requestDeleteKcKcLossD(String kcIfCheck ,String pkId )
	{
		// Uses a local list, so this call leaves the shared params untouched.
		List<NameValuePair> params  = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("kcIfCheck", kcIfCheck));
		params.add(new BasicNameValuePair("pkId", pkId));
		super.request(URL_NAME_KCLOSSD_DELETE, params, null);
	}

	


}

/*
 * Builds form parameters for four server requests and hands each to BaseService.request together
 * with a request code and a row class. The two list calls add paging fields and name CwYjIn or
 * CwYjOut as the row type. The two sum calls add funcType=sum, send no paging, and pass null as
 * the class. The request code strings are the ones the list fragments match in doRefresh, so
 * renaming one here means renaming it there too.
 */
package com.alterel.bussiness.cw.cwyj.service;

import com.alterel.bussiness.kc.kcbasekh.entity.CwYjIn;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjOut;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *应收应付管理
 * 
 */
public class CwYjServiceImpl extends BaseService<KcBaseKh> {

	/**
	 * The given RefreshUI goes to the base service, which the fragments pass as themselves.
	 */
	public CwYjServiceImpl(RefreshUI refreshUI) {
		super(refreshUI);
	}
	
	/**
	 * 应收款统计
	 * @param wldwName
	 * @param ifStop 不包括的调整
	 * @param jbrUserId
	 * @param status
	 * @param startDateBase
	 * @param endDateBase
	 */
	public void getYjInList(String wldwName, String ifStop, String jbrUserId, String status, String startDateBase, String endDateBase){
		// Each of the six criteria is sent even when null, always under the same names as the
		// fragment's map keys.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		paramList.add(new BasicNameValuePair("ifStop", ifStop));
		paramList.add(new BasicNameValuePair("jbrUserId", jbrUserId));
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));
		// The page number comes from the base service's state; the page size is fixed at 10 rows.
		paramList.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page", "10"));
		
		// CwYjIn.class tells the base which type to build the rows as; the fragment casts the
		// reply data to a List of that type.
		super.request("cw_yj_in_list", paramList, CwYjIn.class);
	}
	
	/**
	 * 应收款统计
	 * @param wldwName
	 * @param ifStop 不包括的调整
	 * @param jbrUserId
	 * @param status
	 * @param startDateBase
	 * @param endDateBase
	 */
	public void getYjInListSum(String wldwName, String ifStop, String jbrUserId, String status, String startDateBase, String endDateBase){
		// The same criteria as the list query are used, so the total covers every matching row,
		// not just the current page.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		paramList.add(new BasicNameValuePair("ifStop", ifStop));
		paramList.add(new BasicNameValuePair("jbrUserId", jbrUserId));
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));
		
		// No current_page or items_per_page is sent; funcType=sum selects the total instead of
		// rows.
		paramList.add(new BasicNameValuePair("funcType", "sum"));
		
		// With a null class, the fragment reads the reply data as a JSONArray whose first object
		// holds jeAccount.
		super.request("cw_yj_in_list_sum", paramList, null);
	}
	
	/**
	 * 应付款统计
	 * @param wldwName
	 * @param ifStop 不包括的调整
	 * @param jbrUserId
	 * @param status
	 * @param startDateBase
	 * @param endDateBase
	 */
	public void getYjOutList(String wldwName, String ifStop, String jbrUserId, String status, String startDateBase, String endDateBase){
		// Mirrors getYjInList but with CwYjOut rows and the cw_yj_out_list request code.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		paramList.add(new BasicNameValuePair("ifStop", ifStop));
		paramList.add(new BasicNameValuePair("jbrUserId", jbrUserId));
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));
		// The page comes from the base service and the size is fixed at 10, matching the
		// receivable list.
		paramList.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page", "10"));
		
		super.request("cw_yj_out_list", paramList, CwYjOut.class);
	}
	
	/**
	 * 应付款统计
	 * @param wldwName
	 * @param ifStop 不包括的调整
	 * @param jbrUserId
	 * @param status
	 * @param startDateBase
	 * @param endDateBase
	 */
	public void getYjOutListSum(String wldwName, String ifStop, String jbrUserId, String status, String startDateBase, String endDateBase){
		// Same criteria as getYjOutList, so the total spans all pages of that query.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		paramList.add(new BasicNameValuePair("ifStop", ifStop));
		paramList.add(new BasicNameValuePair("jbrUserId", jbrUserId));
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));
		
		paramList.add(new BasicNameValuePair("funcType", "sum"));
		
		// The null class here pairs with the fragment's JSONArray cast of the sum reply.
		super.request("cw_yj_out_list_sum", paramList, null);
	}
	

}

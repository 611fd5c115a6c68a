/*
 * Builds Apache HttpComponents name-value parameter lists for the stock-return screens. Each list
 * goes, with a URL key and an expected result class, to the inherited request method. The calls
 * cover the header list, the detail list, the detail lines of one return, header save, line save
 * and the two deletes. Every method only assembles parameters and returns void, so results come
 * back through whatever the base service does with the request. Header saves also carry a type
 * word chosen from the status through status_type.
 */
package com.alterel.bussiness.kc.kcuseback.service;

import com.alterel.bussiness.kc.kcuseback.entity.KcKcUseback;
import com.alterel.bussiness.kc.kcuseback.entity.KcKcUsebackD;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 领用退回--相关信息Service
 * 
 */
public class KcKcUseBackService extends BaseService {
	
	public static final String URL_NAME_KCKCUSEBACK_LIST = "kckcuseback_list";//查询需要维护的领用退回-信息
	public static final String URL_NAME_KCKCUSEBACK_CONTENT = "kckcuseback_content";//查询明细信息
	public static final String URL_NAME_KCKCUSEBACK_SAVE = "kckcuseback_save";//保存或更新领用退回-信息
	public static final String URL_NAME_KCKCUSEBACK_DELETE = "kckcuseback_delete";//删除退回-信息
	
	public static final String URL_NAME_KCKCUSEBACKD_LIST = "kckcusebackd_list";//查询领用退回明细-信息
	public static final String URL_NAME_KCKCUSEBACKD_SAVE = "kckcusebackd_save";//保存或更新退回明细-信息
	public static final String URL_NAME_KCKCUSEBACKD_DELETE = "kckcusebackd_delete";//删除领用退回明细-信息
	
	/**
	 * Status codes written into KcKcUseback.status; each has a word in status_type below.
	 */
	public static final Integer STATUS_SAVE=0;//保存单据
	public static final Integer STATUS_SUBMIT=1;//提交
	public static final Integer STATUS_CHECKYES=9;//审核同意
	public static final Integer STATUS_CHECKNO=-9;//审核不同意
	public static final Integer STATUS_RETURN=-1;//退回
	/**
	 * Static lookup from status code to the type word sent on save, e.g. 9 gives check_yes; a code
	 * with no entry, or null, gives null from the HashMap.
	 */
	public static Map<Integer,String> status_type = new HashMap<Integer, String>();
	static{
		status_type.put(STATUS_SAVE, "save");
		status_type.put(STATUS_SUBMIT, "submit");
		status_type.put(STATUS_CHECKYES, "check_yes");
		status_type.put(STATUS_CHECKNO, "check_no");
		status_type.put(STATUS_RETURN, "return");
	}
	public KcKcUseBackService(BaseActivity baseActivity) {
		super(baseActivity);
	}
	/**
	 * 查询领用退货单信息
	 * @param usebackCode
	 * @param status
	 * @param startDate
	 * @param endDate
	 * @param currentPage
	 * @param itemsPerPage
	 */
	public void requestSearchKcKcUseBackList(String usebackCode,String status,String startDate,String endDate,
			int currentPage, int itemsPerPage) {
		List<NameValuePair> parList = new ArrayList<NameValuePair>();

		parList.add(new BasicNameValuePair("usebackCode", usebackCode));
		parList.add(new BasicNameValuePair("status", status));
		// Date bounds go out under the startDateBase and endDateBase keys, not startDate and
		// endDate.
		parList.add(new BasicNameValuePair("startDateBase", startDate));
		parList.add(new BasicNameValuePair("endDateBase", endDate));
	    // Page numbers become text by string concatenation, e.g. currentPage 2 is sent as "2".
	    parList.add(new BasicNameValuePair("current_page",
	    		currentPage + ""));// 当前页
		parList.add(new BasicNameValuePair("items_per_page",
				itemsPerPage + ""));// 每页显示条数
		
		super.request(URL_NAME_KCKCUSEBACK_LIST, parList,
				KcKcUseback.class);
	}
	
	/**
	 * 查询领用退回单明细-信息
	 * @param hpName
	 */
	public void requestSearchKcKcUseBackDList(String hpName,
			String startDate,String endDate, int currentPage,
			int itemsPerPage) {
		List<NameValuePair> parList = new ArrayList<NameValuePair>();
		parList.add(new BasicNameValuePair("hpName", hpName));
		parList.add(new BasicNameValuePair("startDateBase", startDate));
		parList.add(new BasicNameValuePair("endDateBase", endDate));
	    parList.add(new BasicNameValuePair("current_page",
	    		currentPage + ""));// 当前页
		parList.add(new BasicNameValuePair("items_per_page",
				itemsPerPage + ""));// 每页显示条数
		
		super.request(URL_NAME_KCKCUSEBACKD_LIST, parList,
				KcKcUsebackD.class);
	}
	
	/**
	 * 查询领用退回单的明细-信息
	 * @param usebackId
	 */
	public void requestKcKcUseBackContentList(String usebackId) {
		List<NameValuePair> parList = new ArrayList<NameValuePair>();
		parList.add(new BasicNameValuePair("usebackId", usebackId));
		// Asks for detail rows, so the result class is KcKcUsebackD, not the header class.
		super.request(URL_NAME_KCKCUSEBACK_CONTENT, parList,
				KcKcUsebackD.class);
	}
	
	/**
	 * 保存或更新领用退回－信息
	 * 
	 */
	public void requestSaveOrUpdateKcKcUseback(KcKcUseback item, Integer status) {
		
		List<NameValuePair> parList = new ArrayList<NameValuePair>();
		// Rejection is stored as a return. For status -9 the item's own status is overwritten to
		// -1 before its fields are read, while the type parameter below still comes from -9,
		// giving check_no. The caller's item is changed in place. Calling equals on the constant
		// means a null status does not throw here.
		if(STATUS_CHECKNO.equals(status))
			item.setStatus(STATUS_RETURN);
		parList.addAll(ParamUtil.getParamList(item,"kcKcUseback"));
		
		// Looks up the status argument, not item.getStatus(), so the word follows the requested
		// action even after the rewrite above.
		parList.add(new BasicNameValuePair("type",
				status_type.get(status)));
		super.request(URL_NAME_KCKCUSEBACK_SAVE, parList,
				KcKcUseback.class);
	}
	
	/**
	 * 保存或更新领用退回明细－信息
	 * 
	 */
	public void requestSaveOrUpdateKcKcUsebackD(KcKcUsebackD item) {
		List<NameValuePair> parList = new ArrayList<NameValuePair>();
		parList.addAll(ParamUtil.getParamList(item, "kcKcUsebackD"));
		// The warehouse, item and parent ids are added under nested keys after the ParamUtil list,
		// taken from the item's String getters; a null id is still added as a pair.
		parList.add(new BasicNameValuePair("kcKcUsebackD.kcBaseCk.ckId",
				item.getCkId()));
		parList.add(new BasicNameValuePair("kcKcUsebackD.kcBaseHp.hpId",
				item.getHpId()));
		parList.add(new BasicNameValuePair("kcKcUsebackD.kcKcUseback.usebackId",
				item.getUsebackId()));
		// Passes null as the result class, as the deletes do, so no entity type is named for the
		// reply.
		super.request(URL_NAME_KCKCUSEBACKD_SAVE, parList, null);
	}
	
	/**
	 * 删除领用退回-信息
	 * 
	 * @param usebackId
	 */
	public void requestDeleteKcKcUseBack(String usebackId) {
		List<NameValuePair> parList = new ArrayList<NameValuePair>();
		parList.add(new BasicNameValuePair("usebackId", usebackId));
		super.request(URL_NAME_KCKCUSEBACK_DELETE, parList,null);
	}
	
	/**
	 * 删除领用退回明细-信息
	 * @param kcIfCheck
	 * @param pkId
	 */
	public void requestDeleteKcKcUseBackD(String kcIfCheck,String pkId) {
		List<NameValuePair> parList = new ArrayList<NameValuePair>();
		parList.add(new BasicNameValuePair("kcIfCheck", kcIfCheck));
		parList.add(new BasicNameValuePair("pkId", pkId));
		super.request(URL_NAME_KCKCUSEBACKD_DELETE, parList,null);
	}
}

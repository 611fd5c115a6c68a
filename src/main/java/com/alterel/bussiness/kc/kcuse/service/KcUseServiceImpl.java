/*
 * Turns calls about consumables outbound records into named requests. Each method builds an
 * ordered list of name/value parameters and hands it to BaseService.request, together with a
 * request-name constant and the class to read results into, or null where none is given. The
 * search methods send filters and paging; the save methods flatten an entity with
 * ParamUtil.getParamList and add extra keys; the delete methods send only identifiers. For a
 * header save, the status code is translated into text through the static status_type map.
 */
package com.alterel.bussiness.kc.kcuse.service;

import com.alterel.bussiness.kc.kcuse.entity.KcKcUse;
import com.alterel.bussiness.kc.kcuse.entity.KcKcUseD;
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
 * requestCode: 耗材出库
 */
public class KcUseServiceImpl extends BaseService<KcKcUse>{

	//常量
	public static final String URL_NAME_KCUSE_LIST = "kcuse_list";
	public static final String URL_NAME_KCUSED_LIST = "kcused_list";
	public static final String URL_NAME_KCUSEHP_LIST = "kcusehp_list";
	public static final String URL_NAME_SAVEORUPDATE_KCKCUSE = "kckcuse_save";
	public static final String URL_NAME_SAVEORUPDATE_KCKCUSED = "kckcused_save";
    public static final String URL_NAME_KCUSED_DELETE = "kcused_delete";
    public static final String URL_NAME_KCUSE_DELERE = "kcuse_delete";
	
    //保存 
    public static final Integer STATUS_SAVE = 0;
    //提交
    public static final Integer STATUS_SUBMIT = 1;
    //审核通过 
    public static final Integer STATUS_CHECKYES = 9;
    //审核不通过 
    public static final Integer STATUS_CHECKNO = -9;
    //返回 
    public static final Integer STATUS_RETURN = -1;
    
    /**
     * Maps each STATUS_ constant to the text sent as the type parameter. It is filled once by the
     * static block, and a code with no entry yields null, which is then sent as the value.
     */
    public static Map<Integer,String> status_type = new HashMap<Integer,String>();
    static{
    	status_type.put(STATUS_SAVE, "save");
    	status_type.put(STATUS_SUBMIT, "submit");
    	status_type.put(STATUS_CHECKYES, "check_yes");
    	status_type.put(STATUS_CHECKNO, "check_no");
    	status_type.put(STATUS_RETURN, "return");
    }
    
    public KcUseServiceImpl(BaseActivity context) {
		super(context);
	}
    
    /**
     * <p>搜索耗材出库记录列表
     */
    public void requestSearchKcKcUseList(String useCode,String status,String startDateBase,String endDateBase,int currentPage,int itemsPerPage){
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	// Every argument is added even when it is null, so all parameter names are present and
    	// keep this order.
    	params.add(new BasicNameValuePair("useCode", useCode));
    	params.add(new BasicNameValuePair("status", status));
    	params.add(new BasicNameValuePair("startDateBase", startDateBase));
    	params.add(new BasicNameValuePair("endDateBase", endDateBase));
    	// Paging numbers are sent as decimal strings; for example, page 2 with 10 items per page
    	// gives current_page=2 and items_per_page=10.
    	params.add(new BasicNameValuePair("current_page", currentPage+""));
    	params.add(new BasicNameValuePair("items_per_page", itemsPerPage+""));
    	
    	super.request(URL_NAME_KCUSE_LIST, params, KcKcUse.class);
    }
    
    /**
     * <p>搜索耗材出库明细记录列表
     */
    public void requestSearchKcKcUseDList(String hpName,String startDateBase,String endDateBase,int currentPage,int itemsPerPage){
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("hpName", hpName));
    	params.add(new BasicNameValuePair("startDateBase", startDateBase));
    	params.add(new BasicNameValuePair("endDateBase", endDateBase));
    	params.add(new BasicNameValuePair("current_page", currentPage+""));
    	params.add(new BasicNameValuePair("items_per_page", itemsPerPage+""));
    	
    	super.request(URL_NAME_KCUSED_LIST, params, KcKcUseD.class);
    }
    
    /**
     * <p>获得耗材出库明细列表
     */
    public void requestKcKcUseDetailList(String useId){
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	// Unlike the search above, this sends only the header id, with no paging or filters.
    	params.add(new BasicNameValuePair("useId", useId));
    	super.request(URL_NAME_KCUSEHP_LIST, params, KcKcUseD.class);
    } 
    
    
    
    /**
     * <p>保存/修改耗材出库主表记录
     */
    public void requestSaveOrUpdateKcKcUse(KcKcUse kcKcUse,Integer status){
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	
    	// A rejected review is saved with the record's own status set to STATUS_RETURN, while type
    	// still names the rejection. For status -9, the flattened kcKcUse status becomes -1 and
    	// type becomes check_no. The change is made on the caller's object and remains after the
    	// call.
    	if(status==STATUS_CHECKNO){
    		kcKcUse.setStatus(STATUS_RETURN);
    	}
    	// Runs after the status change, so the flattened parameters carry the updated status.
    	params.addAll(ParamUtil.getParamList(kcKcUse, "kcKcUse"));
    	params.add(new BasicNameValuePair("type", status_type.get(status)));
    	
    	super.request(URL_NAME_SAVEORUPDATE_KCKCUSE, params, KcKcUse.class);
    }
    
    /**
     * <p>保存/修改耗材出库明细记录
     */
    public void requestSaveOrUpdateKcKcUseD(KcKcUseD kcKcUseD){
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	
    	params.addAll(ParamUtil.getParamList(kcKcUseD, "kcKcUseD"));
    	// The ckId, hpId and useId links are added as nested keys on top of the flattened fields,
    	// taken from the same bean.
    	params.add(new BasicNameValuePair("kcKcUseD.kcBaseCk.ckId", kcKcUseD.getCkId()));
    	params.add(new BasicNameValuePair("kcKcUseD.kcBaseHp.hpId", kcKcUseD.getHpId()));
    	params.add(new BasicNameValuePair("kcKcUseD.kcKcUse.useId", kcKcUseD.getUseId()));
    	
    	// Passes null as the result class, as both delete requests below also do.
    	super.request(URL_NAME_SAVEORUPDATE_KCKCUSED, params, null);
    }
    
    /**
     * <p>删除耗材出库主表记录
     */
    public void requestDeleteKcKcUse(String useId){
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	
    	params.add(new BasicNameValuePair("useId", useId));
    	
    	super.request(URL_NAME_KCUSE_DELERE, params, null);
    }
    
    /**
     * <p>删除耗材出库明细记录
     */
    public void requestDeleteKcKcUseD(String kcIfCheck, String pkId){
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	
    	// kcIfCheck is forwarded as given alongside the detail row's pkId; nothing here checks or
    	// converts either value.
    	params.add(new BasicNameValuePair("kcIfCheck", kcIfCheck));
    	params.add(new BasicNameValuePair("pkId", pkId));
    	
    	super.request(URL_NAME_KCUSED_DELETE, params, null);
    }
    
}

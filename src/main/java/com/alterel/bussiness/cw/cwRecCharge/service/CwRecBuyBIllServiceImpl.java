/*
 * Builds request parameters for payable return-bill queries and hands each set to the inherited
 * request method under a string action key. The list, total, detail and edit calls share the same
 * filter fields, taken from a CwRecBuyBill. doMyExcute turns a key into a RequestThread aimed at
 * the server URL that ServerUrlUtil maps to that key. The class keeps no state of its own beyond
 * what BaseService holds from the RefreshUI given to the constructor.
 */
package com.alterel.bussiness.cw.cwRecCharge.service;

import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecBuyBill;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecBuyBIllServiceImpl extends BaseService{

	public static final String CW_REC_BUYBILL = "cwrecbuybill";//应付款-应付退货单初始
	public static final String CW_REC_BUYBILL_LIST = "cwrecbuybill_list";//应付款-应付退货单查询
	public static final String CW_REC_BUYBILL_D_LIST = "cwrecbuybill_d_list";//应付款-应付退货单明细
	public static final String CW_REC_BUYBILL_EDIT = "cwrecbuybill_edit";//应付款-应付退货单查看(到form)
	/**
	 * Action key for the total-amount request sent by getJeBuySum.
	 */
	public static final String CW_REC_BUYBILL_SUM = "cwrecbuybill_sum";

	public CwRecBuyBIllServiceImpl(RefreshUI ui) {
		super(ui);
	}

	/**
	 * Replaces a null params with an empty list so the RequestThread always receives a list,
	 * resolves the server address from the same key that labels the request, and passes the thread
	 * to HttpRequestUtil.execute.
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
     * 初始化数据
     */
    public void initChaData(){

        // Sends no parameters and no result class, so only the action key selects the request.
        super.request(CW_REC_BUYBILL, null, null);
    }
    
    /**
     * 辑登陆帐套查询单据信息列表
     * @param buyBill
     * @param pageNumber
     */
    public void getBuyBillList(CwRecBuyBill buyBill, int pageNumber){

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("chaId",buyBill.getChaId()));
        // A null ifStart is sent as an empty string, while a value such as 1 is sent as "1".
        list.add(new BasicNameValuePair("ifStart",buyBill.getIfStart()!=null? buyBill.getIfStart()+"":""));
        list.add(new BasicNameValuePair("userName",buyBill.getUserName()));
        list.add(new BasicNameValuePair("startDateBase",buyBill.getStartDateBase()));
        list.add(new BasicNameValuePair("endDateBase",buyBill.getEndDateBase()));
        list.add(new BasicNameValuePair("buyCode",buyBill.getBuyCode()));
        //分页参数
        list.add(new BasicNameValuePair("current_page",String.valueOf(pageNumber)));
        // Page size is fixed at 20, so a pageNumber of 3 asks for the third block of 20 rows.
        list.add(new BasicNameValuePair("items_per_page","20"));
        
        super.request(CW_REC_BUYBILL_LIST, list, CwRecBuyBill.class);
    }
    
    /**
     * 点击帐套的某一条记录
     */
    public void getMxDataList(String buyId){
        
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("buyId",buyId));
        
        // Sends only the bill id and passes no result class.
        super.request(CW_REC_BUYBILL_D_LIST, list, null);
    }
    
    /**
     *查找的对象参数
     * @param chaId
     */
    public void loadChargeBuyBillById(String chaId){
    
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("chaId",chaId));
        
        super.request(CW_REC_BUYBILL_EDIT, list, CwRecBuyBill.class);
    }
    
    /**
     * 应付总金额
     */
    public void getJeBuySum (CwRecBuyBill buyBill) {
    
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("chaId",buyBill.getChaId()));
        // Unlike getBuyBillList, ifStart is always sent as "1" here, whatever the bill's own value
        // is.
        list.add(new BasicNameValuePair("ifStart","1"));
        list.add(new BasicNameValuePair("userName",buyBill.getUserName()));
        list.add(new BasicNameValuePair("startDateBase",buyBill.getStartDateBase()));
        list.add(new BasicNameValuePair("endDateBase",buyBill.getEndDateBase()));
        list.add(new BasicNameValuePair("buyCode",buyBill.getBuyCode()));
        
        super.request(CW_REC_BUYBILL_SUM, list, null);
    }
    
}

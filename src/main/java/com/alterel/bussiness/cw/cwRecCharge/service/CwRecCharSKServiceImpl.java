/*
 * Packs receivable collection data into name-value parameters and passes them to the inherited
 * request method under action keys. The calls cover unpaid and paid lists with their totals,
 * saving a receipt header alone or with its detail rows, approval, reversal, and fetching a
 * signature image. The list and total calls read the same four filter fields from a CwRecRec. Both
 * requestSaveOrUpdateAll overloads share getSaveOrUpdateParams, so header and detail rows are
 * encoded the same way. doMyExcute and getSignNameImg both build a RequestThread directly: the
 * first looks up the URL from the key, the second from a file path.
 */
package com.alterel.bussiness.cw.cwRecCharge.service;

import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecCharSKServiceImpl extends BaseService{

	/**
	 * Action keys for the unpaid list, save, paid list, paid total and unpaid total requests;
	 * check and back use literal keys instead.
	 */
	public static final String CW_REC_CHAR_SK_LIST = "cwreccharsk_list";
	public static final String CW_REC_CHAR_SK_SAVE = "cwreccharsk_save";
	public static final String CW_REC_CHAR_SK_FINISH_LIST = "cwreccharsk_finish_list";
	public static final String CW_REC_CHAR_SK_FINISH_SUM = "cwreccharsk_finish_sum";
	public static final String CW_REC_CHAR_SK_SUM = "cwreccharsk_sum";
	
	public CwRecCharSKServiceImpl(RefreshUI ui) {
		super(ui);
	}

	/**
	 * A null params is replaced with an empty list before the RequestThread is built, and the
	 * server URL is resolved from the same key that labels the request.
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
	 * 应收-未收款(列表)
	 * @param cwRecCharge
	 * @param pageSize
	 */
	public void getNoSkList(CwRecRec cwRecCharge, int pageSize){
		//参数封装  
	    List<NameValuePair> list = new ArrayList<NameValuePair>();
	    list.add(new BasicNameValuePair("wldwName",cwRecCharge.getWldwName()));
	    list.add(new BasicNameValuePair("startDateBase",cwRecCharge.getStartDateBase()));
	    list.add(new BasicNameValuePair("endDateBase",cwRecCharge.getEndDateBase()));
	    list.add(new BasicNameValuePair("mcode",cwRecCharge.getMcode()));
	    //分页参数
	    list.add(new BasicNameValuePair("current_page",String.valueOf(pageSize)));
	    list.add(new BasicNameValuePair("items_per_page","20"));
	    //请求提交
        super.request(CW_REC_CHAR_SK_LIST, list, null);
	}
	
	/**
	 * 未收总金额
	 */
	public void getJeNoSk(CwRecRec cwRecCharge){

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("wldwName",cwRecCharge.getWldwName()));
		list.add(new BasicNameValuePair("startDateBase",cwRecCharge.getStartDateBase()));
		list.add(new BasicNameValuePair("endDateBase",cwRecCharge.getEndDateBase()));
		list.add(new BasicNameValuePair("mcode",cwRecCharge.getMcode()));
		
		// Uses the same filters as getNoSkList but without paging, and passes no result class.
		super.request(CW_REC_CHAR_SK_SUM, list, null);
	}
	
	/**
	 * 已收款(列表)
	 * @param cwRecCharge
	 * @param pageSize
	 */
	public void getFinishSKList(CwRecRec cwRecCharge, int pageSize) {
		//参数封装  
	    List<NameValuePair> list = new ArrayList<NameValuePair>();
	    list.add(new BasicNameValuePair("wldwName",cwRecCharge.getWldwName()));
	    list.add(new BasicNameValuePair("startDateBase",cwRecCharge.getStartDateBase()));
	    list.add(new BasicNameValuePair("endDateBase",cwRecCharge.getEndDateBase()));
	    list.add(new BasicNameValuePair("mcode",cwRecCharge.getMcode()));
	    //分页参数
	    list.add(new BasicNameValuePair("current_page",String.valueOf(pageSize)));
	    list.add(new BasicNameValuePair("items_per_page","20"));
	    //请求提交
        super.request(CW_REC_CHAR_SK_FINISH_LIST, list, CwRecRec.class);
	}
	
	/**
	 * 获取已收款总金额
	 * @param cwRecCharge
	 */
	public void getSumJeSKFinish(CwRecRec cwRecCharge) {
		//参数封装  
	    List<NameValuePair> list = new ArrayList<NameValuePair>();
	    list.add(new BasicNameValuePair("wldwName",cwRecCharge.getWldwName()));
		list.add(new BasicNameValuePair("startDateBase",cwRecCharge.getStartDateBase()));
		list.add(new BasicNameValuePair("endDateBase",cwRecCharge.getEndDateBase()));
		list.add(new BasicNameValuePair("mcode",cwRecCharge.getMcode()));
		//请求提交
        super.request(CW_REC_CHAR_SK_FINISH_SUM, list, CwRecRec.class);
	}
	
	/**
	 * 收款单保存/更新
	 * @param cwRecCharge
	 */
	public void requestSaveOrUpdate(CwRecRec cwRecCharge){
	    //参数封装  
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // ParamUtil flattens the header fields under the cwRecRec prefix, and the two related ids
        // below are added under nested names so that the customer and the bank are bound by id.
        list.addAll(ParamUtil.getParamList(cwRecCharge,"cwRecRec"));
        //一对多,多指向一  公司实体
        list.add(new BasicNameValuePair("cwRecRec.kcBaseKh.wldwId",cwRecCharge.getWldwId()));
        //一对多,多指向一  银行实体
        list.add(new BasicNameValuePair("cwRecRec.cwBaseBank.bankId",cwRecCharge.getBankId()));
        //请求提交
        super.request(CW_REC_CHAR_SK_SAVE, list, CwRecRec.class);
	}
	
	/**
     *收款单主表及明细保存/更新
     * @param cwRecCharge
     * @param cwRecChargeDList
     * @param deleteIds
     */
    public void requestSaveOrUpdateAll(String urlFlag,CwRecRec cwRecCharge,
    		List<CwRecRecD> cwRecChargeDList,String deleteIds){

        // The caller picks the action key, so the same parameter set can be sent to different save
        // endpoints.
        List<NameValuePair> list = getSaveOrUpdateParams(cwRecCharge,cwRecChargeDList,deleteIds);
        
        super.request(urlFlag,list, CwRecRec.class);
    }
    
    /**
     * 收款单主表及明细保存/更新,可附带funcType
     */
    public void requestSaveOrUpdateAll(String urlFlag,CwRecRec cwRecCharge,
            List<CwRecRecD> cwRecChargeDList,String deleteIds,String funcType){
    
        List<NameValuePair> list = getSaveOrUpdateParams(cwRecCharge, cwRecChargeDList, deleteIds);
        // funcType is appended only when it is given; a null leaves the parameter set identical to
        // the four-argument overload.
        if(funcType!=null){
            list.add(new BasicNameValuePair("funcType",funcType));
        }
        super.request(urlFlag, list, CwRecRec.class);
	}
    
    //1抽象出参数,上面提交用  
    private List<NameValuePair> getSaveOrUpdateParams(CwRecRec cwRecCharge,
    		List<CwRecRecD> cwRecChargeDList,String deleteIds){
    
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.addAll(ParamUtil.getParamList(cwRecCharge,"cwRecRec"));
        list.add(new BasicNameValuePair("cwRecRec.kcBaseKh.wldwId",cwRecCharge.getWldwId()));
        list.add(new BasicNameValuePair("cwRecRec.cwBaseBank.bankId",cwRecCharge.getBankId()));
        //明细多项
        for(CwRecRecD d : cwRecChargeDList){
	        list.add(new BasicNameValuePair("djId",""+d.getDjId()));
	        // A null did is sent as an empty string rather than left out, which keeps the six keys
	        // aligned for each row.
	        list.add(new BasicNameValuePair("did",d.getDid()==null ?"":d.getDid().toString()));
	        list.add(new BasicNameValuePair("jeThis",""+d.getJeThis()));
	        list.add(new BasicNameValuePair("djKind",""+d.getDjKind()));
	        // remark is always sent empty for every detail row.
	        list.add(new BasicNameValuePair("remark",""));
	        list.add(new BasicNameValuePair("jeDis",""+d.getJeDis()));
        }
        //删除单据,明细ID串
        list.add(new BasicNameValuePair("deleteIds",deleteIds));
        
        return list;
    }
    
    /**
     * 获取签名图片
     * @param urlFlag
     * @param signNameFile
     */
    public void getSignNameImg(String urlFlag, String signNameFile){

        List<NameValuePair> list = new ArrayList<NameValuePair>();

        // The request URL comes from FileUtil.getSignImagePath with the recSignNameImg folder name
        // and the file, not from ServerUrlUtil, and no parameters or result class are sent.
        String serverUrl = FileUtil.getSignImagePath("recSignNameImg",signNameFile);

        RequestThread rt = new RequestThread(urlFlag, null,
                getActivity(), serverUrl,list);
        HttpRequestUtil.execute(rt);
    }
    
    /**
     * 审核,办结
     * @param mId
     * @param type
     * @param reason
     */
    public void check(String mId,String type,String reason){
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // mId, type and reason are passed unchanged to the fixed key cwreccharsk_checkSK.
        list.add(new BasicNameValuePair("mid",mId));
        list.add(new BasicNameValuePair("type",type));
        list.add(new BasicNameValuePair("reason",reason));

        super.request("cwreccharsk_checkSK", list, CwRecRec.class);
    }

    /**
     * 审核反审
     * @param mid
     */
    public void back(String mid){

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The id is sent under the prefixed name cwRecRec.mid, unlike check, which uses plain mid.
        list.add(new BasicNameValuePair("cwRecRec.mid",mid));
        super.request("cwreccharsk_backSK", list, CwRecRec.class);
    }
}

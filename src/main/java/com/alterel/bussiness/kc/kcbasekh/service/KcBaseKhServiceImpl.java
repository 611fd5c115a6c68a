/*
 * Builds form parameters for customer, line, alarm, bank and advance-payment (CwYjIn and CwYjOut)
 * requests and hands each list to the inherited BaseService.request, together with a request code
 * and the entity class the reply is to be read as. The RefreshUI given to the constructor goes
 * straight to BaseService. Paged queries read the inherited getCurrentPage, so the page sent is
 * whatever the service holds at call time. No method returns a value.
 */
package com.alterel.bussiness.kc.kcbasekh.service;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjIn;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjOut;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.framework.server.BaseService;
import com.alterel.iBoxPay.entity.IboxPayTrade;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseKhServiceImpl  extends  BaseService<KcBaseKh>{
	/**
	 * Passed as the request code by getStopKh, getNewKh and getKhBoxAlarm respectively.
	 */
	public static final String  STOPKH="stopkh";//请求停业客户
	public static final String  NEWKH="newkh";//请求新注册客户
	public static final String  KHBOXALARM="khboxalarm";//请求客户水箱预警

	public KcBaseKhServiceImpl(RefreshUI ru) {
		super(ru);
	}
	
	/**
	 * Lists active customers (stopIf 0, shopStauts 2) filtered by line, name and pay type, 20 rows
	 * per page of the service's current page.
	 */
	public void getList(String REQUESTCODE, String name, String lineId, String shopTypeId, String remark) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("kcBaseKh.lineId", lineId));
		params.add(new BasicNameValuePair("kcBaseKh.wldwName", name));
		params.add(new BasicNameValuePair("kcBaseKh.payType", shopTypeId));
		params.add(new BasicNameValuePair("kcBaseKh.stopIf", "0"));			
		// The value "所有" means no remark filter: it sends no kcBaseKh.remark, while any other
		// value is sent as given.
		if(!"所有".equals(remark))params.add(new BasicNameValuePair("kcBaseKh.remark", remark));
		params.add(new BasicNameValuePair("kcBaseKh.shopStauts", "2"));
		params.add(new BasicNameValuePair("current_page", getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page", "20"));
		super.request(REQUESTCODE, params, KcBaseKh.class);
	}
	
	/**
	 * Same query as the five-argument getList but with no remark filter and 10 rows per page
	 * instead of 20.
	 */
	public void getList(String REQUESTCODE, String name, String lineId, String shopTypeId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("kcBaseKh.lineId", lineId));
		params.add(new BasicNameValuePair("kcBaseKh.wldwName", name));
		params.add(new BasicNameValuePair("kcBaseKh.payType", shopTypeId));
		params.add(new BasicNameValuePair("kcBaseKh.stopIf", "0"));
		params.add(new BasicNameValuePair("kcBaseKh.shopStauts", "2"));
		params.add(new BasicNameValuePair("current_page", getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(REQUESTCODE, params, KcBaseKh.class);
	}
	
	/**
	 * The wldustryfw argument is sent as kcBaseKh.lineId, and type=selectKhPd is added to the
	 * usual active-customer filters, 10 rows per page.
	 */
	public void getKhPdList(String REQUESTCODE, String name, String wldustryfw, String payType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("kcBaseKh.lineId", wldustryfw));
		params.add(new BasicNameValuePair("kcBaseKh.wldwName", name));
		params.add(new BasicNameValuePair("kcBaseKh.payType", payType));
		params.add(new BasicNameValuePair("type", "selectKhPd"));
		params.add(new BasicNameValuePair("kcBaseKh.stopIf", "0"));
		params.add(new BasicNameValuePair("kcBaseKh.shopStauts", "2"));
		params.add(new BasicNameValuePair("current_page", getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(REQUESTCODE, params, KcBaseKh.class);
	}	
	
	/**
	 * The request code is KHBOXALARM whatever the arguments; alarm=getKhBoxAlarm goes along with
	 * the filters, and wldwName is sent as khName.
	 */
	public void getKhBoxAlarm(String wldwName,String alarmType,String lineId,String alarmTypeBulk,String stopIf) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("alarm", "getKhBoxAlarm"));
		params.add(new BasicNameValuePair("khName", wldwName));
		params.add(new BasicNameValuePair("alarmType", alarmType));
		params.add(new BasicNameValuePair("alarmTypeBulk", alarmTypeBulk));
		params.add(new BasicNameValuePair("lineId", lineId));
		params.add(new BasicNameValuePair("stopIf", stopIf));
		params.add(new BasicNameValuePair("current_page", getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(KHBOXALARM, params, KcBaseKh.class);
	}	
	/**
	 * linekh is sent as flId, and the dates go as startDateBase and endDateBase in the form the
	 * caller gives them, 10 rows per page.
	 */
	public void getNewKh(String wldw_name, String start_date, String end_date, String ywyUserId,String linekh) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("funcType", "list"));
		params.add(new BasicNameValuePair("wldwName", wldw_name));
		params.add(new BasicNameValuePair("startDateBase", start_date));
		params.add(new BasicNameValuePair("ywyUserId", ywyUserId));
		params.add(new BasicNameValuePair("flId", linekh));
		params.add(new BasicNameValuePair("endDateBase", end_date));

		params.add(new BasicNameValuePair("current_page", getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		// getStopKh sends the same parameters, with the line (lineId) too, under its own request code.
		super.request(NEWKH, params, KcBaseKh.class);
	}
	/**
	 * Sent under STOPKH, with the extra lineId filter.
	 */
	public void getStopKh(String wldw_name, String start_date, String end_date, String ywyUserId,String linekh,String lineId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("funcType", "list"));
		params.add(new BasicNameValuePair("wldwName", wldw_name));
		params.add(new BasicNameValuePair("startDateBase", start_date));
		params.add(new BasicNameValuePair("endDateBase", end_date));
		params.add(new BasicNameValuePair("ywyUserId", ywyUserId));
		params.add(new BasicNameValuePair("flId", linekh));
		params.add(new BasicNameValuePair("lineId", lineId));
		params.add(new BasicNameValuePair("current_page", getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(STOPKH, params, KcBaseKh.class);
	}
	/**
	 * 9999 rows and no current_page ask for all lines in one reply, read as CxBaseLine.
	 */
	public void requestKcLineList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("items_per_page", "9999"));
		super.request("kcLine_list", params, CxBaseLine.class);
	}
	
	/**
	 * The reply is read as CwYjIn records for the given customer.
	 */
	public void getYjInBykhId(String wldwId) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wldwId",wldwId));
		super.request("getyjinbykhid", params, CwYjIn.class);
	}
	/**
	 * @Title: saveOrUpdateAll
	 * @Descrption:保存或更新预计款信息
	 * @param t
	 */
	public void saveOrUpdateAll(CwYjIn t) {
		// A null mid is sent as an empty string, while the other fields are joined with "", so a
		// null field becomes the text "null"; a null getRemark() sends cwYjIn.remark=null.
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("cwYjIn.mid",t.getMid()!=null?(t.getMid()+""):""));
		params.add(new BasicNameValuePair("cwYjIn.wldwId",t.getWldwId()+""));
		params.add(new BasicNameValuePair("cwYjIn.mdate",t.getMdate()+""));
		params.add(new BasicNameValuePair("cwYjIn.jbrUserId",t.getJbrUserId()+""));
		params.add(new BasicNameValuePair("cwYjIn.jeAccount",t.getJeAccount()+""));
		params.add(new BasicNameValuePair("cwYjIn.bankId",t.getBankId()+""));
		params.add(new BasicNameValuePair("cwYjIn.remark",t.getRemark()+""));
		super.request("yjin_save", params, CwYjIn.class);
	}
	/**
	 * @Title: saveOrUpdateAll
	 * @Descrption:保存或更新预计款信息
	 * @param t
	 */
	public void saveOrUpdateAll(CwYjOut t) {
		// Mirrors the CwYjIn overload, using cwYjOut. keys and the yjout_save code.
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("cwYjOut.mid",t.getMid()!=null?(t.getMid()+""):""));
		params.add(new BasicNameValuePair("cwYjOut.wldwId",t.getWldwId()+""));
		params.add(new BasicNameValuePair("cwYjOut.mdate",t.getMdate()+""));
		params.add(new BasicNameValuePair("cwYjOut.jbrUserId",t.getJbrUserId()+""));
		params.add(new BasicNameValuePair("cwYjOut.jeAccount",t.getJeAccount()+""));
		params.add(new BasicNameValuePair("cwYjOut.bankId",t.getBankId()+""));
		params.add(new BasicNameValuePair("cwYjOut.remark",t.getRemark()+""));
		super.request("yjout_save", params, CwYjOut.class);
	}
	/**
	 * Same fields as saveOrUpdateAll(CwYjIn) minus remark, sent through the four-argument request
	 * with the caller's code first and "yjin_save" second.
	 */
	public void saveTemp(String REQUESTCODE,CwYjIn t) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("cwYjIn.mid",t.getMid()!=null?(t.getMid()+""):""));
		params.add(new BasicNameValuePair("cwYjIn.wldwId",t.getWldwId()+""));
		params.add(new BasicNameValuePair("cwYjIn.mdate",t.getMdate()+""));
		params.add(new BasicNameValuePair("cwYjIn.jbrUserId",t.getJbrUserId()+""));
		params.add(new BasicNameValuePair("cwYjIn.jeAccount",t.getJeAccount()+""));
		params.add(new BasicNameValuePair("cwYjIn.bankId",t.getBankId()+""));		
		super.request(REQUESTCODE,"yjin_save", params, CwYjIn.class);
	}
	/**
	 * @Title: submit
	 * @Descrption:提交预计款信息
	 * @param t
	 */
	public void submit(CwYjIn t) {
		// Same fields as saveTemp, under the yjin_submit code.
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("cwYjIn.mid",t.getMid()!=null?(t.getMid()+""):""));
		params.add(new BasicNameValuePair("cwYjIn.wldwId",t.getWldwId()+""));
		params.add(new BasicNameValuePair("cwYjIn.mdate",t.getMdate()+""));
		params.add(new BasicNameValuePair("cwYjIn.jbrUserId",t.getJbrUserId()+""));
		params.add(new BasicNameValuePair("cwYjIn.jeAccount",t.getJeAccount()+""));
		params.add(new BasicNameValuePair("cwYjIn.bankId",t.getBankId()+""));
		super.request("yjin_submit", params, CwYjIn.class);
	}
	/**
	 * @Title: submit
	 * @Descrption:提交预计款信息
	 * @param t
	 * @param trade
	 */
	public void submit(CwYjIn t,IboxPayTrade trade) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("cwYjIn.mid",t.getMid()!=null?(t.getMid()+""):""));
		params.add(new BasicNameValuePair("cwYjIn.wldwId",t.getWldwId()+""));
		params.add(new BasicNameValuePair("cwYjIn.mdate",t.getMdate()+""));
		params.add(new BasicNameValuePair("cwYjIn.jbrUserId",t.getJbrUserId()+""));
		params.add(new BasicNameValuePair("cwYjIn.jeAccount",t.getJeAccount()+""));
		params.add(new BasicNameValuePair("cwYjIn.bankId",t.getBankId()+""));
		// The value is the literal text "payType", not a variable.
		params.add(new BasicNameValuePair("payType","payType"));
		// Trade fields from ParamUtil follow the cwYjIn ones, under the same yjin_submit code as
		// the one-argument submit.
		params.addAll(ParamUtil.getParamList(trade, null));
		super.request("yjin_submit", params, CwYjIn.class);
	}
	/**
	 * @Title: submit
	 * @Descrption:提交预计款信息
	 * @param t
	 */
	public void submit(CwYjOut t) {
		// Sends the same six fields as submit(CwYjIn) with cwYjOut. keys, under yjout_submit.
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("cwYjOut.mid",t.getMid()!=null?(t.getMid()+""):""));
		params.add(new BasicNameValuePair("cwYjOut.wldwId",t.getWldwId()+""));
		params.add(new BasicNameValuePair("cwYjOut.mdate",t.getMdate()+""));
		params.add(new BasicNameValuePair("cwYjOut.jbrUserId",t.getJbrUserId()+""));
		params.add(new BasicNameValuePair("cwYjOut.jeAccount",t.getJeAccount()+""));
		params.add(new BasicNameValuePair("cwYjOut.bankId",t.getBankId()+""));
		super.request("yjout_submit", params, CwYjOut.class);
	}
	/**
	 * @Title: checkYjIn
	 * @Descrption:审核预计款信息
	 * @param mid
	 * @param type
	 * @param reason
	 */
	public void checkYjIn(String mid,String type, String reason) {
		// Keys are plain mid, reason and type, without the cwYjIn. prefix; a null reason is sent
		// as the text "null".
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("mid",mid+""));
		params.add(new BasicNameValuePair("reason",reason+""));
		params.add(new BasicNameValuePair("type",type+""));
		super.request("yjin_check", params, CwYjIn.class);
	}
	/**
	 * @Title: checkYjOut
	 * @Descrption:审核预计款信息
	 * @param mid
	 * @param type
	 * @param reason
	 */
	public void checkYjOut(String mid,String type, String reason) {
		// Same parameters as checkYjIn, under yjout_check and read as CwYjOut.
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("mid",mid+""));
		params.add(new BasicNameValuePair("reason",reason+""));
		params.add(new BasicNameValuePair("type",type+""));
		super.request("yjout_check", params, CwYjOut.class);
	}
	/**
	 * @Title: unCheckYjIn
	 * @Descrption:反审核预计款信息
	 * @param mid
	 */
	public void unCheckYjIn(String mid) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		// Unlike checkYjIn, the key here is cwYjIn.mid, and mid is passed without string
		// concatenation.
		params.add(new BasicNameValuePair("cwYjIn.mid",mid));
		super.request("yjin_uncheck", params, CwYjIn.class);
	}
	/**
	 * @Title: unCheckYjOut
	 * @Descrption:反审核预计款信息
	 * @param mid
	 */
	public void unCheckYjOut(String mid) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		// Uses the prefixed cwYjOut.mid key, as unCheckYjIn does.
		params.add(new BasicNameValuePair("cwYjOut.mid",mid));
		super.request("yjout_uncheck", params, CwYjOut.class);
	}	
	/**
	 * @Title: deleteYjIn
	 * @Descrption:删除预计款信息
	 * @param mid
	 */
	public void deleteYjIn(String mid) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("mid",mid+""));
		// Passes null as the entity class, so no record type is given for reading the reply.
		super.request("yjin_delete", params, null);
	}	
	/**
	 * @Title: deleteYjOut
	 * @Descrption:删除预计款信息
	 * @param mid
	 */
	public void deleteYjOut(String mid) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("mid",mid+""));
		// Same shape as deleteYjIn, with null as the entity class, under yjout_delete.
		super.request("yjout_delete", params, null);
	}		
	public void getBankList() {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// Asks for up to 100 banks on one page, read as CwBaseBank.
		params.add(new BasicNameValuePair("items_per_page","100"));
		super.request("cwbasebank_list", params, CwBaseBank.class);
	}
	/**
	 * @Title: getYjInList
	 * @Descrption:获取预计款信息
	 * @param wldwId
	 */
	public void getYjInList(String wldwId) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		// 50 rows per page of the service's current page, filtered by wldwId.
		params.add(new BasicNameValuePair("current_page",getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page","50"));
		params.add(new BasicNameValuePair("wldwId",wldwId));
		super.request("yjInList", params, CwYjIn.class);

	}
	
	/**
	 * Same query as getYjInList, under yjOutList and read as CwYjOut.
	 */
	public void getYjOutList(String wldwId) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("current_page",getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page","50"));
		params.add(new BasicNameValuePair("wldwId",wldwId));
		super.request("yjOutList", params, CwYjOut.class);

	}
	
}

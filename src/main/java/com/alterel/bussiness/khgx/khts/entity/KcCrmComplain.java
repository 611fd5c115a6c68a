/*
 * Holds one customer complaint as stored numeric codes, and also as String fields that show or
 * query it. The getters for complainT, isTimely, audit and complainCheck rebuild their text from
 * the matching int field (complain, istimely, caudit, complaincheck) on every call, and write it
 * back into the String field before returning it. The getters for vid and vname do the same from
 * kcBaseKh whenever it is set. A setter for any of these String fields therefore only holds while
 * the source value falls outside the mapped range.
 */
package com.alterel.bussiness.khgx.khts.entity;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/** 
* 客户投诉表实体
* ClassName: KcCrmComplain
 */
public class KcCrmComplain extends BaseObject implements DataItem{

	/**
	 * The four public arrays form two index-aligned pairs of codes and labels, e.g.
	 * COMPLAINT_DILL_STATUS[2] "2" pairs with COMPLAINT_DILL_STRINGS[2] 待处理.
	 */
	private static final long serialVersionUID = 1L;
	//投诉状态
	public static final  String[] COMPLAINT_DILL_STATUS = {"","1","2","3","4"};	
	public static final String[] COMPLAINT_DILL_STRINGS={"全部","待核实","待处理","待审核","处理完毕"};
	//投诉原因
	public static final int[] COMPLAINT_STATUS={1,2,3,4,5};
	public static final String[] COMPLAINT_STRINGS={"送货不及时","送货态度差","餐具卫生差","包装破损","其他"};
	
	// 字段
	private String audit;
	/**
	 * These String time bounds are separate from complaintime and audittime; no method here copies
	 * values between the two sets.
	 */
	private String auditTime;
	private String auditTimeEnd;
	/**
	 * The String form is filled by getComplainCheck from the int complaincheck field declared
	 * below.
	 */
	private String complainCheck;
	private String complainT;
	private String complainTime;
	private String complainTimeEnd;
	private String isTimely;
	private String states;//投诉状态
	private String vid;//往来单位ID 查询使用
	private String vname;//往来单位名称 查询使用
	//投诉id	
	private int crmcomplainid;
	//往来单位信息
	private KcBaseKh kcBaseKh ;
	//组织结构ID
	private int orgid;
	//投诉时间
	private String complaintime;
	//投诉原因
	private int complain;
	//投诉填写内容
	private String remark="";
	//虚假投诉 0未核实 1是真实 2 虚假
	private int complaincheck;
	//投诉责任人
	private String header="";
	//投诉处理情况描述
	private String crews="";
	//处理结果 汇报
	private String results="";
	//是否及时处理 
	private int istimely;
	//审核时间
	private String audittime;
	//审核结果 1 审核通过 2 审核不通过
	private int caudit;
	public KcCrmComplain()
	{
		
	}
	
	/**
	 * Fields not passed here keep their defaults. The int codes are 0, which the getters turn into
	 * 未处理, 未审核 and 未核实, and remark, header, crews and results stay "".
	 */
	public KcCrmComplain(int crmcomplainid,KcBaseKh kcBaseKh,int orgid)
	{
		this.crmcomplainid = crmcomplainid;
		this.kcBaseKh = kcBaseKh;
		this.orgid = orgid;
	}
	
	/**
	 * Sets every stored field, but none of the String display fields; their getters derive those
	 * on demand.
	 */
	public KcCrmComplain(int crmcomplainid,KcBaseKh kcBaseKh,int orgid,String complaintime,
			int complain,String remark,int complaincheck,String header,String crews,
			String results,int istimely,String audittime,int caudit)
	{
		this.crmcomplainid = crmcomplainid;
		this.kcBaseKh = kcBaseKh;
		this.orgid = orgid;
		this.complaintime = complaintime;
		this.complain = complain;
		this.remark = remark;
		this.complaincheck = complaincheck;
		this.header = header;
		this.crews = crews;
		this.results = results;
		this.istimely = istimely;
		this.audittime = audittime;
		this.caudit = caudit;
	}

	/**
	 * Each call overwrites complainT. For example, complain 2 yields 态度恶劣 even after
	 * setComplainT("x"). Any code other than 1 to 5 returns the last value set, which is null if
	 * nothing was set.
	 */
	public String getComplainT() {
		if(complain == 1){
			complainT="送货不及时";
		}else if(complain == 2){
			complainT="态度恶劣";
		}else if(complain == 3){
			complainT="餐具不卫生";
		}else if(complain == 4){
			complainT="包装破损";
		}else if(complain == 5){
			complainT="其他";
		}
		return complainT;
	}

	/**
	 * The stored value survives only while complain is outside 1 to 5.
	 */
	public void setComplainT(String complainT) {
		this.complainT = complainT;
	}

	/**
	 * Maps istimely 0, 1 and 2 to text; any other value returns whatever isTimely last held.
	 */
	public String getIsTimely() {
		if(istimely == 0 ){
			isTimely = "未处理";
		}else if(istimely == 1 ){
			isTimely = "及时";
		}else if(istimely == 2 ){
			isTimely = "不及时";
		}
		return isTimely;
	}

	public void setIsTimely(String isTimely) {
		this.isTimely = isTimely;
	}

	/**
	 * Maps caudit 0, 1 and 2; an unmapped value leaves audit unchanged.
	 */
	public String getAudit() {
		if(caudit == 0){
			audit="未审核";
		}else if(caudit == 1){
			audit="审核通过";
		}else if(caudit == 2){
			audit="审核未通过";
		}
		return audit;
	}

	public void setAudit(String audit) {
		this.audit = audit;
	}

	/**
	 * Maps complaincheck 0, 1 and 2; an unmapped value leaves complainCheck unchanged.
	 */
	public String getComplainCheck() {
		if(complaincheck == 0){
			complainCheck="未核实";
		}else if(complaincheck == 1){
			complainCheck="真实";
		}else if(complaincheck == 2){
			complainCheck="虚假";
		}
		return complainCheck;
	}

	public void setComplainCheck(String complainCheck) {
		this.complainCheck = complainCheck;
	}

	/**
	 * Whenever kcBaseKh is non-null, vid is replaced by its id as text, so setVid only sticks
	 * while kcBaseKh is null.
	 */
	public String getVid() {
		if(kcBaseKh!=null){
			vid = kcBaseKh.getWldwId().toString();
		}
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getStates() {
		return states;
	}

	public void setStates(String states) {
		this.states = states;
	}

	public String getComplainTime() {
		return complainTime;
	}

	public void setComplainTime(String complainTime) {
		this.complainTime = complainTime;
	}

	public String getComplainTimeEnd() {
		return complainTimeEnd;
	}

	public void setComplainTimeEnd(String complainTimeEnd) {
		this.complainTimeEnd = complainTimeEnd;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	public String getAuditTimeEnd() {
		return auditTimeEnd;
	}

	public void setAuditTimeEnd(String auditTimeEnd) {
		this.auditTimeEnd = auditTimeEnd;
	}

	/**
	 * Same rule as getVid: vname follows kcBaseKh's name whenever kcBaseKh is set.
	 */
	public String getVname() {
		if(kcBaseKh != null){
			vname = kcBaseKh.getWldwName();
		}
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public int getCrmcomplainid() {
		return crmcomplainid;
	}

	public void setCrmcomplainid(int crmcomplainid) {
		this.crmcomplainid = crmcomplainid;
	}

	public KcBaseKh getKcBaseKh() {
		return kcBaseKh;
	}

	public void setKcBaseKh(KcBaseKh kcBaseKh) {
		this.kcBaseKh = kcBaseKh;
	}

	public int getOrgid() {
		return orgid;
	}

	public void setOrgid(int orgid) {
		this.orgid = orgid;
	}

	public String getComplaintime() {
		return complaintime;
	}

	public void setComplaintime(String complaintime) {
		this.complaintime = complaintime;
	}

	public int getComplain() {
		return complain;
	}

	public void setComplain(int complain) {
		this.complain = complain;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getComplaincheck() {
		return complaincheck;
	}

	public void setComplaincheck(int complaincheck) {
		this.complaincheck = complaincheck;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getCrews() {
		return crews;
	}

	public void setCrews(String crews) {
		this.crews = crews;
	}

	public String getResults() {
		return results;
	}

	public void setResults(String results) {
		this.results = results;
	}

	public int getIstimely() {
		return istimely;
	}

	public void setIstimely(int istimely) {
		this.istimely = istimely;
	}

	public String getAudittime() {
		return audittime;
	}

	public void setAudittime(String audittime) {
		this.audittime = audittime;
	}

	public int getCaudit() {
		return caudit;
	}

	public void setCaudit(int caudit) {
		this.caudit = caudit;
	}
	
}

/*
 * Holds one complaint record as plain fields with getters and setters, and is marked as a
 * DataItem. Several values appear twice under names that differ only in case and type, such as
 * complaincheck (int) and complainCheck (String), or istimely (int) and isTimely (String). Each
 * field of a pair is stored and set on its own, so setting one never updates the other.
 */
package com.alterel.bussiness.kc.kccrmcomplain.entity;

import com.alterel.framework.entity.DataItem;

public class KcCrmComplain implements DataItem{
	private int crmcomplainid;	
	private int orgid;
	private int complain;	
	/**
	 * remark, header, crews and results start as empty strings, so their getters return "" instead
	 * of null until a setter stores something else; every other String field starts as null.
	 */
	private String remark="";	
	/**
	 * Integer form of the check status; the list adapter passes it to
	 * AppColorsUtil.getColorByStatus to pick the colour of the row's status text.
	 */
	private int complaincheck;	
	private String header="";
	private String crews="";  
	private String results="";	
	/**
	 * Integer counterpart of isTimely; nothing here keeps the two in step.
	 */
	private int istimely;
	private int caudit; 
	private String vid;
	private String vname;
	/**
	 * Shown unchanged as the time column of each list row.
	 */
	private String complaintime;
	private String complainTimeEnd;
	private String auditTime;
	private String auditTimeEnd;
	private String isTimely;
	/**
	 * Text shown in the list row's status column, separate from complaincheck, which only sets
	 * that text's colour.
	 */
	private String complainCheck;
	private String audit;
	/**
	 * The list adapter shows this as the complaint text; complain is a separate int and is not
	 * displayed there.
	 */
	private String complainT;
	private String states;
	public int getCrmcomplainid() {
		return crmcomplainid;
	}
	public void setCrmcomplainid(int crmcomplainid) {
		this.crmcomplainid = crmcomplainid;
	}
	public int getOrgid() {
		return orgid;
	}
	public void setOrgid(int orgid) {
		this.orgid = orgid;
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
	public int getCaudit() {
		return caudit;
	}
	public void setCaudit(int caudit) {
		this.caudit = caudit;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getVname() {
		return vname;
	}
	public void setVname(String vname) {
		this.vname = vname;
	}
	public String getComplaintime() {
		return complaintime;
	}
	public void setComplaintime(String complaintime) {
		this.complaintime = complaintime;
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
	public String getComplainCheck() {
		return complainCheck;
	}
	public void setComplainCheck(String complainCheck) {
		this.complainCheck = complainCheck;
	}
	public String getIsTimely() {
		return isTimely;
	}
	public void setIsTimely(String isTimely) {
		this.isTimely = isTimely;
	}
	public String getAudit() {
		return audit;
	}
	public void setAudit(String audit) {
		this.audit = audit;
	}
	public String getComplainT() {
		return complainT;
	}
	public void setComplainT(String complainT) {
		this.complainT = complainT;
	}
	public String getStates() {
		return states;
	}
	public void setStates(String states) {
		this.states = states;
	}
	
	
}

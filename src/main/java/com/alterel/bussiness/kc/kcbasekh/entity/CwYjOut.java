/*
 * Holds one record as a mutable bean with sixteen core values (mid, orgid, mcode, mdate,
 * jbrUserId, bankId, jeAccount, remark, status, returnReason and three user-id/timestamp pairs)
 * plus extra fields for names, wldwId and preformatted date strings. Core values can be set
 * through the constructors or the setters, but the extra fields can be set only through setters.
 * No code here derives a name from an id or a date string from a Timestamp, so those fields stay
 * null until a caller fills them. Every field is a reference type, so any unset value reads as
 * null.
 */
package com.alterel.bussiness.kc.kcbasekh.entity;

import com.alterel.framework.entity.DataItem;

import java.sql.Timestamp;

public class CwYjOut implements DataItem {

	/**
	 * The full constructor fills these sixteen fields, from mid to checkDate, in the same order as
	 * they are declared here; the extra fields further down are outside that order.
	 */
	private Integer mid;
	private Integer orgid;
	private String mcode;
	private String mdate;
	/**
	 * Held as a String, while createUserId, submitUserId and checkUserId are Integer, so matching
	 * it against those ids needs a conversion.
	 */
	private String jbrUserId;
	private Integer bankId;
	/**
	 * Boxed Double: it is null after the no-arg constructor, and unboxing it in arithmetic then
	 * throws a NullPointerException.
	 */
	private Double jeAccount;
	private String remark;
	/**
	 * Changing status does not update statusName; the two are set independently.
	 */
	private Integer status;
	private String returnReason;
	private Integer createUserId;
	/**
	 * The Timestamp fields sit beside matching String fields (createDateStr and the rest); nothing
	 * in this class formats one into the other.
	 */
	private Timestamp createDate;
	private Integer submitUserId;
	private Timestamp submitDate;
	private Integer checkUserId;
	private Timestamp checkDate;
	
	/**
	 * 经办人用户姓名
	 */
	private String jbrUserName;
	
	/**
	 * 制单人用户姓名
	 */
	private String createUserName;
	
	/**
	 * 提交人姓名
	 */
	private String submitUserName;
	
	/**
	 * 复核人姓名
	 */
	private String checkUserName;
	
	/**
	 * 状态名称
	 */
	private String statusName;
	
	/**
	 * 机构名称
	 */
	private String orgName;
	
	/**
	 * 客户名称
	 */
	private String wldwName;
	
	/**
	 * 客户ID
	 */
	private Integer wldwId;
	
	/**
	 * 银行名称
	 */
	private String bankName;
	
	/**
	 * 凭证时间
	 */
	private String mdateStr;
	
	/**
	 * 制单时间
	 */
	private String createDateStr;
	
	/**
	 * 提交时间
	 */
	private String submitDateStr;
	
	/**
	 * 复核时间
	 */
	private String checkDateStr;
	
	/**
	 * Leaves every field null, because all of them are reference types.
	 */
	public CwYjOut() {
	}

	/**
	 * Sets seven of the core fields. It leaves null mcode, remark, returnReason, the three user
	 * ids, the three timestamps and every extra field.
	 */
	public CwYjOut(Integer mid, Integer orgid, String mdate, String jbrUserId, Integer bankId, Double jeAccount, Integer status) {
		this.mid = mid;
		this.orgid = orgid;
		this.mdate = mdate;
		this.jbrUserId = jbrUserId;
		this.bankId = bankId;
		this.jeAccount = jeAccount;
		this.status = status;
	}
	
	/**
	 * Arguments map one-to-one onto the fields in declaration order. Neighbouring parameters of
	 * the same type, such as mcode and mdate (both String) or submitUserId and checkUserId (both
	 * Integer with a Timestamp between), still compile if they are swapped, so check the argument
	 * order at each call.
	 */
	public CwYjOut(Integer mid, Integer orgid, String mcode, String mdate, String jbrUserId, Integer bankId, Double jeAccount, String remark, Integer status, String returnReason, Integer createUserId, Timestamp createDate, Integer submitUserId, Timestamp submitDate, Integer checkUserId, Timestamp checkDate) {
		this.mid = mid;
		this.orgid = orgid;
		this.mcode = mcode;
		this.mdate = mdate;
		this.jbrUserId = jbrUserId;
		this.bankId = bankId;
		this.jeAccount = jeAccount;
		this.remark = remark;
		this.status = status;
		this.returnReason = returnReason;
		this.createUserId = createUserId;
		this.createDate = createDate;
		this.submitUserId = submitUserId;
		this.submitDate = submitDate;
		this.checkUserId = checkUserId;
		this.checkDate = checkDate;
	}

	public Integer getMid() {
		return this.mid;
	}
	
	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public Integer getOrgid() {
		return this.orgid;
	}
	
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getMcode() {
		return this.mcode;
	}
	
	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public String getMdate() {
		return this.mdate;
	}
	
	/**
	 * Only mdate changes here; mdateStr keeps whatever value it had before.
	 */
	public void setMdate(String mdate) {
		this.mdate = mdate;
	}

	public String getJbrUserId() {
		return this.jbrUserId;
	}
	
	public void setJbrUserId(String jbrUserId) {
		this.jbrUserId = jbrUserId;
	}

	public Integer getBankId() {
		return this.bankId;
	}
	
	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}

	public Double getJeAccount() {
		return this.jeAccount;
	}
	
	public void setJeAccount(Double jeAccount) {
		this.jeAccount = jeAccount;
	}

	public String getRemark() {
		return this.remark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getStatus() {
		return this.status;
	}
	
	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getReturnReason() {
		return this.returnReason;
	}
	
	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	public Integer getCreateUserId() {
		return this.createUserId;
	}
	
	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}

	public Timestamp getCreateDate() {
		return this.createDate;
	}
	
	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public Integer getSubmitUserId() {
		return this.submitUserId;
	}
	
	public void setSubmitUserId(Integer submitUserId) {
		this.submitUserId = submitUserId;
	}

	public Timestamp getSubmitDate() {
		return this.submitDate;
	}
	
	public void setSubmitDate(Timestamp submitDate) {
		this.submitDate = submitDate;
	}

	public Integer getCheckUserId() {
		return this.checkUserId;
	}
	
	public void setCheckUserId(Integer checkUserId) {
		this.checkUserId = checkUserId;
	}

	public Timestamp getCheckDate() {
		return this.checkDate;
	}
	
	public void setCheckDate(Timestamp checkDate) {
		this.checkDate = checkDate;
	}

	public String getJbrUserName() {
		return jbrUserName;
	}

	public void setJbrUserName(String jbrUserName) {
		this.jbrUserName = jbrUserName;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getSubmitUserName() {
		return submitUserName;
	}

	public void setSubmitUserName(String submitUserName) {
		this.submitUserName = submitUserName;
	}

	public String getCheckUserName() {
		return checkUserName;
	}

	public void setCheckUserName(String checkUserName) {
		this.checkUserName = checkUserName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getMdateStr() {
		return mdateStr;
	}

	public void setMdateStr(String mdateStr) {
		this.mdateStr = mdateStr;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public String getSubmitDateStr() {
		return submitDateStr;
	}

	public void setSubmitDateStr(String submitDateStr) {
		this.submitDateStr = submitDateStr;
	}

	public String getCheckDateStr() {
		return checkDateStr;
	}

	public void setCheckDateStr(String checkDateStr) {
		this.checkDateStr = checkDateStr;
	}

	/**
	 * No constructor sets wldwId, so it is null until this setter is called.
	 */
	public Integer getWldwId() {
		return wldwId;
	}

	public void setWldwId(Integer wldwId) {
		this.wldwId = wldwId;
	}

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

	/**
	 * bankName is independent of bankId; setting one leaves the other as it was.
	 */
	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

}

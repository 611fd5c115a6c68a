/*
 * Holds one deposit receipt record: the organisation, document number and date, the customer, the
 * handler, the bank account, the amount, a remark, a status code with its name, and a return
 * reason. Every field is stored and read back as is through its own getter and setter, with no
 * checks or derived values.
 */
package com.alterel.bussiness.kc.kcbasekh.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 押金收取单（与 CwYjOut 同形）。
 */
public class CwYjIn implements DataItem {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifier field for the framework; boxed, so an unsaved receipt can hold null.
	 */
	@Id
	private Integer mid;
	private Integer orgid;
	private String orgName;
	private String mcode;
	/**
	 * mdate and mdateStr are set separately; nothing here derives one from the other.
	 */
	private String mdate;
	private String mdateStr;
	/**
	 * The customer id is an Integer while jbrUserId is a String, so the two ids are handled in
	 * different forms.
	 */
	private Integer wldwId;//客户id
	private String wldwName;
	private String jbrUserId;//经办人
	private String jbrUserName;
	private Integer bankId;
	private String bankName;
	/**
	 * Boxed, so an amount not entered stays null rather than 0.0.
	 */
	private Double jeAccount;
	private String remark;
	/**
	 * status holds the code and statusName the label; they are not kept in step here.
	 */
	private Integer status;
	private String statusName;
	/**
	 * Stored as given, with no link to any particular status value.
	 */
	private String returnReason;

	public Integer getMid() {
		return mid;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public String getMdate() {
		return mdate;
	}

	public void setMdate(String mdate) {
		this.mdate = mdate;
	}

	public String getMdateStr() {
		return mdateStr;
	}

	public void setMdateStr(String mdateStr) {
		this.mdateStr = mdateStr;
	}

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

	public String getJbrUserId() {
		return jbrUserId;
	}

	public void setJbrUserId(String jbrUserId) {
		this.jbrUserId = jbrUserId;
	}

	public String getJbrUserName() {
		return jbrUserName;
	}

	public void setJbrUserName(String jbrUserName) {
		this.jbrUserName = jbrUserName;
	}

	public Integer getBankId() {
		return bankId;
	}

	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public Double getJeAccount() {
		return jeAccount;
	}

	public void setJeAccount(Double jeAccount) {
		this.jeAccount = jeAccount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}
}

/*
 * Holds one pledge record as a plain bean of nullable wrapper and string fields, with no logic
 * beyond getters and setters. pledgeId carries the framework's @Id annotation. The list adapter
 * reads the customer name, pledge date, table code and amount to fill each row, and shows the date
 * strings unchanged. Bank details are held both as a nested CwBaseBank object and as separate id,
 * code and name strings, and nothing here keeps the two in step.
 */
package com.alterel.bussiness.reception.cycwpledge.entity;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 押金entity
 */
public class CyCwPledge implements DataItem {

	// ~ Instance fields
	// --------------------------------------------------------
	@Id
	private Integer pledgeId;
	/** 转换对象 */
	private CwBaseBank cwBaseBank;
	// ~ Instance fields
	private Integer orgid;
	private String pledgeCode;
	private String pledgeDate;
	private String tablecode;
	/**
	 * The adapter unboxes this with doubleValue, so it must be set before the record is displayed;
	 * the row shows NumUtil's text after a ￥ sign.
	 */
	private Double jePledge;
	private String customerName;
	private String customerTel;
	private String remark;
	private Integer operUserId;
	private String operDate;
	private String modifyLog;
	/**
	 * The bank id is a String here, unlike the Integer ids above.
	 */
	private String bankId;
	private String bankCode;
	private String bankName;

	private String operUserName;

	/**
	 * Held separately from operDate; nothing here derives one from the other.
	 */
	private String operDateStr;


	// ~ Accessors
	// ~ Methods
	// ------------------------------------------------------------------------

	public Integer getPledgeId() {
		return pledgeId;
	}

	public void setPledgeId(Integer pledgeId) {
		this.pledgeId = pledgeId;
	}

	public CwBaseBank getCwBaseBank() {
		return cwBaseBank;
	}

	public void setCwBaseBank(CwBaseBank cwBaseBank) {
		this.cwBaseBank = cwBaseBank;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getPledgeCode() {
		return pledgeCode;
	}

	public void setPledgeCode(String pledgeCode) {
		this.pledgeCode = pledgeCode;
	}

	public String getPledgeDate() {
		return pledgeDate;
	}

	public void setPledgeDate(String pledgeDate) {
		this.pledgeDate = pledgeDate;
	}

	public String getTablecode() {
		return tablecode;
	}

	public void setTablecode(String tablecode) {
		this.tablecode = tablecode;
	}

	public Double getJePledge() {
		return jePledge;
	}

	public void setJePledge(Double jePledge) {
		this.jePledge = jePledge;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerTel() {
		return customerTel;
	}

	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getOperUserId() {
		return operUserId;
	}

	public void setOperUserId(Integer operUserId) {
		this.operUserId = operUserId;
	}

	public String getOperDate() {
		return operDate;
	}

	public void setOperDate(String operDate) {
		this.operDate = operDate;
	}

	public String getModifyLog() {
		return modifyLog;
	}

	public void setModifyLog(String modifyLog) {
		this.modifyLog = modifyLog;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getOperUserName() {
		return operUserName;
	}

	public void setOperUserName(String operUserName) {
		this.operUserName = operUserName;
	}

	public String getOperDateStr() {
		return operDateStr;
	}

	public void setOperDateStr(String operDateStr) {
		this.operDateStr = operDateStr;
	}
}

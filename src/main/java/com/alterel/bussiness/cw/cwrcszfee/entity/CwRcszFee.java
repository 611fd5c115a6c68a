/*
 * Mutable record with an Integer mid marked @Id, a code, a date, a bank ID-name pair, a Double
 * jeAccount, a remark, an Integer status, the creation date and user ID, a jbr user ID, orgid and
 * returnReason, each with a plain pass-through getter and setter.
 */
package com.alterel.bussiness.cw.cwrcszfee.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 费用支出单
 */
public class CwRcszFee implements DataItem {

	/**
	 * Fixed serialization version; changing it makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private Integer mid;
	private String mcode;
	private String mdate;
	/**
	 * bankId is a String while the user IDs below are Integers, so the two kinds of ID are not
	 * interchangeable.
	 */
	private String bankId;
	private String bankName;
	/**
	 * Boxed Double: null until set, so guard it before unboxing.
	 */
	private Double jeAccount;
	private String remark;
	private Integer status;
	/**
	 * createDate is a String, so no date format is checked or parsed here.
	 */
	private String createDate;
	private Integer createUserId;
	private Integer jbrUserId;
	private Integer orgid;
	private String returnReason;

	public Integer getMid() {
		return mid;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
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

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public Integer getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}

	public Integer getJbrUserId() {
		return jbrUserId;
	}

	public void setJbrUserId(Integer jbrUserId) {
		this.jbrUserId = jbrUserId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

}

/*
 * Mutable record with a pay side and a receive side: an Integer mid marked @Id, a code and date, a
 * pay ID-name pair and a receive ID-name pair, a Double jeAccount, an Integer status, the check
 * date and user ID, the creation date and user ID, a jbr user ID, orgid and returnReason. The
 * accessors pass values through unchanged.
 */
package com.alterel.bussiness.cw.cwrcsztran.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 银行转账单
 */
public class CwRcszTran implements DataItem {

	/**
	 * Fixed serialization version; changing it makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private Integer mid;
	private String mcode;
	private String mdate;
	/**
	 * payId and receiveId are independent Strings; nothing here stops both sides from holding the
	 * same ID.
	 */
	private String payId;
	private String payName;
	private String receiveId;
	private String receiveName;
	/**
	 * Boxed Double: null until set, and unboxing a null throws NullPointerException.
	 */
	private Double jeAccount;
	private Integer status;
	/**
	 * checkDate and checkUserId stay null until set, and no rule here ties them to status.
	 */
	private String checkDate;
	private Integer checkUserId;
	/**
	 * Dates are Strings and user IDs are Integers. Names are stored only for the pay and receive
	 * sides, not for the users.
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

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public Double getJeAccount() {
		return jeAccount;
	}

	public void setJeAccount(Double jeAccount) {
		this.jeAccount = jeAccount;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public Integer getCheckUserId() {
		return checkUserId;
	}

	public void setCheckUserId(Integer checkUserId) {
		this.checkUserId = checkUserId;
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

/*
 * Mutable record with the same fields as CwRecPre plus a statusName String: an Integer mid marked
 * @Id, code and date, wldw and bank ID-name pairs, a Double jeAccount, an Integer status, a jbr
 * user ID and name, orgid and returnReason.
 */
package com.alterel.bussiness.cw.cwpaypre.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 供应商预付款单
 */
public class CwPayPre implements DataItem {

	/**
	 * Fixed serialization version, so recompiling without field changes keeps saved copies
	 * readable.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private Integer mid;
	private String mcode;
	private String mdate;
	private String wldwId;
	private String wldwName;
	private String bankId;
	private String bankName;
	/**
	 * Boxed Double: null until set, and unboxing a null throws NullPointerException.
	 */
	private Double jeAccount;
	/**
	 * status and statusName are stored independently. Setting one never updates the other, so
	 * whoever fills the record must keep them consistent.
	 */
	private Integer status;
	private String statusName;
	private Integer jbrUserId;
	private String jbrUserName;
	private Integer orgid;
	/**
	 * returnReason is a free String, null until set, and no link to status is enforced here.
	 */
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

	public String getWldwId() {
		return wldwId;
	}

	public void setWldwId(String wldwId) {
		this.wldwId = wldwId;
	}

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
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

	public Integer getJbrUserId() {
		return jbrUserId;
	}

	public void setJbrUserId(Integer jbrUserId) {
		this.jbrUserId = jbrUserId;
	}

	public String getJbrUserName() {
		return jbrUserName;
	}

	public void setJbrUserName(String jbrUserName) {
		this.jbrUserName = jbrUserName;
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

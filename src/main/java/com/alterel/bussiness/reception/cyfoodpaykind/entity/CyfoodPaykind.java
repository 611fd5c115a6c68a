/*
 * Holds one checkout payment method and the receiving account linked to it as plain fields with
 * accessors. paykindType sorts the method into one of the listed kinds, and stopIf marks whether
 * it is disabled. There is no logic in the class.
 */
package com.alterel.bussiness.reception.cyfoodpaykind.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 结算方式（收银付款方式）及其对应的收款账户
 */
public class CyfoodPaykind implements DataItem {

	private static final long serialVersionUID = 1L;
	@Id
	private Integer paykindId;//主键
	private String paykindCode;//编号
	private String paykindName;//名称
	/**
	 * Boxed and with no default, so a method whose type was never set reads null. Callers
	 * comparing it with the listed codes need a null check first.
	 */
	private Integer paykindType;//类型 1普通 2现金 3挂账 4跑单 5代金券
	private Integer stopIf;//是否停用 1停用 0启用
	/**
	 * The account is held by id and name side by side. Nothing here checks that the two refer to
	 * the same account.
	 */
	private String bankId;//账户ID
	private String bankName;//账户名称
	private Integer orgid;//机构ID

	public Integer getPaykindId() {
		return paykindId;
	}

	public void setPaykindId(Integer paykindId) {
		this.paykindId = paykindId;
	}

	public String getPaykindCode() {
		return paykindCode;
	}

	public void setPaykindCode(String paykindCode) {
		this.paykindCode = paykindCode;
	}

	public String getPaykindName() {
		return paykindName;
	}

	public void setPaykindName(String paykindName) {
		this.paykindName = paykindName;
	}

	public Integer getPaykindType() {
		return paykindType;
	}

	public void setPaykindType(Integer paykindType) {
		this.paykindType = paykindType;
	}

	public Integer getStopIf() {
		return stopIf;
	}

	public void setStopIf(Integer stopIf) {
		this.stopIf = stopIf;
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

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

}

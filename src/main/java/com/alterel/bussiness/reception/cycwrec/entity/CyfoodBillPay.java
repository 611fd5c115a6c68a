/*
 * Describes one payment entry: its pay-kind id, code, name and type, an optional bank, the
 * amounts, the member and the organisation. CyCwRecD links to such an entry through its
 * cyfoodBillPay reference. It also copies the id (as a String), the pay-kind name and both amounts
 * into fields of its own.
 */
package com.alterel.bussiness.reception.cycwrec.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

@SuppressWarnings("serial")
public class CyfoodBillPay implements DataItem{
	/**
	 * An Integer key, which a detail line stores in textual form as billPayId.
	 */
	@Id
	private Integer billPayId;
	private Integer foodId;
	private Integer payKindId;
	private String payKindCode;
	private String payKindName;
	private Integer payKindType;
	private Integer bankId;
	/**
	 * Both amounts are Double, so either may be null and must be checked before unboxing.
	 */
	private Double jePay;//支付金额
	private Double jeGzHavePay;//挂账已交金额
	private String remark;//备注
	private Integer orgid;
	/**
	 * Holds only the Integer id; the member's card code and name are carried on HyMember and
	 * CyCwRecD instead.
	 */
	private Integer mid;//会员
	public Integer getBillPayId() {
		return billPayId;
	}
	public void setBillPayId(Integer billPayId) {
		this.billPayId = billPayId;
	}
	public Integer getFoodId() {
		return foodId;
	}
	public void setFoodId(Integer foodId) {
		this.foodId = foodId;
	}
	public Integer getPayKindId() {
		return payKindId;
	}
	public void setPayKindId(Integer payKindId) {
		this.payKindId = payKindId;
	}
	public String getPayKindCode() {
		return payKindCode;
	}
	public void setPayKindCode(String payKindCode) {
		this.payKindCode = payKindCode;
	}
	public String getPayKindName() {
		return payKindName;
	}
	public void setPayKindName(String payKindName) {
		this.payKindName = payKindName;
	}
	public Integer getBankId() {
		return bankId;
	}
	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}
	public Integer getPayKindType() {
		return payKindType;
	}
	public void setPayKindType(Integer payKindType) {
		this.payKindType = payKindType;
	}
	public Double getJePay() {
		return jePay;
	}
	public void setJePay(Double jePay) {
		this.jePay = jePay;
	}
	public Double getJeGzHavePay() {
		return jeGzHavePay;
	}
	public void setJeGzHavePay(Double jeGzHavePay) {
		this.jeGzHavePay = jeGzHavePay;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public Integer getMid() {
		return mid;
	}
	public void setMid(Integer mid) {
		this.mid = mid;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	

}

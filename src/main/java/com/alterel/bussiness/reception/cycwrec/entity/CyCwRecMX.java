/*
 * Holds a detail line keyed by Integer ids, with upper-case field names that the getter and setter
 * names echo; each setter takes a camel-case parameter and assigns it to the upper-case field.
 * Unlike CyCwRecD, the bill-pay id and record id are Integers and every amount is a primitive
 * double.
 */
package com.alterel.bussiness.reception.cycwrec.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

@SuppressWarnings("serial")
public class CyCwRecMX implements DataItem{
	@Id
	private Integer DID;
	private Integer BILL_PAY_ID;//关联结算
	private Integer MID;//会员ID
	private String PAYKIND_NAME;//结算方式名称
	/**
	 * All three amounts are primitives, so an unset amount reads 0.0, never null.
	 */
	private double JE_PAY;//支付金额
	private double JE_GZ_HAVEPAY;//挂账已交金额
	private double JE_THIS;//本次支付
	private String REMARK;//备注
	/**
	 * An Integer here, while CyCwRecD keeps its record id as a String.
	 */
	private Integer RECID;//核销ID
	public Integer getBILL_PAY_ID() {
		return BILL_PAY_ID;
	}
	public void setBILL_PAY_ID(Integer billPayId) {
		BILL_PAY_ID = billPayId;
	}
	public Integer getMID() {
		return MID;
	}
	public void setMID(Integer mid) {
		MID = mid;
	}
	public String getPAYKIND_NAME() {
		return PAYKIND_NAME;
	}
	public void setPAYKIND_NAME(String payKindName) {
		PAYKIND_NAME = payKindName;
	}
	public double getJE_PAY() {
		return JE_PAY;
	}
	public void setJE_PAY(double jePay) {
		JE_PAY = jePay;
	}
	public double getJE_GZ_HAVEPAY() {
		return JE_GZ_HAVEPAY;
	}
	public void setJE_GZ_HAVEPAY(double jeGzHavePay) {
		JE_GZ_HAVEPAY = jeGzHavePay;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String remark) {
		REMARK = remark;
	}
	public Integer getDID() {
		return DID;
	}
	public void setDID(Integer did) {
		DID = did;
	}
	public Integer getRECID() {
		return RECID;
	}
	public void setRECID(Integer recid) {
		RECID = recid;
	}
	public double getJE_THIS() {
		return JE_THIS;
	}
	public void setJE_THIS(double jeThis) {
		JE_THIS = jeThis;
	}

}

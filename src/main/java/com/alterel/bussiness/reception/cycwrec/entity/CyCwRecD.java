/*
 * Carries one detail line of a receivable record between the screens and the service. A line holds
 * its own id, the owning record's id as text, the payment it settles, amounts, member and status.
 * It also keeps object references to the parent CyCwRec and to the CyfoodBillPay entry, alongside
 * flat copies such as billPayId and payKindName, and nothing here keeps the two in step. When the
 * service saves a record, it reads only recdid and billPayId from each line.
 */
package com.alterel.bussiness.reception.cycwrec.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

@SuppressWarnings("serial")
public class CyCwRecD implements DataItem {
	/**
	 * Left null for a line that has not been saved yet; the service then sends that line's DID as
	 * an empty string.
	 */
	@Id
	private Integer recdid;
	private String recid;
	/**
	 * Kept as a String, although CyfoodBillPay keys its entries by Integer; the service writes it
	 * out with string concatenation.
	 */
	private String billPayId;//结算ID
	private String payKindName;//结算方式名称
	private Double jePay;//支付金额
	private Double jeGzHavePay;//挂账已交金额
	private String mcode;//会员卡号
	/**
	 * A primitive, so unlike the Double amounts it reads 0.0 when never set, rather than null.
	 */
	private double jeThis;//本次支付
	private String mdate;//支付时间
	private Integer status;//状态
	private String statusName;//状态名称
	private String mname;//会员名称
	private Integer orgid;//机构ID
	private String remark;//备注
	private CyCwRec cyCwRec;
	private CyfoodBillPay cyfoodBillPay;

	public Integer getRecdid() {
		return recdid;
	}
	public void setRecdid(Integer recdid) {
		this.recdid = recdid;
	}
	public CyCwRec getCyCwRec() {
		return cyCwRec;
	}
	public void setCyCwRec(CyCwRec cyCwRec) {
		this.cyCwRec = cyCwRec;
	}
	public CyfoodBillPay getCyfoodBillPay() {
		return cyfoodBillPay;
	}
	public void setCyfoodBillPay(CyfoodBillPay cyfoodBillPay) {
		this.cyfoodBillPay = cyfoodBillPay;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public double getJeThis() {
		return jeThis;
	}
	public void setJeThis(double jeThis) {
		this.jeThis = jeThis;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRecid() {
		return recid;
	}
	public void setRecid(String recid) {
		this.recid = recid;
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
	public String getMname() {
		return mname;
	}
	public void setMname(String mname) {
		this.mname = mname;
	}
	public String getBillPayId() {
		return billPayId;
	}
	public void setBillPayId(String billPayId) {
		this.billPayId = billPayId;
	}
	public String getPayKindName() {
		return payKindName;
	}
	public void setPayKindName(String payKindName) {
		this.payKindName = payKindName;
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
	
}

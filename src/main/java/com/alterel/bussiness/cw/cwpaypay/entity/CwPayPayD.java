/*
 * One detail row of a payment, keyed by did and tied to its header either through the cwPayPay
 * object or the String mid. CwPayPayDjListAdapter displays mcode, djName, mdate, jeNoPay, jeThis
 * and jeAccount from it, and jeThis is the only field that adapter writes. Every field has a plain
 * getter and setter with no checks.
 */
package com.alterel.bussiness.cw.cwpaypay.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

@SuppressWarnings("serial")
public class CwPayPayD implements DataItem{
	/**付款单明细Id*/
	@Id
	private Integer did;
	
	private CwPayPay cwPayPay;
	
	private Integer orgid;
	/*对应单据类型*/
	private Integer djKind;
	/*对应单据名称*/
	private String djName;
	/*对应单据Id*/
	private Integer djId;
	/**应付金额*/
	private double jeAccount;
	/*单据时间*/
	private String mdate;
	/**未付金额*/
	private double jeNoPay;
	/**本次付款*/
	private double jeThis;
	/**备注*/
	private String remark;
	/**单号*/
	private String mcode;
	/** 主表id，新增的不传; **/
	private String mid;
	/** 往来单位名称 **/
	private String wldwName;
	
	
	
	/**
	 * Unlike CwPayPay, whose mid is an Integer, this mid is a String.
	 */
	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

	/**
	 * did may be null; the list adapter records a removed row's did for deletion only when it is
	 * non-null.
	 */
	public Integer getDid() {
		return did;
	}

	public void setDid(Integer did) {
		this.did = did;
	}

	
	
	public CwPayPay getCwPayPay() {
		return cwPayPay;
	}

	public void setCwPayPay(CwPayPay cwPayPay) {
		this.cwPayPay = cwPayPay;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getDjKind() {
		return djKind;
	}

	public void setDjKind(Integer djKind) {
		this.djKind = djKind;
	}

	public Integer getDjId() {
		return djId;
	}

	public void setDjId(Integer djId) {
		this.djId = djId;
	}

	/**
	 * The list adapter overwrites jeThis with StringUtil.txtToNum of the amount field's text on
	 * every change, so it tracks the on-screen value; being a double, it reads 0.0 until set.
	 */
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

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public double getJeNoPay() {
		return jeNoPay;
	}

	public void setJeNoPay(double jeNoPay) {
		this.jeNoPay = jeNoPay;
	}

	public double getJeAccount() {
		return jeAccount;
	}

	public void setJeAccount(double jeAccount) {
		this.jeAccount = jeAccount;
	}

	public String getDjName() {
		return djName;
	}

	public void setDjName(String djName) {
		this.djName = djName;
	}

	public String getMdate() {
		return mdate;
	}

	public void setMdate(String mdate) {
		this.mdate = mdate;
	}
	
}

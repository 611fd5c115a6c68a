/*
 * Holds one detail line of a daily income record as a DataItem whose key is the @Id field did. It
 * carries references to the parent CwRcszIncome record and to a CwBaseIncomeItem entry. It also
 * carries flat values such as fitemId, fitemName, mid, mcode and bankName. The accessors store and
 * return values unchanged, so nothing keeps the flat values in step with the referenced objects.
 */
package com.alterel.bussiness.cw.cwrcszincome.entity;

import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CwRcszIncomeD implements DataItem {
	
	/**
	 * 流水单号
	 * 
	 */
	private String mcode;
	
	/**
	 * The date is kept as a plain String, and no format is checked here.
	 */
	private String mdate;
	
	private String bankName;
	
	/**
	 * 主键 
	 * 
	 */
	@Id
	private Integer did;
	
	/**
	 * 基本信息-其他收入项目信息维护表
	 * 
	 */
	private CwBaseIncomeItem cwBaseIncomeItem;
	
	/**
	 * 资金管理-日常收支流水
	 * 
	 */
	private CwRcszIncome cwRcszIncome;
	
	/**
	 * 客户单位ID 
	 * 
	 */
	private Integer orgid;
	
	/**
	 *  金额 
	 * 
	 */
	private double jeDetail;
	
	/**
	 * 备注 
	 * 
	 */
	private String remark;
	
	/**
	 * This is set separately from cwBaseIncomeItem, and setting one does not update the other.
	 */
	private String fitemId;
	
	private String mid;
	
	private String fitemName;
	
	
	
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

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public Integer getDid() {
		return did;
	}

	public void setDid(Integer did) {
		this.did = did;
	}

	public CwBaseIncomeItem getCwBaseIncomeItem() {
		return cwBaseIncomeItem;
	}

	public void setCwBaseIncomeItem(CwBaseIncomeItem cwBaseIncomeItem) {
		this.cwBaseIncomeItem = cwBaseIncomeItem;
	}

	public CwRcszIncome getCwRcszIncome() {
		return cwRcszIncome;
	}

	public void setCwRcszIncome(CwRcszIncome cwRcszIncome) {
		this.cwRcszIncome = cwRcszIncome;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	/**
	 * The amount is a primitive double, so an amount that was never set reads as 0.0 rather than
	 * null.
	 */
	public double getJeDetail() {
		return jeDetail;
	}

	public void setJeDetail(double jeDetail) {
		this.jeDetail = jeDetail;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFitemId() {
		return fitemId;
	}

	public void setFitemId(String fitemId) {
		this.fitemId = fitemId;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getFitemName() {
		return fitemName;
	}

	public void setFitemName(String fitemName) {
		this.fitemName = fitemName;
	}
	
	
}

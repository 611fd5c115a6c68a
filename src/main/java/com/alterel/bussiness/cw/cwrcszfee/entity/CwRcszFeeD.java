/*
 * Holds one detail line of a fee record: item id and name, amount, remark, org, bank name, date
 * and code strings, plus links to the parent CwRcszFee and to the CwBaseFeeItem it refers to. It
 * is a plain DataItem bean: each getter returns its field and each setter assigns it, with no
 * checks or conversions.
 */
package com.alterel.bussiness.cw.cwrcszfee.entity;

import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CwRcszFeeD implements DataItem{
	
	@Id
	private Integer did;
	private String fitemId;
	private String fitemName;
	/**
	 * A primitive double, so an unset amount reads as 0.0 rather than null.
	 */
	private double jeDetail;  //费用项目金额
	private String remark;	  //费用项目备注
	private Integer orgid;
	private CwRcszFee cwRcszFee;
	private CwBaseFeeItem cwBaseFeeItem;
	private String bankName;
	private String mdate;
	private String mcode;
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
	
	public CwBaseFeeItem getCwBaseFeeItem() {
		return cwBaseFeeItem;
	}
	public void setCwBaseFeeItem(CwBaseFeeItem cwBaseFeeItem) {
		this.cwBaseFeeItem = cwBaseFeeItem;
	}

	public CwRcszFee getCwRcszFee() {
		return cwRcszFee;
	}
	public void setCwRcszFee(CwRcszFee cwRcszFee) {
		this.cwRcszFee = cwRcszFee;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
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
	public String getFitemName() {
		return fitemName;
	}
	public void setFitemName(String fitemName) {
		this.fitemName = fitemName;
	}
	/**
	 * Unlike did, mid is kept as text and is declared after the other accessors.
	 */
	private String mid;
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}

}

/*
 * Holds one record as a mutable bean with an Integer id and org id, code, name and remark strings,
 * a double fee and three long flags. Each getter and setter stores and returns its value
 * unchanged, with no checks.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CybMakeMethod extends BaseObject implements DataItem{

	private Integer mmId;
	private Integer orgid;
	private String mmCode;
	private String mmName;
	/**
	 * The three flags and mmFee are primitives, so they default to 0 and 0.0. Nothing here ties
	 * mmFee to feeFlg, so either one can change without the other.
	 */
	private long feeFlg;
	private double mmFee;
	private long feeNumFlg;
	private long feeModifyFlg;
	private String remark;
	
	public Integer getMmId() {
		return mmId;
	}
	public void setMmId(Integer mmId) {
		this.mmId = mmId;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public String getMmCode() {
		return mmCode;
	}
	public void setMmCode(String mmCode) {
		this.mmCode = mmCode;
	}
	public String getMmName() {
		return mmName;
	}
	public void setMmName(String mmName) {
		this.mmName = mmName;
	}
	public long getFeeFlg() {
		return feeFlg;
	}
	public void setFeeFlg(long feeFlg) {
		this.feeFlg = feeFlg;
	}
	public double getMmFee() {
		return mmFee;
	}
	public void setMmFee(double mmFee) {
		this.mmFee = mmFee;
	}
	public long getFeeNumFlg() {
		return feeNumFlg;
	}
	public void setFeeNumFlg(long feeNumFlg) {
		this.feeNumFlg = feeNumFlg;
	}
	public long getFeeModifyFlg() {
		return feeModifyFlg;
	}
	public void setFeeModifyFlg(long feeModifyFlg) {
		this.feeModifyFlg = feeModifyFlg;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
		
	
}

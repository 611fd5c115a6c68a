/*
 * Holds one make-method record: id, org id, code, name, three fee flags, fee amount and remark,
 * exposed through plain getters and setters and typed as a framework DataItem. The @Id annotation
 * marks mmId as the record key. The boxed Integer fields start as null and the primitive ones
 * start as 0, so a record built with the shorter constructors has zero fees and flags rather than
 * null values.
 */
package com.alterel.bussiness.cyb.cybmakemethod.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CybMakeMethod implements DataItem {
	/**
	 * Key field, left null by the empty and the org-and-name constructors.
	 */
	@Id
	private Integer mmId;


	private Integer orgid;


	private String mmCode;


	private String mmName;


	/**
	 * Stored as long primitives, so unset flags read as 0, not null.
	 */
	private long feeFlg;


	private double mmFee;


	private long feeNumFlg;


	private long feeModifyFlg;


	private String remark;

	
	
	public CybMakeMethod(){

	}


	
	/**
	 * Sets only org id and name; code and remark stay null and every fee value stays 0.
	 */
	public CybMakeMethod(Integer orgid, String mmName) {
		super();
		this.orgid = orgid;
		this.mmName = mmName;
	}



	/**
	 * Sets every field in the order listed, so arguments must follow this same order.
	 */
	public CybMakeMethod( Integer mmId, Integer orgid, String mmCode,
			String mmName, long feeFlg, double mmFee, long feeNumFlg,
			long feeModifyFlg, String remark) {
		super();
		this.mmId = mmId;
		this.orgid = orgid;
		this.mmCode = mmCode;
		this.mmName = mmName;
		this.feeFlg = feeFlg;
		this.mmFee = mmFee;
		this.feeNumFlg = feeNumFlg;
		this.feeModifyFlg = feeModifyFlg;
		this.remark = remark;
	}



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

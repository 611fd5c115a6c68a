/*
 * Holds one request record with its numeric id and organization id, its code and name, and the id
 * and name of its kind, all exposed through plain getters and setters. It implements DataItem, and
 * rqId carries the @Id annotation.
 */
package com.alterel.bussiness.cyb.cyb3request.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 需求
 */
public class Cyb3Request implements DataItem{
 
	@Id
	private Integer rqId;
	
	/**
	 * The organization id is an Integer like rqId, while the kind id below is held as a String.
	 */
	private Integer orgid;
	
	/**
	 * 需求编号
	 */
	private String rqCode;
	
	/**
	 * 需求名称
	 */
	private String rqName;
	
	/**
	 * 需求种类id
	 */
	private String rkId;
	
	/**
	 * 需求种类
	 */
	private String rkName;

	public Integer getRqId() {
		return rqId;
	}

	public void setRqId(Integer rqId) {
		this.rqId = rqId;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getRqCode() {
		return rqCode;
	}

	public void setRqCode(String rqCode) {
		this.rqCode = rqCode;
	}

	public String getRqName() {
		return rqName;
	}

	public void setRqName(String rqName) {
		this.rqName = rqName;
	}

	public String getRkId() {
		return rkId;
	}

	public void setRkId(String rkId) {
		this.rkId = rkId;
	}

	public String getRkName() {
		return rkName;
	}

	public void setRkName(String rkName) {
		this.rkName = rkName;
	}

	public Integer getOrgid() {
		return orgid;
	}
	
	
}

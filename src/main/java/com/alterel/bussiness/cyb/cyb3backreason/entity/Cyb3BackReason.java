/*
 * Plain data record for one back reason, holding its id, organisation id, code, name, quick code
 * and remark behind getters and setters. The @Id annotation marks brId as its key, and the
 * DataItem interface lets the framework adapters and lists handle it.
 */
package com.alterel.bussiness.cyb.cyb3backreason.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class Cyb3BackReason implements DataItem {

	/**
	 * 主键id
	 */
	@Id
	private Integer brId;
	
	private Integer orgid;
	/**
	 * 编码
	 */
	private String brCode;
	/**
	 * 名称
	 */
	private String brName;
	/**
	 * 快捷码
	 */
	private String quickCode;
	
	private String remark;
	
	public Integer getBrId() {
		return brId;
	}
	public void setBrId(Integer brId) {
		this.brId = brId;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public String getBrCode() {
		return brCode;
	}
	public void setBrCode(String brCode) {
		this.brCode = brCode;
	}
	public String getBrName() {
		return brName;
	}
	public void setBrName(String brName) {
		this.brName = brName;
	}
	public String getQuickCode() {
		return quickCode;
	}
	public void setQuickCode(String quickCode) {
		this.quickCode = quickCode;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}

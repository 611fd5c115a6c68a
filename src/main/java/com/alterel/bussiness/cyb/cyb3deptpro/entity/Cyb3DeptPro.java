/*
 * Holds one production department (出品部): its id, organisation, code and name, as a plain data
 * item.
 */
package com.alterel.bussiness.cyb.cyb3deptpro.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 出品部（生产部门）
 */
public class Cyb3DeptPro implements DataItem{

	/**
	 * The key is an Integer and stays null until assigned.
	 */
	@Id
	private Integer proId;
	/**
	 * The owning organisation's id; it is null when not given.
	 */
	private Integer orgid;
	private String proCode;
	private String proName;
	public Integer getProId() {
		return proId;
	}
	public void setProId(Integer proId) {
		this.proId = proId;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public String getProCode() {
		return proCode;
	}
	public void setProCode(String proCode) {
		this.proCode = proCode;
	}
	public String getProName() {
		return proName;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
}

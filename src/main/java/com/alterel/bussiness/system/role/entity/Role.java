/*
 * Holds one role record as plain string properties: identifier, name, code, description, a flag,
 * the system it belongs to, and betoId and betoName for the organization. Each field is read and
 * written through a matching getter and setter with no checks or conversion, so null and empty
 * values pass through unchanged. In this document, lists of it are filled from role queries, and
 * their roleId values are joined into a comma-separated string when a user is saved.
 */
package com.alterel.bussiness.system.role.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class Role extends BaseObject implements DataItem{

	@Id
	private String roleId;//角色ID
	private String roleName;//角色名称
	private String betoId;//机构ID
	private String betoName;//机构名称
	private String roleCode;//角色代码
	private String roleFlg;//有效标志
	private String roleDesc;//角色描述
	private String roleSystem;//所属系统

	public String getRoleId() {
		return roleId;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public String getBetoId() {
		return betoId;
	}
	public void setBetoId(String betoId) {
		this.betoId = betoId;
	}
	public String getBetoName() {
		return betoName;
	}
	public void setBetoName(String betoName) {
		this.betoName = betoName;
	}
	public String getRoleCode() {
		return roleCode;
	}
	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
	public String getRoleFlg() {
		return roleFlg;
	}
	public void setRoleFlg(String roleFlg) {
		this.roleFlg = roleFlg;
	}
	public String getRoleDesc() {
		return roleDesc;
	}
	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}
	public String getRoleSystem() {
		return roleSystem;
	}
	public void setRoleSystem(String roleSystem) {
		this.roleSystem = roleSystem;
	}
}

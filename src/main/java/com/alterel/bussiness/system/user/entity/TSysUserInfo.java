/*
 * Holds one system user as plain fields with accessors and no logic. The key userId is an Integer
 * while orgId and the other references are Strings. @ColumnName records which column each
 * annotated field comes from, and the names differ in case from one another.
 */
package com.alterel.bussiness.system.user.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 系统用户（tsysuserinfo_list 等；离线时由表 T_SYS_USER_INFO 读出：带 @ColumnName 的字段即该表的列）。
 */
public class TSysUserInfo implements DataItem {

	private static final long serialVersionUID = 1L;

	@Id
	@ColumnName(columnName = "user_id")
	private Integer userId;
	@ColumnName(columnName = "orgId")
	private String orgId;
	@ColumnName(columnName = "USER_NAME")
	private String userName;//登录名
	@ColumnName(columnName = "user_full_name")
	private String userFullName;//姓名
	@ColumnName(columnName = "USER_MOBILE")
	private String userMobile;
	/**
	 * The password is held as a plain String field, like every other field here.
	 */
	@ColumnName(columnName = "USER_PASSWORD")
	private String userPassword;
	/**
	 * A String, so code testing for the hidden state must compare against the text "99", not the
	 * number 99.
	 */
	@ColumnName(columnName = "user_state")
	private String userState;//99 隐藏
	private String userFlg;
	private String deptId;//部门
	private String betoId;//所属
	private String betoName;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public String getUserFlg() {
		return userFlg;
	}

	public void setUserFlg(String userFlg) {
		this.userFlg = userFlg;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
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
}

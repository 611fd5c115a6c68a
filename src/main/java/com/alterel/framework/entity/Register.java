/*
 * Serializable sign-up form data with plain getters and setters and no validation. passwordConfirm
 * is its own field, and nothing here compares it with password. maxCarNum is a primitive int and
 * reads 0 when never set.
 */
package com.alterel.framework.entity;

import java.io.Serializable;

/**
 * 注册信息：公司、联系人、手机号(即登录名)、密码、验证码、车辆数。
 */
public class Register implements Serializable {
	private static final long serialVersionUID = 1L;
	private String company;
	private String linkman;
	/**
	 * userName and userMobile are independent fields; setting one never fills the other, so a
	 * caller that needs both must set both.
	 */
	private String userName;
	private String userMobile;
	private String password;
	private String passwordConfirm;
	private String vcCode;
	private int maxCarNum;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordConfirm() {
		return passwordConfirm;
	}

	public void setPasswordConfirm(String passwordConfirm) {
		this.passwordConfirm = passwordConfirm;
	}

	public String getVcCode() {
		return vcCode;
	}

	public void setVcCode(String vcCode) {
		this.vcCode = vcCode;
	}

	public int getMaxCarNum() {
		return maxCarNum;
	}

	public void setMaxCarNum(int maxCarNum) {
		this.maxCarNum = maxCarNum;
	}
}

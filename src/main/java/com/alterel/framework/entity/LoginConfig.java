/*
 * Serializable holder of a user name, password and service name used for logging in; values are
 * stored exactly as set, with no checks.
 */
package com.alterel.framework.entity;

import java.io.Serializable;

/**
 * 即时通讯(IM)登录配置。
 */
public class LoginConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	private String username;
	private String password;
	private String xmppServiceName;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getXmppServiceName() {
		return xmppServiceName;
	}

	public void setXmppServiceName(String xmppServiceName) {
		this.xmppServiceName = xmppServiceName;
	}
}

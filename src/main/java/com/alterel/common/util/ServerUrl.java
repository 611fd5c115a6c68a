/*
 * Holds one server's address parts and status, and builds its base URL and a selection-list label
 * from them.
 */
package com.alterel.common.util;

public class ServerUrl {
	
	private String protocol = "";
	private String port = "";
	private String domain = "";
	private String app = "";
	private String selectLabel; // 选择列显示的文本->默认为descript 未满员
	private String descript = "";
	/**
	 * Defaults to true, so the label shows the not-full marker unless this is set.
	 */
	private boolean register = true; // 是否未满员
	
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getApp() {
		return app;
	}
	public void setApp(String app) {
		this.app = app;
	}
	
	public String getDescript() {
		return descript;
	}
	public void setDescript(String descript) {
		this.descript = descript;
	}
	
	public String getMainUrl() {
		StringBuilder str = new StringBuilder();
		str.append(protocol);
		str.append("://");
		str.append(domain);
		if (port.trim().equals("")) {
			if (!app.trim().equals("")) {
				str.append("/").append(app).append("/");
			} else {
				str.append("/");
			}
		} else {
			if (!app.trim().equals("")) {
				str.append(":").append(port).append("/").append(app).append("/");
			} else {
				str.append(":").append(port).append("/");
			}
		}
		return str.toString();
	}
	public boolean isRegister() {
		return register;
	}
	public void setRegister(boolean register) {
		this.register = register;
	}
	
	/**
	 * Builds the label from descript and the register flag once and caches it. Later setDescript
	 * or setRegister calls leave it unchanged unless setSelectLabel(null) resets it.
	 */
	public String getSelectLabel() {
		if (selectLabel == null) {
			StringBuilder s = new StringBuilder();
			s.append(descript)
			.append("\t    ").append(isRegister() ? "【未满员】" : "【已满员】");
			selectLabel = s.toString();
		}
		return selectLabel;
	}
	
	public void setSelectLabel(String selectLabel) {
		this.selectLabel = selectLabel;
	}
	
}

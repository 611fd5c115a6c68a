/*
 * Serializable upgrade entry with a version, a release time and notes, all plain strings; nothing
 * here parses or compares them.
 */
package com.alterel.framework.entity;

import java.io.Serializable;

/**
 * 系统升级记录：版本、发布时间、升级说明。
 */
public class SysUpdata implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sysVersion;
	private String sysDate;
	private String content;

	public String getSysVersion() {
		return sysVersion;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

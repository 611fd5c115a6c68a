/*
 * Serializable record of one device: three identifier strings, a type code and a status, with
 * plain accessors.
 */
package com.alterel.framework.entity;

import java.io.Serializable;

/**
 * 终端/蓝牙设备备案信息。deviceType：0 商米，1 iBox。
 */
public class SysDeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imei;
	private String sn;
	private String mac;
	/**
	 * Boxed, so an unset type stays null and is distinct from 0; unboxing it while null throws
	 * NullPointerException.
	 */
	private Integer deviceType;
	private String status;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

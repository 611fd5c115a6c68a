/*
 * Holds one registered device, such as a Bluetooth printer or scanner: its type, MAC address,
 * IMEI, serial number, status, remark and owning organisation. Every field is a String, including
 * the ids, and each status or type code has a matching display name.
 */
package com.alterel.bussiness.device.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 设备（蓝牙打印机、扫描枪等；device_list / device_save）。
 */
public class SysDeviceInfo implements DataItem {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is a String here, unlike the Integer keys of some other entities.
	 */
	@Id
	private String deviceId;
	/**
	 * A type code, with deviceTypeName as its display text.
	 */
	private String deviceType;
	private String deviceTypeName;
	/**
	 * The Bluetooth hardware address, kept as text.
	 */
	private String mac;
	private String imei;
	private String sn;
	/**
	 * A status code, with statusName holding its display text.
	 */
	private String status;
	private String statusName;
	private String remark;
	/**
	 * A String, while most other entities here hold the organisation id as an Integer orgid.
	 */
	private String orgId;
	private String orgName;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
}

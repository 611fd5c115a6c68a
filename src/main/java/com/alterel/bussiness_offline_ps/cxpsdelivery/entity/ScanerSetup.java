/*
 * Mutable holder for one scanner setting row: an int id that defaults to 0, and type, name and
 * address strings that stay null until set.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.entity;

/**
 * 蓝牙扫描枪配置 (表 CX_PS_SCANER 的一行)
 */
public class ScanerSetup {
	private int scanerId;
	private String type;
	private String name;
	private String address;

	public int getScanerId() { return scanerId; }
	public void setScanerId(int scanerId) { this.scanerId = scanerId; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
}

/*
 * Serializable bean for one clock record: ids for the record, user, wldw and org, names for the
 * user and wldw, the clock date as text, an address, a position and a remark. All fields are boxed
 * types or strings, so any unset value is null, not zero. The list adapter reads the wldw name,
 * date and address for its rows, and the service turns the whole object into form fields for the
 * save request.
 */
package com.alterel.bussiness.kc.kccrmclock.entity;

import java.io.Serializable;

/**
 * 打卡记录
 */
public class KcCrmClock implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer clockId;
	/**
	 * Kept as a string, so the list shows it exactly as supplied and no date format is enforced
	 * here.
	 */
	private String clockDate;
	private Integer userId;
	private String userName;
	private Integer wldwId;
	private String wldwName;
	private String address;
	/**
	 * Boxed, so a record without a position holds null here and in longitude rather than 0.0.
	 */
	private Double latitude;
	private Double longitude;
	private String remark;
	private Integer orgId;

	public Integer getClockId() { return clockId; }
	public void setClockId(Integer clockId) { this.clockId = clockId; }
	public String getClockDate() { return clockDate; }
	public void setClockDate(String clockDate) { this.clockDate = clockDate; }
	public Integer getUserId() { return userId; }
	public void setUserId(Integer userId) { this.userId = userId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public Integer getWldwId() { return wldwId; }
	public void setWldwId(Integer wldwId) { this.wldwId = wldwId; }
	public String getWldwName() { return wldwName; }
	public void setWldwName(String wldwName) { this.wldwName = wldwName; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public Double getLatitude() { return latitude; }
	public void setLatitude(Double latitude) { this.latitude = latitude; }
	public Double getLongitude() { return longitude; }
	public void setLongitude(Double longitude) { this.longitude = longitude; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public Integer getOrgId() { return orgId; }
	public void setOrgId(Integer orgId) { this.orgId = orgId; }
}

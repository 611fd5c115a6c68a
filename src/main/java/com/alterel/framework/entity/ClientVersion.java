/*
 * Holds one app version record: version id and code, download URL, update date, remark, file size,
 * a forced-update flag, updater id and app type. Its superclass is BaseObject. Through DataItem it
 * is Serializable, so it can be passed in bundles and list data. The two constructors fill
 * different subsets of the fields, and any field can be changed later through its setter.
 */
package com.alterel.framework.entity;

/**
 * @description：更新APP的版本对象
 * 
 */
public class ClientVersion extends BaseObject implements DataItem {
	/**
	 * Fixed at 1 so serialized copies stay readable while the field layout is unchanged; DataItem
	 * makes the class Serializable.
	 */
	private static final long serialVersionUID = 1L;
	/** id */
	private Integer versionId;
	/** 版本号 */
	private String versionCode;
	/** 服务器下载APP的URL */
	private String versionUrl;
	/** 更新时间 */
	private String updateDate;
	/** 备注 */
	private String remark;
	/** APP文件大小 */
	private Integer fileSize;
	/** 是否强制更新APP */
	private String isMustUpdate;
	/** 更新人 */
	private Integer creater;
	/** app类型 */
	private String appType;
	

	public ClientVersion() {
	}

	/**
	 * Short form for update checks: versionUrl, remark, fileSize, creater and appType stay null.
	 */
	public ClientVersion(Integer versionId, String versionCode,
			String updateDate, String isMustUpdate) {
		super();
		this.versionId = versionId;
		this.versionCode = versionCode;
		this.updateDate = updateDate;
		this.isMustUpdate = isMustUpdate;
	}

	/**
	 * Sets every field except appType, which stays null unless setAppType is called.
	 */
	public ClientVersion(Integer versionId, String versionCode,
			String versionUrl, String updateDate, String remark,
			Integer fileSize, String isMustUpdate, Integer creater) {
		super();
		this.versionId = versionId;
		this.versionCode = versionCode;
		this.versionUrl = versionUrl;
		this.updateDate = updateDate;
		this.remark = remark;
		this.fileSize = fileSize;
		this.isMustUpdate = isMustUpdate;
		this.creater = creater;
	}

	public Integer getVersionId() {
		return versionId;
	}

	public void setVersionId(Integer versionId) {
		this.versionId = versionId;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getFileSize() {
		return fileSize;
	}

	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}

	public String getIsMustUpdate() {
		return isMustUpdate;
	}

	/**
	 * Kept as a String, so the flag's format is whatever the caller stores; nothing here checks
	 * it.
	 */
	public void setIsMustUpdate(String isMustUpdate) {
		this.isMustUpdate = isMustUpdate;
	}

	public Integer getCreater() {
		return creater;
	}

	public void setCreater(Integer creater) {
		this.creater = creater;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

}

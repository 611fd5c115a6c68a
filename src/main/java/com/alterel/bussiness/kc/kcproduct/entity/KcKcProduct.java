/*
 * Plain data holder for the header of a product adjustment document. It holds ids of the
 * organisation, warehouse and the users who handled, created, submitted and checked it, plus the
 * document code, status and rejection reason, display names and preformatted date strings. It
 * extends BaseObject and implements DataItem, with MId marked @Id as the key. Every field has a
 * paired getter and setter that read or store it unchanged, with no validation or conversion.
 */
package com.alterel.bussiness.kc.kcproduct.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * 产成调整单
 * 
 */
public class KcKcProduct extends BaseObject implements DataItem {

	/* 主表Id */
	@Id
	private Integer MId;
	/* 组织机构 */
	private Integer orgid;
	/* 调整单号 */
	private String MCode;
	/* 经办人Id */
	private Integer jbrUserId;
	/* 审核人Id */
	private Integer checkUserId;
	/* 提交人Id */
	private Integer submitUserId;
	/* 创建人Id */
	private Integer createUserId;
	/* 仓库Id */
	private String ckId;
	/* 单据日期 */
	private String MDate;
	/* 创建日期 */
	private String createDate;
	/* 提交日期 */
	private String submitDate;
	/* 审核日期 */
	private String checkDate;
	/* 备注 */
	private String remark;
	/* 单据状态 */
	private Integer status;
	/* 驳回原因 */
	private String returnReason;
	/* 经办人姓名 */
	private String jbrUserName;
	/* 创建人姓名 */
	private String createUserName;
	/* 提交人姓名 */
	private String submitUserName;
	/* 审核人姓名 */
	private String checkUserName;
	/* 状态名称 */
	private String statusName;
	/* 创建日期 */
	private String createDateStr;
	/* 提交日期 */
	private String submitDateStr;
	/* 审核日期 */
	private String checkDateStr;
	/* 仓库名称 */
	private String ckName;
	/** 设备号  */
	private String deviceId;

	public String getCkName() {
		return ckName;
	}

	public void setCkName(String ckName) {
		this.ckName = ckName;
	}

	/**
	 * Dates are held as String, so no parsing or format check happens here. createDate, submitDate
	 * and checkDate sit beside separate createDateStr, submitDateStr and checkDateStr fields, and
	 * each field in a pair is set independently.
	 */
	public String getMDate() {
		return MDate;
	}

	/**
	 * The parameter is named mDate while the field is MDate; because the names differ in case, the
	 * plain assignment reaches the field without this.
	 */
	public void setMDate(String mDate) {
		MDate = mDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public Integer getMId() {
		return MId;
	}

	public void setMId(Integer mId) {
		MId = mId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getMCode() {
		return MCode;
	}

	public void setMCode(String mCode) {
		MCode = mCode;
	}

	/**
	 * Each user role has an id field and a separate name field, such as jbrUserId and jbrUserName;
	 * they are set separately and are not kept in step.
	 */
	public Integer getJbrUserId() {
		return jbrUserId;
	}

	public void setJbrUserId(Integer jbrUserId) {
		this.jbrUserId = jbrUserId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Status is a nullable Integer stored apart from statusName, so changing one does not update
	 * the other.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	public Integer getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}

	public Integer getSubmitUserId() {
		return submitUserId;
	}

	public void setSubmitUserId(Integer submitUserId) {
		this.submitUserId = submitUserId;
	}

	public Integer getCheckUserId() {
		return checkUserId;
	}

	public void setCheckUserId(Integer checkUserId) {
		this.checkUserId = checkUserId;
	}

	/**
	 * ckId is a String, even though every other id field of this class is an Integer.
	 */
	public String getCkId() {
		return ckId;
	}

	public void setCkId(String ckId) {
		this.ckId = ckId;
	}

	public String getJbrUserName() {
		return jbrUserName;
	}

	public void setJbrUserName(String jbrUserName) {
		this.jbrUserName = jbrUserName;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getSubmitUserName() {
		return submitUserName;
	}

	public void setSubmitUserName(String submitUserName) {
		this.submitUserName = submitUserName;
	}

	public String getCheckUserName() {
		return checkUserName;
	}

	public void setCheckUserName(String checkUserName) {
		this.checkUserName = checkUserName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public String getSubmitDateStr() {
		return submitDateStr;
	}

	public void setSubmitDateStr(String submitDateStr) {
		this.submitDateStr = submitDateStr;
	}

	public String getCheckDateStr() {
		return checkDateStr;
	}

	public void setCheckDateStr(String checkDateStr) {
		this.checkDateStr = checkDateStr;
	}

	/**
	 * Like every field here, deviceId is an object reference and stays null until set.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}
	
	

}

/*
 * Carries the fields of one order record: the wldw party's id, name and contact details, the order
 * and delivery dates, a status code, the user ids and dates for the create, submit and check
 * steps, an amount, and freight and delivery kinds with their display names. Each getter returns
 * the field as stored, and each setter assigns its argument with no check, conversion or derived
 * value. Integer fields stay null until set, while the double amount starts at 0.0.
 */
package com.alterel.bussiness.kc.kcSale.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class KcSaleOrderInfo implements DataItem {
	/**
	 * soid stays null until setSoid is called, because this class assigns no default id.
	 */
	@Id
	private Integer soid;
	private String socode;
	private Integer orgid;
	/**
	 * wldwId is a String while orgid and the user ids are Integers, so code that compares ids
	 * across fields has to convert one side.
	 */
	private String wldwId;
	private String wldwName;
	/**
	 * All dates here are plain Strings, including sodate, deliveryDate and the create, submit and
	 * check dates. No format is parsed or checked, so sorting or comparing them depends on the
	 * stored text.
	 */
	private String sodate;
	private String deliveryDate;
	/**
	 * status accepts any Integer, including null. No range or transition between values is
	 * enforced here.
	 */
	private Integer status;
	private Integer jbrUserId;
	/**
	 * Each workflow step keeps its user id and its date in separate fields, and no setter fills or
	 * clears the pair together, so a caller recording a step must set both.
	 */
	private Integer createUserId;
	private String createDate;
	private Integer submitUserId;
	private String submitDate;
	private Integer checkUserId;
	private String checkDate;
	private String wldwLxr;
	private String wldwTel;
	private String wldwMobile;
	private String wldwFax;
	private String addressSh;
	private String khOrderCode;
	private String remark;
	private String returnReason;
	/**
	 * jeAccount is a primitive double, unlike the nullable Integer fields, so it reads 0.0 until
	 * set and an unset amount cannot be told apart from zero.
	 */
	private double jeAccount;
	private Integer freightKind;
	private Integer deliveryKind;
	/**
	 * Nothing here derives freightKindName or deliveryKindName from freightKind or deliveryKind;
	 * changing a kind leaves its name as it was.
	 */
	private String freightKindName;
	private String deliveryKindName;
	
	/**
	 * jbrUserName is held apart from jbrUserId, and setting one does not update the other.
	 */
	private String jbrUserName;//经办人
	
	public String getJbrUserName() {
		return jbrUserName;
	}
	public void setJbrUserName(String jbrUserName) {
		this.jbrUserName = jbrUserName;
	}
	public Integer getSoid() {
		return soid;
	}
	public void setSoid(Integer soid) {
		this.soid = soid;
	}
	public String getWldwId() {
		return wldwId;
	}
	public void setWldwId(String wldwId) {
		this.wldwId = wldwId;
	}
	public String getWldwName() {
		return wldwName;
	}
	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public String getSodate() {
		return sodate;
	}
	public void setSodate(String sodate) {
		this.sodate = sodate;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public double getJeAccount() {
		return jeAccount;
	}
	public void setJeAccount(double jeAccount) {
		this.jeAccount = jeAccount;
	}
	public String getDeliveryDate() {
		return deliveryDate;
	}
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
	public Integer getJbrUserId() {
		return jbrUserId;
	}
	public void setJbrUserId(Integer jbrUserId) {
		this.jbrUserId = jbrUserId;
	}
	public Integer getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public Integer getSubmitUserId() {
		return submitUserId;
	}
	public void setSubmitUserId(Integer submitUserId) {
		this.submitUserId = submitUserId;
	}
	public String getSubmitDate() {
		return submitDate;
	}
	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}
	public Integer getCheckUserId() {
		return checkUserId;
	}
	public void setCheckUserId(Integer checkUserId) {
		this.checkUserId = checkUserId;
	}
	public String getCheckDate() {
		return checkDate;
	}
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}
	public String getSocode() {
		return socode;
	}
	public void setSocode(String socode) {
		this.socode = socode;
	}
	public String getWldwLxr() {
		return wldwLxr;
	}
	public void setWldwLxr(String wldwLxr) {
		this.wldwLxr = wldwLxr;
	}
	public String getWldwTel() {
		return wldwTel;
	}
	public void setWldwTel(String wldwTel) {
		this.wldwTel = wldwTel;
	}
	public String getWldwMobile() {
		return wldwMobile;
	}
	public void setWldwMobile(String wldwMobile) {
		this.wldwMobile = wldwMobile;
	}
	public String getWldwFax() {
		return wldwFax;
	}
	public void setWldwFax(String wldwFax) {
		this.wldwFax = wldwFax;
	}
	public String getAddressSh() {
		return addressSh;
	}
	public void setAddressSh(String addressSh) {
		this.addressSh = addressSh;
	}
	public String getKhOrderCode() {
		return khOrderCode;
	}
	public void setKhOrderCode(String khOrderCode) {
		this.khOrderCode = khOrderCode;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getReturnReason() {
		return returnReason;
	}
	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}
	public Integer getDeliveryKind() {
		return deliveryKind;
	}
	/**
	 * The kind setters take null or any number, with no lookup against known kinds.
	 */
	public void setDeliveryKind(Integer deliveryKind) {
		this.deliveryKind = deliveryKind;
	}
	public Integer getFreightKind() {
		return freightKind;
	}
	public void setFreightKind(Integer freightKind) {
		this.freightKind = freightKind;
	}
	public String getDeliveryKindName() {
		return deliveryKindName;
	}
	public void setDeliveryKindName(String deliveryKindName) {
		this.deliveryKindName = deliveryKindName;
	}
	public String getFreightKindName() {
		return freightKindName;
	}
	public void setFreightKindName(String freightKindName) {
		this.freightKindName = freightKindName;
	}

}

/*
 * Carries the fields of one sale record. These cover bank details, the wldw party and its
 * contacts, the sale code and date, a group of money amounts, a status with a return reason, the
 * create, submit and check user ids and dates, and warehouse, delivery and freight settings. They
 * also cover a block of wl fields: a KcBaseWl reference, its id and name as Strings, a bill
 * number, freight amounts, dates, phone numbers, text, a day count and an input flag. Every
 * accessor stores or returns its field directly, with no checks and no syncing between related
 * fields. Integer and object fields start null, and double fields start at 0.0.
 */
package com.alterel.bussiness.kc.kcSale.entity;

import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class KcSaleSaleInfo implements DataItem {
	@Id
	private Integer ssid; 
	/**
	 * bankId, bankCode and bankName are three independent Strings, and no setter keeps them
	 * matched to one bank.
	 */
	private String bankId;
	private String bankCode;
	private String bankName;
	private Integer jbrUserId;
	/**
	 * wldwId is a String, unlike orgid and the user ids, which are Integers.
	 */
	private String wldwId;
	private String wldwName;
	private Integer orgid;
	private String sscode;
	private String ssdate;
	/**
	 * jeBill, jeDis, jeAccount, jePay and jeThisPay are primitive doubles that read 0.0 until set.
	 * This class never computes one from another, so any balance between them must be kept by
	 * callers.
	 */
	private double jeBill;
	private double jeDis;
	private double jeAccount;
	private double jePay;
	private double jeThisPay;
	private String remark;
	/**
	 * status is a nullable Integer with no range check, and setting it does not touch
	 * returnReason.
	 */
	private Integer status;
	private String returnReason;
	/**
	 * Each workflow step keeps its user id and its date as separate fields, and the dates are
	 * unparsed Strings. No setter sets or clears a pair together or enforces the create, submit,
	 * check order.
	 */
	private Integer createUserId;
	private String createDate;
	private Integer submitUserId;
	private String submitDate;
	private Integer checkUserId;
	private String checkDate;
	/**
	 * These contact and address fields have the same names as those on KcSaleOrderInfo but belong
	 * to this object alone. Setting them here does not alter an order record.
	 */
	private String wldwLxr;
	private String wldwTel;
	private String wldwMobile;
	private String wldwFax;
	private String addressSh;
	/**
	 * ckId is a String and ckName is stored separately further down, so setting one leaves the
	 * other as it was.
	 */
	private String ckId;
	/**
	 * deliveryKind and freightKind accept any Integer or null. Their names in deliveryKindName and
	 * freightKindName are set on their own.
	 */
	private Integer deliveryKind;
	private Integer freightKind;
	
	/**
	 * kcBaseWl is held by reference. setKcBaseWl does not fill wlId or wlName, so the object and
	 * those two Strings can disagree unless a caller sets all three.
	 */
	private KcBaseWl kcBaseWl;//物流公司
	private String wlId;//物流公司ID
	private String wlName;//物流公司名称
	private String wlBillNo;//物流运单号
	/**
	 * wlJeFreight and wlJeFreightPay read 0.0 when unset, so an unrecorded freight charge looks
	 * the same as a free one.
	 */
	private double wlJeFreight;//原运费
	private double wlJeFreightPay;//扣费金额
	/**
	 * wlDeliveryDate is free text with no date parsing, the same as the other date fields.
	 */
	private String wlDeliveryDate;//发货日期
	private String wlWldwLxr;//联系人
	private String wlWldwTelMobile;//联系方式
	private String wlTelQuery;//物流查询电话
	private String wlTelPickup;//物流揽件快递员电话
	private String wlRemark;//备注
	private String wlSmsText;//物流短信预留
	/**
	 * wlNextComDays is an Integer, so null (not set) stays distinct from 0 days.
	 */
	private Integer wlNextComDays;//延迟确认收货天数
	/**
	 * wlIfInput is a nullable Integer flag with no allowed values enforced here. A caller checking
	 * it must handle null as well as its numeric values.
	 */
	private Integer wlIfInput;//物流是否录入
	
	private String freightKindName;//运费方式名称
	private String deliveryKindName;//配送方式名称
	
	private String jbrUserName;//经办人
	
	private String ckName;//仓库名称
	
	public String getJbrUserName() {
		return jbrUserName;
	}
	public void setJbrUserName(String jbrUserName) {
		this.jbrUserName = jbrUserName;
	}
	public Integer getSsid() {
		return ssid;
	}
	public void setSsid(Integer ssid) {
		this.ssid = ssid;
	}
	public String getBankId() {
		return bankId;
	}
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
	public String getBankCode() {
		return bankCode;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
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
	public String getSscode() {
		return sscode;
	}
	public void setSscode(String sscode) {
		this.sscode = sscode;
	}
	public String getSsdate() {
		return ssdate;
	}
	public void setSsdate(String ssdate) {
		this.ssdate = ssdate;
	}
	public Integer getJbrUserId() {
		return jbrUserId;
	}
	public void setJbrUserId(Integer jbrUserId) {
		this.jbrUserId = jbrUserId;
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
	public double getJeBill() {
		return jeBill;
	}
	public void setJeBill(double jeBill) {
		this.jeBill = jeBill;
	}
	public double getJeDis() {
		return jeDis;
	}
	public void setJeDis(double jeDis) {
		this.jeDis = jeDis;
	}
	public double getJeAccount() {
		return jeAccount;
	}
	public void setJeAccount(double jeAccount) {
		this.jeAccount = jeAccount;
	}
	public double getJePay() {
		return jePay;
	}
	public void setJePay(double jePay) {
		this.jePay = jePay;
	}
	public double getJeThisPay() {
		return jeThisPay;
	}
	public void setJeThisPay(double jeThisPay) {
		this.jeThisPay = jeThisPay;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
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
	public String getCkId() {
		return ckId;
	}
	public void setCkId(String ckId) {
		this.ckId = ckId;
	}
	public Integer getDeliveryKind() {
		return deliveryKind;
	}
	public void setDeliveryKind(Integer deliveryKind) {
		this.deliveryKind = deliveryKind;
	}
	public Integer getFreightKind() {
		return freightKind;
	}
	public void setFreightKind(Integer freightKind) {
		this.freightKind = freightKind;
	}
	public String getWlBillNo() {
		return wlBillNo;
	}
	public void setWlBillNo(String wlBillNo) {
		this.wlBillNo = wlBillNo;
	}
	public double getWlJeFreight() {
		return wlJeFreight;
	}
	public void setWlJeFreight(double wlJeFreight) {
		this.wlJeFreight = wlJeFreight;
	}
	public double getWlJeFreightPay() {
		return wlJeFreightPay;
	}
	public void setWlJeFreightPay(double wlJeFreightPay) {
		this.wlJeFreightPay = wlJeFreightPay;
	}
	public String getWlDeliveryDate() {
		return wlDeliveryDate;
	}
	public void setWlDeliveryDate(String wlDeliveryDate) {
		this.wlDeliveryDate = wlDeliveryDate;
	}
	public String getWlWldwLxr() {
		return wlWldwLxr;
	}
	public void setWlWldwLxr(String wlWldwLxr) {
		this.wlWldwLxr = wlWldwLxr;
	}
	public String getWlWldwTelMobile() {
		return wlWldwTelMobile;
	}
	public void setWlWldwTelMobile(String wlWldwTelMobile) {
		this.wlWldwTelMobile = wlWldwTelMobile;
	}
	public String getWlTelQuery() {
		return wlTelQuery;
	}
	public void setWlTelQuery(String wlTelQuery) {
		this.wlTelQuery = wlTelQuery;
	}
	public String getWlTelPickup() {
		return wlTelPickup;
	}
	public void setWlTelPickup(String wlTelPickup) {
		this.wlTelPickup = wlTelPickup;
	}
	public String getWlRemark() {
		return wlRemark;
	}
	public void setWlRemark(String wlRemark) {
		this.wlRemark = wlRemark;
	}
	public String getWlSmsText() {
		return wlSmsText;
	}
	public void setWlSmsText(String wlSmsText) {
		this.wlSmsText = wlSmsText;
	}
	public Integer getWlNextComDays() {
		return wlNextComDays;
	}
	public void setWlNextComDays(Integer wlNextComDays) {
		this.wlNextComDays = wlNextComDays;
	}
	public Integer getWlIfInput() {
		return wlIfInput;
	}
	public void setWlIfInput(Integer wlIfInput) {
		this.wlIfInput = wlIfInput;
	}
	/**
	 * The getter returns the same KcBaseWl instance that was set, or null, so changes made through
	 * it are visible on this record.
	 */
	public KcBaseWl getKcBaseWl() {
		return kcBaseWl;
	}
	public void setKcBaseWl(KcBaseWl kcBaseWl) {
		this.kcBaseWl = kcBaseWl;
	}
	public String getFreightKindName() {
		return freightKindName;
	}
	public void setFreightKindName(String freightKindName) {
		this.freightKindName = freightKindName;
	}
	public String getDeliveryKindName() {
		return deliveryKindName;
	}
	public void setDeliveryKindName(String deliveryKindName) {
		this.deliveryKindName = deliveryKindName;
	}
	public String getWlName() {
		return wlName;
	}
	public void setWlName(String wlName) {
		this.wlName = wlName;
	}
	/**
	 * wlId is read straight from its own field and is never taken from kcBaseWl, even when that
	 * object is set.
	 */
	public String getWlId() {
		return wlId;
	}
	public void setWlId(String wlId) {
		this.wlId = wlId;
	}
	public String getCkName() {
		return ckName;
	}
	public void setCkName(String ckName) {
		this.ckName = ckName;
	}
	
}

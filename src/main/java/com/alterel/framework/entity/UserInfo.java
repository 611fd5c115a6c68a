/*
 * Serializable snapshot of the logged-in account: identity and organisation strings, role and menu
 * strings, pay and stock settings, and a long run of switches, each with a plain getter and
 * setter. Switches come in four kinds that read differently when a value is missing: string fields
 * stay null, Integer fields initialised to 0 read 0, Integer fields with no initialiser read null,
 * and the primitive offline reads false. No field is derived from another or checked here.
 */
package com.alterel.framework.entity;

import java.io.Serializable;

/**
 * 当前登录用户：getCurrAppUser 返回的 data，由 JsonUtil 按字段名填充（字段名即 JSON 键），
 * 离线登录时由 LoginServiceImpl 从本地库填充。offline 标记离线登录。
 * 数值标记为 Integer：按数值比较的默认为 0，代码中判空的(如 ifPrintDevMut)默认为空。
 */
public class UserInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored or passed instances readable as long as field changes
	 * stay compatible under Java serialization. When a stream lacks a field, that field takes its
	 * Java default, not its initialiser; changing a field's type breaks compatibility.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Ids and codes are kept as strings exactly as received and are never parsed into numbers, so
	 * any comparison on them is a text comparison.
	 */
	private String userId;
	private String orgId;
	private String orgCode;
	private String orgName;
	private String orgNameSim;
	private String orgTel;
	/**
	 * userName and loginName are separate fields; neither setter fills the other.
	 */
	private String userName;
	private String loginName;
	/**
	 * password and psw are separate fields with separate setters, and setting one never changes
	 * the other. Both are ordinary serialized fields, written out with the object.
	 */
	private String password;
	private String psw;
	private String fullName;
	private String userMobile;
	private String userState;
	private String rights;
	/**
	 * rights, roleMenuIds and ctRelIds are each held as one string; this class does not split or
	 * parse them.
	 */
	private String roleMenuIds;
	private String ctId;
	private String ctRelIds;
	private String depId;
	/**
	 * ckId with ckName and ckIdReturn with ckNameReturn are two separate id and name pairs.
	 * Setting an id never updates its name, so a pair can disagree if only one half is set.
	 */
	private String ckId;
	private String ckName;
	private String ckIdReturn;
	private String ckNameReturn;
	private String bankId;
	private String bankName;
	/**
	 * Stored as received, with no check of its form.
	 */
	private String downloadUrl;
	private String deviceCode;
	/**
	 * createDate and payDate are plain strings; nothing here parses them or checks their order.
	 */
	private String createDate;
	private String payDate;
	/**
	 * payNow, mustPay and sysPayOpen are strings, so tests on them compare text, and null means
	 * the value was never set.
	 */
	private String payNow;
	private String mustPay;
	private String sysPayOpen;
	private String kcIfCheck;
	private String kcCkPlace;
	private String kcSelectCK;
	private String kcSelectBank;
	private String kcUsePackage;
	private String khKcLevel;
	private String psUnit;
	private String ps1;
	private String ps2;
	private String czVcMobile;
	private String wxPayOrderId;
	/**
	 * Three independent name strings; setting one leaves the others untouched.
	 */
	private String orgCnUserName;
	private String orgJbUserName;
	private String orgKjUserName;
	private String isAppletPay;
	/**
	 * From ifOffLinePs to ifJkBank the switches are strings, not numbers, so they are compared as
	 * text. Each starts null, and nothing here maps them to booleans.
	 */
	private String ifOffLinePs;
	private String ifPsUser;
	private String ifDeliShipHp;
	private String ifDeliKhHp;
	private String ifShowCtfl;
	private String ifPrintMonthPs;
	private String ifPrintBox;
	private String ifPrintNum;
	private String ifMobileNoPs;
	private String ifPrePayment;
	private String ifMoveCon;
	private String ifOpenDb;
	private String ifShowABCRec;
	private String ifShowDpkhDate;
	private String ifJkYj;
	private String ifJkBank;
	/**
	 * Integer switches from here to serverNo start at 0, so a freshly built object reads 0 when
	 * the value is never set. Setting null still replaces the 0, and an instance deserialized from
	 * a stream that lacks one of these fields holds null, because field initialisers do not run
	 * then.
	 */
	private Integer ifMiniOrderType = 0;
	private Integer ifOpendFeedBack = 0;
	private Integer ifGpsOpen = 0;
	private Integer kcCkSumShowType = 0;
	private Integer ifReturnIn = 0;
	private Integer ifMallOpen = 0;
	private Integer ifOrderPs = 0;
	private Integer ifMallOpenKhqr = 0;
	private Integer ifPriceRole = 0;
	private Integer jeDamageType = 0;
	private Integer ifReturnShow = 0;
	private Integer ifReorder = 0;
	private Integer ifPrintPsSl = 0;
	private Integer psQeClick = 0;
	private Integer ifSignReturn = 0;
	private Integer ifSamePs = 0;
	private Integer shipSumKind = 0;
	private Integer ifSignShip = 0;
	private Integer ifShowPsFrequency = 0;
	private Integer ifShowBox = 0;
	private Integer ifPrintPrice = 0;
	private Integer ifPrintJe = 0;
	private Integer ifPrintCtCode = 0;
	private Integer ifLabelRFID = 0;
	private Integer ifPrintSjMobile = 0;
	/**
	 * Also starts at 0, so an unset value cannot be told apart from an explicit 0.
	 */
	private Integer serverNo = 0;
	/**
	 * From here to ifDeviceLimit the Integer fields have no initialiser and read null until set,
	 * so a null check can tell a missing value from 0. Unboxing one while it is null, for example
	 * in arithmetic or in an == comparison with an int, throws NullPointerException.
	 */
	private Integer ifPrintDevMut;
	private Integer ifShowDate;
	private Integer ifIboxPay;
	private Integer ifPrintLine;
	private Integer ifPm;
	private Integer ifChargingType;
	private Integer ifDeviceLimit;
	/**
	 * Primitive, so a new or deserialized instance reads false unless set.
	 */
	private boolean offline;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgNameSim() {
		return orgNameSim;
	}

	public void setOrgNameSim(String orgNameSim) {
		this.orgNameSim = orgNameSim;
	}

	public String getOrgTel() {
		return orgTel;
	}

	public void setOrgTel(String orgTel) {
		this.orgTel = orgTel;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

	public String getRoleMenuIds() {
		return roleMenuIds;
	}

	public void setRoleMenuIds(String roleMenuIds) {
		this.roleMenuIds = roleMenuIds;
	}

	public String getCtId() {
		return ctId;
	}

	public void setCtId(String ctId) {
		this.ctId = ctId;
	}

	public String getCtRelIds() {
		return ctRelIds;
	}

	public void setCtRelIds(String ctRelIds) {
		this.ctRelIds = ctRelIds;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getCkId() {
		return ckId;
	}

	public void setCkId(String ckId) {
		this.ckId = ckId;
	}

	public String getCkName() {
		return ckName;
	}

	public void setCkName(String ckName) {
		this.ckName = ckName;
	}

	public String getCkIdReturn() {
		return ckIdReturn;
	}

	public void setCkIdReturn(String ckIdReturn) {
		this.ckIdReturn = ckIdReturn;
	}

	public String getCkNameReturn() {
		return ckNameReturn;
	}

	public void setCkNameReturn(String ckNameReturn) {
		this.ckNameReturn = ckNameReturn;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getPayNow() {
		return payNow;
	}

	public void setPayNow(String payNow) {
		this.payNow = payNow;
	}

	public String getMustPay() {
		return mustPay;
	}

	public void setMustPay(String mustPay) {
		this.mustPay = mustPay;
	}

	public String getSysPayOpen() {
		return sysPayOpen;
	}

	public void setSysPayOpen(String sysPayOpen) {
		this.sysPayOpen = sysPayOpen;
	}

	public String getKcIfCheck() {
		return kcIfCheck;
	}

	public void setKcIfCheck(String kcIfCheck) {
		this.kcIfCheck = kcIfCheck;
	}

	public String getKcCkPlace() {
		return kcCkPlace;
	}

	public void setKcCkPlace(String kcCkPlace) {
		this.kcCkPlace = kcCkPlace;
	}

	public String getKcSelectCK() {
		return kcSelectCK;
	}

	public void setKcSelectCK(String kcSelectCK) {
		this.kcSelectCK = kcSelectCK;
	}

	public String getKcSelectBank() {
		return kcSelectBank;
	}

	public void setKcSelectBank(String kcSelectBank) {
		this.kcSelectBank = kcSelectBank;
	}

	public String getKcUsePackage() {
		return kcUsePackage;
	}

	public void setKcUsePackage(String kcUsePackage) {
		this.kcUsePackage = kcUsePackage;
	}

	public String getKhKcLevel() {
		return khKcLevel;
	}

	public void setKhKcLevel(String khKcLevel) {
		this.khKcLevel = khKcLevel;
	}

	public String getPsUnit() {
		return psUnit;
	}

	public void setPsUnit(String psUnit) {
		this.psUnit = psUnit;
	}

	public String getPs1() {
		return ps1;
	}

	public void setPs1(String ps1) {
		this.ps1 = ps1;
	}

	public String getPs2() {
		return ps2;
	}

	public void setPs2(String ps2) {
		this.ps2 = ps2;
	}

	public String getCzVcMobile() {
		return czVcMobile;
	}

	public void setCzVcMobile(String czVcMobile) {
		this.czVcMobile = czVcMobile;
	}

	public String getWxPayOrderId() {
		return wxPayOrderId;
	}

	public void setWxPayOrderId(String wxPayOrderId) {
		this.wxPayOrderId = wxPayOrderId;
	}

	public String getOrgCnUserName() {
		return orgCnUserName;
	}

	public void setOrgCnUserName(String orgCnUserName) {
		this.orgCnUserName = orgCnUserName;
	}

	public String getOrgJbUserName() {
		return orgJbUserName;
	}

	public void setOrgJbUserName(String orgJbUserName) {
		this.orgJbUserName = orgJbUserName;
	}

	public String getOrgKjUserName() {
		return orgKjUserName;
	}

	public void setOrgKjUserName(String orgKjUserName) {
		this.orgKjUserName = orgKjUserName;
	}

	public String getIsAppletPay() {
		return isAppletPay;
	}

	public void setIsAppletPay(String isAppletPay) {
		this.isAppletPay = isAppletPay;
	}

	/**
	 * Returns the raw string; null means the value was never set.
	 */
	public String getIfOffLinePs() {
		return ifOffLinePs;
	}

	public void setIfOffLinePs(String ifOffLinePs) {
		this.ifOffLinePs = ifOffLinePs;
	}

	public String getIfPsUser() {
		return ifPsUser;
	}

	public void setIfPsUser(String ifPsUser) {
		this.ifPsUser = ifPsUser;
	}

	public String getIfDeliShipHp() {
		return ifDeliShipHp;
	}

	public void setIfDeliShipHp(String ifDeliShipHp) {
		this.ifDeliShipHp = ifDeliShipHp;
	}

	public String getIfDeliKhHp() {
		return ifDeliKhHp;
	}

	public void setIfDeliKhHp(String ifDeliKhHp) {
		this.ifDeliKhHp = ifDeliKhHp;
	}

	public String getIfShowCtfl() {
		return ifShowCtfl;
	}

	public void setIfShowCtfl(String ifShowCtfl) {
		this.ifShowCtfl = ifShowCtfl;
	}

	public String getIfPrintMonthPs() {
		return ifPrintMonthPs;
	}

	public void setIfPrintMonthPs(String ifPrintMonthPs) {
		this.ifPrintMonthPs = ifPrintMonthPs;
	}

	public String getIfPrintBox() {
		return ifPrintBox;
	}

	public void setIfPrintBox(String ifPrintBox) {
		this.ifPrintBox = ifPrintBox;
	}

	public String getIfPrintNum() {
		return ifPrintNum;
	}

	public void setIfPrintNum(String ifPrintNum) {
		this.ifPrintNum = ifPrintNum;
	}

	public String getIfMobileNoPs() {
		return ifMobileNoPs;
	}

	public void setIfMobileNoPs(String ifMobileNoPs) {
		this.ifMobileNoPs = ifMobileNoPs;
	}

	public String getIfPrePayment() {
		return ifPrePayment;
	}

	public void setIfPrePayment(String ifPrePayment) {
		this.ifPrePayment = ifPrePayment;
	}

	public String getIfMoveCon() {
		return ifMoveCon;
	}

	public void setIfMoveCon(String ifMoveCon) {
		this.ifMoveCon = ifMoveCon;
	}

	public String getIfOpenDb() {
		return ifOpenDb;
	}

	public void setIfOpenDb(String ifOpenDb) {
		this.ifOpenDb = ifOpenDb;
	}

	public String getIfShowABCRec() {
		return ifShowABCRec;
	}

	public void setIfShowABCRec(String ifShowABCRec) {
		this.ifShowABCRec = ifShowABCRec;
	}

	public String getIfShowDpkhDate() {
		return ifShowDpkhDate;
	}

	public void setIfShowDpkhDate(String ifShowDpkhDate) {
		this.ifShowDpkhDate = ifShowDpkhDate;
	}

	public String getIfJkYj() {
		return ifJkYj;
	}

	public void setIfJkYj(String ifJkYj) {
		this.ifJkYj = ifJkYj;
	}

	public String getIfJkBank() {
		return ifJkBank;
	}

	public void setIfJkBank(String ifJkBank) {
		this.ifJkBank = ifJkBank;
	}

	/**
	 * Returns the boxed value. Comparing two Integer objects with == compares identity and can
	 * fail for equal values outside the small cached range, so use equals or intValue.
	 */
	public Integer getIfMiniOrderType() {
		return ifMiniOrderType;
	}

	/**
	 * Accepts null, which replaces the default 0 and makes later unboxing throw.
	 */
	public void setIfMiniOrderType(Integer ifMiniOrderType) {
		this.ifMiniOrderType = ifMiniOrderType;
	}

	public Integer getIfOpendFeedBack() {
		return ifOpendFeedBack;
	}

	public void setIfOpendFeedBack(Integer ifOpendFeedBack) {
		this.ifOpendFeedBack = ifOpendFeedBack;
	}

	public Integer getIfGpsOpen() {
		return ifGpsOpen;
	}

	public void setIfGpsOpen(Integer ifGpsOpen) {
		this.ifGpsOpen = ifGpsOpen;
	}

	public Integer getKcCkSumShowType() {
		return kcCkSumShowType;
	}

	public void setKcCkSumShowType(Integer kcCkSumShowType) {
		this.kcCkSumShowType = kcCkSumShowType;
	}

	public Integer getIfReturnIn() {
		return ifReturnIn;
	}

	public void setIfReturnIn(Integer ifReturnIn) {
		this.ifReturnIn = ifReturnIn;
	}

	public Integer getIfMallOpen() {
		return ifMallOpen;
	}

	public void setIfMallOpen(Integer ifMallOpen) {
		this.ifMallOpen = ifMallOpen;
	}

	public Integer getIfOrderPs() {
		return ifOrderPs;
	}

	public void setIfOrderPs(Integer ifOrderPs) {
		this.ifOrderPs = ifOrderPs;
	}

	public Integer getIfMallOpenKhqr() {
		return ifMallOpenKhqr;
	}

	public void setIfMallOpenKhqr(Integer ifMallOpenKhqr) {
		this.ifMallOpenKhqr = ifMallOpenKhqr;
	}

	public Integer getIfPriceRole() {
		return ifPriceRole;
	}

	public void setIfPriceRole(Integer ifPriceRole) {
		this.ifPriceRole = ifPriceRole;
	}

	public Integer getJeDamageType() {
		return jeDamageType;
	}

	public void setJeDamageType(Integer jeDamageType) {
		this.jeDamageType = jeDamageType;
	}

	public Integer getIfReturnShow() {
		return ifReturnShow;
	}

	public void setIfReturnShow(Integer ifReturnShow) {
		this.ifReturnShow = ifReturnShow;
	}

	public Integer getIfReorder() {
		return ifReorder;
	}

	public void setIfReorder(Integer ifReorder) {
		this.ifReorder = ifReorder;
	}

	public Integer getIfPrintPsSl() {
		return ifPrintPsSl;
	}

	public void setIfPrintPsSl(Integer ifPrintPsSl) {
		this.ifPrintPsSl = ifPrintPsSl;
	}

	public Integer getPsQeClick() {
		return psQeClick;
	}

	public void setPsQeClick(Integer psQeClick) {
		this.psQeClick = psQeClick;
	}

	public Integer getIfSignReturn() {
		return ifSignReturn;
	}

	public void setIfSignReturn(Integer ifSignReturn) {
		this.ifSignReturn = ifSignReturn;
	}

	public Integer getIfSamePs() {
		return ifSamePs;
	}

	public void setIfSamePs(Integer ifSamePs) {
		this.ifSamePs = ifSamePs;
	}

	public Integer getShipSumKind() {
		return shipSumKind;
	}

	public void setShipSumKind(Integer shipSumKind) {
		this.shipSumKind = shipSumKind;
	}

	public Integer getIfSignShip() {
		return ifSignShip;
	}

	public void setIfSignShip(Integer ifSignShip) {
		this.ifSignShip = ifSignShip;
	}

	public Integer getIfShowPsFrequency() {
		return ifShowPsFrequency;
	}

	public void setIfShowPsFrequency(Integer ifShowPsFrequency) {
		this.ifShowPsFrequency = ifShowPsFrequency;
	}

	public Integer getIfShowBox() {
		return ifShowBox;
	}

	public void setIfShowBox(Integer ifShowBox) {
		this.ifShowBox = ifShowBox;
	}

	public Integer getIfPrintPrice() {
		return ifPrintPrice;
	}

	public void setIfPrintPrice(Integer ifPrintPrice) {
		this.ifPrintPrice = ifPrintPrice;
	}

	public Integer getIfPrintJe() {
		return ifPrintJe;
	}

	public void setIfPrintJe(Integer ifPrintJe) {
		this.ifPrintJe = ifPrintJe;
	}

	public Integer getIfPrintCtCode() {
		return ifPrintCtCode;
	}

	public void setIfPrintCtCode(Integer ifPrintCtCode) {
		this.ifPrintCtCode = ifPrintCtCode;
	}

	public Integer getIfLabelRFID() {
		return ifLabelRFID;
	}

	public void setIfLabelRFID(Integer ifLabelRFID) {
		this.ifLabelRFID = ifLabelRFID;
	}

	public Integer getIfPrintSjMobile() {
		return ifPrintSjMobile;
	}

	public void setIfPrintSjMobile(Integer ifPrintSjMobile) {
		this.ifPrintSjMobile = ifPrintSjMobile;
	}

	/**
	 * Reads 0 on a freshly built object until set, because of its initialiser.
	 */
	public Integer getServerNo() {
		return serverNo;
	}

	public void setServerNo(Integer serverNo) {
		this.serverNo = serverNo;
	}

	/**
	 * Null when never set, unlike the 0-defaulted switches; check for null before calling
	 * intValue.
	 */
	public Integer getIfPrintDevMut() {
		return ifPrintDevMut;
	}

	/**
	 * Passing null returns the field to its unset state.
	 */
	public void setIfPrintDevMut(Integer ifPrintDevMut) {
		this.ifPrintDevMut = ifPrintDevMut;
	}

	public Integer getIfShowDate() {
		return ifShowDate;
	}

	public void setIfShowDate(Integer ifShowDate) {
		this.ifShowDate = ifShowDate;
	}

	public Integer getIfIboxPay() {
		return ifIboxPay;
	}

	public void setIfIboxPay(Integer ifIboxPay) {
		this.ifIboxPay = ifIboxPay;
	}

	public Integer getIfPrintLine() {
		return ifPrintLine;
	}

	public void setIfPrintLine(Integer ifPrintLine) {
		this.ifPrintLine = ifPrintLine;
	}

	public Integer getIfPm() {
		return ifPm;
	}

	public void setIfPm(Integer ifPm) {
		this.ifPm = ifPm;
	}

	public Integer getIfChargingType() {
		return ifChargingType;
	}

	public void setIfChargingType(Integer ifChargingType) {
		this.ifChargingType = ifChargingType;
	}

	public Integer getIfDeviceLimit() {
		return ifDeviceLimit;
	}

	public void setIfDeviceLimit(Integer ifDeviceLimit) {
		this.ifDeviceLimit = ifDeviceLimit;
	}

	/**
	 * There is no null case here; a fresh instance reads false.
	 */
	public boolean isOffline() {
		return offline;
	}

	/**
	 * Setting this changes no other field; every other value keeps whatever was filled.
	 */
	public void setOffline(boolean offline) {
		this.offline = offline;
	}
}

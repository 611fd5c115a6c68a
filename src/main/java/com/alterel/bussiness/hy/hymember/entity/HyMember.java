/*
 * Holds one member record as a plain bean: identity, contact details, card data, stored-value and
 * points figures, sign-on-credit limits, validity dates and the assigned salesperson. Every field
 * is private and is reached only through its own getter and setter, with no checks or derived
 * values, so whatever is set is exactly what is read back. Boxed fields (Integer, Double) can be
 * null to mean unset, while the long flag and count fields read as 0 until a setter runs. The
 * clone method gives callers an independent copy to edit without touching the original.
 */
package com.alterel.bussiness.hy.hymember.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 会员（hymember_list / hymember_saveorupdate）。
 */
public class HyMember implements DataItem,Cloneable {

	/**
	 * Fixed serial version for the serializable DataItem contract, so a stored or passed instance
	 * stays readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Marks mid as the identifier field for the framework's Id annotation; it is boxed, so a
	 * member that has not been saved yet can carry null here.
	 */
	@Id
	private Integer mid;//会员id
	private String mcode;//会员编码
	private String mname;//会员名称
	private String quickCode;//助记码
	/**
	 * Primitive long, so a member whose sex was never set reads as 0, which the field comment maps
	 * to male.
	 */
	private long sex;//性别 0男 1女
	private String birthday;
	private String mobile;
	private String tel;
	private String email;
	private String address;
	private String cardCode;//卡号
	private long cardKind;//卡类型
	private long cardStatus;//卡状态
	/**
	 * Like ifIntegral and ifSign, a 0/1 flag stored as long; the default 0 means "no" until set.
	 */
	private long ifdis;//是否打折 1是 0否
	private String mtId;//会员类型id
	private String mtName;
	/**
	 * Boxed Double, so an unknown balance stays null instead of reading as 0.0; callers doing
	 * arithmetic on it must handle null first.
	 */
	private Double balance;//余额
	private Integer integral;//积分
	/**
	 * A count of visits, kept as a primitive long, unlike totalAccount, which is the boxed running
	 * amount.
	 */
	private long consumption;//消费次数
	private Double totalAccount;//累计消费
	private long ifIntegral;//是否积分 1是 0否
	private long ifSign;//是否签单 1是 0否
	/**
	 * creditAccount, signAccount and closeAccount are stored independently; nothing here keeps
	 * signAccount within creditAccount or links closeAccount to either.
	 */
	private Double creditAccount;//信用额度
	private Double signAccount;//签单金额
	private Double closeAccount;//结算金额
	/**
	 * startdate and enddate are plain strings with no format or order check, so enddate before
	 * startdate is accepted.
	 */
	private String startdate;
	private String enddate;
	private String password;
	private String companyName;
	private String companyAddress;
	private String remark;
	private Integer saleUserId;//业务员
	private String userName;//业务员姓名
	private Integer orgid;

	/**
	 * 浅复制：字段都是不可变值，复制后与原对象互不影响。
	 */
	@Override
	public Object clone() {
		// Starts as null and is reassigned from super.clone().
		HyMember member = null;
		try {
			// Object.clone copies every field value; because the class implements Cloneable this
			// call does not throw, so the catch branch is not reached and the method returns the
			// copy.
			member = (HyMember) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return member;
	}

	public Integer getMid() {
		return mid;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getQuickCode() {
		return quickCode;
	}

	public void setQuickCode(String quickCode) {
		this.quickCode = quickCode;
	}

	public long getSex() {
		return sex;
	}

	public void setSex(long sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public long getCardKind() {
		return cardKind;
	}

	public void setCardKind(long cardKind) {
		this.cardKind = cardKind;
	}

	public long getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(long cardStatus) {
		this.cardStatus = cardStatus;
	}

	public long getIfdis() {
		return ifdis;
	}

	public void setIfdis(long ifdis) {
		this.ifdis = ifdis;
	}

	public String getMtId() {
		return mtId;
	}

	public void setMtId(String mtId) {
		this.mtId = mtId;
	}

	public String getMtName() {
		return mtName;
	}

	public void setMtName(String mtName) {
		this.mtName = mtName;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Integer getIntegral() {
		return integral;
	}

	public void setIntegral(Integer integral) {
		this.integral = integral;
	}

	public long getConsumption() {
		return consumption;
	}

	public void setConsumption(long consumption) {
		this.consumption = consumption;
	}

	public Double getTotalAccount() {
		return totalAccount;
	}

	public void setTotalAccount(Double totalAccount) {
		this.totalAccount = totalAccount;
	}

	public long getIfIntegral() {
		return ifIntegral;
	}

	public void setIfIntegral(long ifIntegral) {
		this.ifIntegral = ifIntegral;
	}

	public long getIfSign() {
		return ifSign;
	}

	public void setIfSign(long ifSign) {
		this.ifSign = ifSign;
	}

	public Double getCreditAccount() {
		return creditAccount;
	}

	public void setCreditAccount(Double creditAccount) {
		this.creditAccount = creditAccount;
	}

	public Double getSignAccount() {
		return signAccount;
	}

	public void setSignAccount(Double signAccount) {
		this.signAccount = signAccount;
	}

	public Double getCloseAccount() {
		return closeAccount;
	}

	public void setCloseAccount(Double closeAccount) {
		this.closeAccount = closeAccount;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getSaleUserId() {
		return saleUserId;
	}

	public void setSaleUserId(Integer saleUserId) {
		this.saleUserId = saleUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
}

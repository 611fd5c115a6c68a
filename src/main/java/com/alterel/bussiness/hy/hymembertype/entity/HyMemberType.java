/*
 * Holds one member type record: its id, organisation id, code, name and three doubles that the
 * list adapter shows as two rates and a share account. The constructors fill only the fields they
 * are given, so mtId stays null and any unset double stays 0.0 until a setter assigns it.
 */
package com.alterel.bussiness.hy.hymembertype.entity;

import com.alterel.framework.entity.DataItem;

public class HyMemberType implements DataItem {
	private static final long serialVersionUID = 1L;
	private Integer mtId;
	private Integer orgid;
	private String mtCode;
	private String mtName;
	private double disrate;
	private double cardrate;
	private double shareAccount;

	public HyMemberType() {
	}

	/**
	 * Sets only orgid and mtName. The code stays null and all three doubles stay 0.0.
	 */
	public HyMemberType(Integer orgid, String mtName) {
		this.orgid = orgid;
		this.mtName = mtName;
	}

	/**
	 * Fills every field except mtId, so the id stays null until setMtId is called.
	 */
	public HyMemberType(Integer orgid, String mtCode, String mtName, double disrate, double cardrate, double shareAccount) {
		this.orgid = orgid;
		this.mtCode = mtCode;
		this.mtName = mtName;
		this.disrate = disrate;
		this.cardrate = cardrate;
		this.shareAccount = shareAccount;
	}

	public Integer getMtId() {
		return mtId;
	}

	public void setMtId(Integer mtId) {
		this.mtId = mtId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getMtCode() {
		return mtCode;
	}

	public void setMtCode(String mtCode) {
		this.mtCode = mtCode;
	}

	public String getMtName() {
		return mtName;
	}

	public void setMtName(String mtName) {
		this.mtName = mtName;
	}

	public double getDisrate() {
		return disrate;
	}

	public void setDisrate(double disrate) {
		this.disrate = disrate;
	}

	public double getCardrate() {
		return cardrate;
	}

	public void setCardrate(double cardrate) {
		this.cardrate = cardrate;
	}

	public double getShareAccount() {
		return shareAccount;
	}

	public void setShareAccount(double shareAccount) {
		this.shareAccount = shareAccount;
	}

}

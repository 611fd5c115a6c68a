/*
 * Holds one row of stock-distribution data as a plain bean: an org id, two book figures kept as
 * primitive doubles, and string ids, codes and names for ck, hp and fl, plus spec, unit and
 * package text. The no-argument constructor leaves every object field null and both doubles at
 * 0.0, while the full constructor fills all fourteen fields. Getters and setters only read and
 * write fields; nothing is checked, rounded or derived here.
 */
package com.alterel.bussiness.kc.kcckkcfb.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 库存分布（kcCkKcfb_list / kcCkKcfb_list2）。
 */
public class KcCkKcfb implements DataItem {

	/**
	 * Fixed at 1 so the serialized form keeps one version id as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Integer orgid;
	/**
	 * Primitive, so an unset value reads as 0.0 rather than null; the same holds for jeZm below.
	 */
	private double slZm;//账面数量
	private double jeZm;//账面金额
	private String ckId;
	private String ckName;
	private String hpId;
	private String hpCode;
	private String hpName;
	private String ggType;
	private String unit;
	private String flId;
	private String flName;
	/**
	 * Kept as text, not a number, so a caller must parse it before doing any arithmetic with it.
	 */
	private String packageNum;
	private String packageUnit;

	public KcCkKcfb() {
	}

	/**
	 * Arguments follow field order, with the two doubles in second and third place right after
	 * orgid; swapping slZm and jeZm still compiles, so callers must keep the order.
	 */
	public KcCkKcfb(Integer orgid, double slZm, double jeZm, String ckId, String ckName, String hpId,
			String hpCode, String hpName, String ggType, String unit, String flId, String flName,
			String packageNum, String packageUnit) {
		this.orgid = orgid;
		this.slZm = slZm;
		this.jeZm = jeZm;
		this.ckId = ckId;
		this.ckName = ckName;
		this.hpId = hpId;
		this.hpCode = hpCode;
		this.hpName = hpName;
		this.ggType = ggType;
		this.unit = unit;
		this.flId = flId;
		this.flName = flName;
		this.packageNum = packageNum;
		this.packageUnit = packageUnit;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public double getSlZm() {
		return slZm;
	}

	public void setSlZm(double slZm) {
		this.slZm = slZm;
	}

	public double getJeZm() {
		return jeZm;
	}

	public void setJeZm(double jeZm) {
		this.jeZm = jeZm;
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

	public String getHpId() {
		return hpId;
	}

	public void setHpId(String hpId) {
		this.hpId = hpId;
	}

	public String getHpCode() {
		return hpCode;
	}

	public void setHpCode(String hpCode) {
		this.hpCode = hpCode;
	}

	public String getHpName() {
		return hpName;
	}

	public void setHpName(String hpName) {
		this.hpName = hpName;
	}

	public String getGgType() {
		return ggType;
	}

	public void setGgType(String ggType) {
		this.ggType = ggType;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getFlId() {
		return flId;
	}

	public void setFlId(String flId) {
		this.flId = flId;
	}

	public String getFlName() {
		return flName;
	}

	public void setFlName(String flName) {
		this.flName = flName;
	}

	public String getPackageNum() {
		return packageNum;
	}

	public void setPackageNum(String packageNum) {
		this.packageNum = packageNum;
	}

	public String getPackageUnit() {
		return packageUnit;
	}

	public void setPackageUnit(String packageUnit) {
		this.packageUnit = packageUnit;
	}
}

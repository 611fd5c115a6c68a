/*
 * Holds one component line of a disassembly document as plain fields with getters and setters and
 * no logic of its own. Each line carries mid, mcode and mdate alongside the component's goods,
 * warehouse, quantity and cost fields. It also repeats the main item's name, unit and spec on
 * every line, so a list of lines can be shown without a second lookup.
 */
package com.alterel.bussiness.kc.split.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 拆卸单明细（组件行）, same shape as KcSplitD。
 */
public class KcSplitD implements DataItem {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is a boxed Integer, so it reads as null until the framework or a caller sets it. The
	 * primitive double fields below start at 0.0 instead.
	 */
	@Id
	private Integer did; // posted back as "did" (SplitServiceImpl), so read as "did"
	private String mid;
	private String mcode;
	private String mdate;
	private String hpId;
	private String hpCode;
	private String hpName;
	private String barcode;
	private String ggType;
	private String unit;
	private String ckId;
	private String ckName;
	/**
	 * slQua is a boxed Double and may be null, so callers must check it before unboxing. slFix,
	 * djCost and jeCost are primitives and read as 0.0 when never set, so an unset cost cannot be
	 * told apart from a real zero.
	 */
	private Double slQua;//数量
	private double slFix;//单件用量
	/**
	 * Nothing in this class derives jeCost from djCost and the quantities. Each amount is stored
	 * exactly as it was set.
	 */
	private double djCost;
	private double jeCost;
	/**
	 * These main-item fields are copied onto each component line, and nothing here keeps them
	 * equal across lines of the same document.
	 */
	private String mainHpName;//主件
	private String mainUnit;
	private String mainggType;

	public Integer getDId() {
		return did;
	}

	public void setDid(Integer did) {
		this.did = did;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public String getMdate() {
		return mdate;
	}

	public void setMdate(String mdate) {
		this.mdate = mdate;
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

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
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

	public Double getSlQua() {
		return slQua;
	}

	public void setSlQua(Double slQua) {
		this.slQua = slQua;
	}

	public double getSlFix() {
		return slFix;
	}

	public void setSlFix(double slFix) {
		this.slFix = slFix;
	}

	public double getDjCost() {
		return djCost;
	}

	public void setDjCost(double djCost) {
		this.djCost = djCost;
	}

	public double getJeCost() {
		return jeCost;
	}

	public void setJeCost(double jeCost) {
		this.jeCost = jeCost;
	}

	public String getMainHpName() {
		return mainHpName;
	}

	public void setMainHpName(String mainHpName) {
		this.mainHpName = mainHpName;
	}

	public String getMainUnit() {
		return mainUnit;
	}

	public void setMainUnit(String mainUnit) {
		this.mainUnit = mainUnit;
	}

	public String getMainggType() {
		return mainggType;
	}

	public void setMainggType(String mainggType) {
		this.mainggType = mainggType;
	}
}

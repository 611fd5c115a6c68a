/*
 * Plain data holder for one detail line of a product adjustment document. It is linked to its
 * header by MId and MCode and carries item, warehouse, quantity, price, amount and packaging
 * values. It implements DataItem with DId as the @Id key, and every getter and setter reads or
 * stores its field as is.
 */
package com.alterel.bussiness.kc.kcproduct.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 产成调整单明细
 * 
 */
public class KcKcProductD implements DataItem {

	private static final long serialVersionUID = -3059707094073624846L;
	@Id
	private Integer DId;
	/* 主表Id */
	private String MId;
	/* 单据编号 */
	private String MCode;
	/* 单据日期 */
	private String MDate;
	/* 仓库Id */
	private String ckId;
	/* 仓库名称 */
	private String ckName;
	/* 货品名称 */
	private String hpName;
	/* 规格型号 */
	private String ggType;
	/* 条形码 */
	private String barcode;
	/* 单位 */
	private String unit;
	/* 货品Id */
	private String hpId;
	/* 货品编码 */
	private String hpCode;
	/* 数量 */
	private double slQua;
	/* 单价 */
	private double djCost;
	/* 金额 */
	private double jeCost;
	/* 包装量 */
	private double packageNum;
	/* 包装单位 */
	private String packageUnit;
	/* 包装件数 */
	private double slPackage;
	/* 备注 */
	private String remark;
	/* 状态 */
	private Integer status;
	/* 组织机构 */
	private Integer orgid;
	/* 状态名称 */
	private String statusName;
	
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getDId() {
		return DId;
	}

	public void setDId(Integer dId) {
		DId = dId;
	}

	/**
	 * Quantity, unit price, amount, package size and package count are primitive doubles, so an
	 * unset value reads as 0.0 rather than null.
	 */
	public double getSlQua() {
		return slQua;
	}

	public void setSlQua(double slQua) {
		this.slQua = slQua;
	}

	public double getDjCost() {
		return djCost;
	}

	public void setDjCost(double djCost) {
		this.djCost = djCost;
	}

	/**
	 * jeCost is stored as given and is not computed from slQua and djCost anywhere in this class.
	 */
	public double getJeCost() {
		return jeCost;
	}

	public void setJeCost(double jeCost) {
		this.jeCost = jeCost;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * MId is a String here while the header class keys on an Integer MId, so matching the two
	 * needs a conversion outside this class.
	 */
	public String getMId() {
		return MId;
	}

	public void setMId(String mId) {
		MId = mId;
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

	public String getHpId() {
		return hpId;
	}

	public void setHpId(String hpId) {
		this.hpId = hpId;
	}

	/**
	 * status and statusName are separate fields, set and read independently.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getMDate() {
		return MDate;
	}

	public void setMDate(String mDate) {
		MDate = mDate;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getMCode() {
		return MCode;
	}

	public void setMCode(String mCode) {
		MCode = mCode;
	}

	/**
	 * slPackage, packageNum and packageUnit are stored independently; no method here converts
	 * between package counts and base quantity.
	 */
	public double getSlPackage() {
		return slPackage;
	}

	public void setSlPackage(double slPackage) {
		this.slPackage = slPackage;
	}

	public double getPackageNum() {
		return packageNum;
	}

	public void setPackageNum(double packageNum) {
		this.packageNum = packageNum;
	}

	public String getPackageUnit() {
		return packageUnit;
	}

	public void setPackageUnit(String packageUnit) {
		this.packageUnit = packageUnit;
	}

}

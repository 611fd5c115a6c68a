/*
 * Holds one order line as plain data: identifiers, item descriptors, packaging values and an
 * ordered amount. Fields change only through their setters or the two-argument constructor, and no
 * method derives one field from another. Every field is boxed, so anything not set stays null, and
 * a caller that unboxes it must check for null first.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CxKhOrderD extends BaseObject implements DataItem{
	/**
	 * Used only by Java serialization: instances written under one value cannot be read back under
	 * a different one.
	 */
	private static final long serialVersionUID = 1L;
	private Integer orderdId;
	
	private Integer orderId;
	
	private Integer hpId;
	
	private String hpName;
	
	private String hpCode;
	
	private String ggType;
	
	private String unit;
	
	private String packageUnit;
	
	/**
	 * Integer here, while CxPsDeliveryD keeps packageNum as a double, so copying this into it
	 * widens without loss. Copying back needs an explicit cast that drops any fraction, for
	 * example 2.5 becomes 2.
	 */
	private Integer packageNum;
	
	private Integer ifComPackage; //是否连包 1是 0否
	
	/**
	 * The same-named field in CxPsDeliveryD documents 0 and 1 as its values; nothing here checks
	 * or limits what is stored.
	 */
	private Integer kcCkUnitType; //最小码单位
	
	private Integer orgid;
	
	/**
	 * 订单数量
	 */
	private Double amount;
	

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getHpId() {
		return hpId;
	}

	public void setHpId(Integer hpId) {
		this.hpId = hpId;
	}

	public String getHpName() {
		return hpName;
	}

	public void setHpName(String hpName) {
		this.hpName = hpName;
	}

	public String getHpCode() {
		return hpCode;
	}

	public void setHpCode(String hpCode) {
		this.hpCode = hpCode;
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

	public String getPackageUnit() {
		return packageUnit;
	}

	public void setPackageUnit(String packageUnit) {
		this.packageUnit = packageUnit;
	}

	public CxKhOrderD() {
		super();
	}

	/**
	 * Sets only orgid and amount; every other field, orderId included, stays null until its setter
	 * is called.
	 */
	public CxKhOrderD(Integer orgid, Double amount) {
		super();
		this.orgid = orgid;
		this.amount = amount;
	}

	public Integer getOrderdId() {
		return orderdId;
	}

	public void setOrderdId(Integer orderdId) {
		this.orderdId = orderdId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Integer getPackageNum() {
		return packageNum;
	}

	public void setPackageNum(Integer packageNum) {
		this.packageNum = packageNum;
	}

	public Integer getIfComPackage() {
		return ifComPackage;
	}

	public void setIfComPackage(Integer ifComPackage) {
		this.ifComPackage = ifComPackage;
	}

	public Integer getKcCkUnitType() {
		return kcCkUnitType;
	}

	public void setKcCkUnitType(Integer kcCkUnitType) {
		this.kcCkUnitType = kcCkUnitType;
	}
	
	
	
}

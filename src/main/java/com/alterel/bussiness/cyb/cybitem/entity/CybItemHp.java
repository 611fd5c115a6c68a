/*
 * Holds one dish-ingredient row as a mutable DataItem bean, with @Id on itemHpid and only plain
 * getters and setters. The dish reference itemid and hpId are Strings, unlike the Integer ids on
 * CybItem. slUse is the only primitive number, so it reads 0.0 when unset while every other field
 * reads null.
 */
package com.alterel.bussiness.cyb.cybitem.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 菜品配料表(CybItemHp)实体类
 * 
 */
public class CybItemHp implements DataItem{
	@Id
	private Integer  itemHpid;
	private Integer  orgid;
	/**
	 * atuodelkc is an Integer, so it can be null; code that unboxes it into an int throws
	 * NullPointerException in that case.
	 */
	private Integer  atuodelkc;
	private Integer  itemHpkind;
	/**
	 * slUse is a primitive double, so it never holds null and starts at 0.0.
	 */
	private double	 slUse;
	/**
	 * hpId and itemid are Strings here; matching them against CybItem's Integer itemid and hpId
	 * needs a conversion.
	 */
	private String hpId;
	private String itemid;
	private String hpCode;
	private String hpName;
	private String ggType;
	private String unit;
	private String flName;
	private String ckId;
	/**
	 * ckId and ckName are set independently, so the name is not derived from the id.
	 */
	private String ckName;
	private String itemHpkindName;
	
	
	/**
	 * itemHpkindName and the Integer itemHpkind have separate setters, so one can change without
	 * the other.
	 */
	public String getItemHpkindName() {
		return itemHpkindName;
	}
	public void setItemHpkindName(String itemHpkindName) {
		this.itemHpkindName = itemHpkindName;
	}
	public Integer getItemHpid() {
		return itemHpid;
	}
	public void setItemHpid(Integer itemHpid) {
		this.itemHpid = itemHpid;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public Integer getAtuodelkc() {
		return atuodelkc;
	}
	public void setAtuodelkc(Integer atuodelkc) {
		this.atuodelkc = atuodelkc;
	}
	public Integer getItemHpkind() {
		return itemHpkind;
	}
	public void setItemHpkind(Integer itemHpkind) {
		this.itemHpkind = itemHpkind;
	}
	public double getSlUse() {
		return slUse;
	}
	public void setSlUse(double slUse) {
		this.slUse = slUse;
	}
	public String getHpId() {
		return hpId;
	}
	public void setHpId(String hpId) {
		this.hpId = hpId;
	}
	public String getItemid() {
		return itemid;
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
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
	public String getFlName() {
		return flName;
	}
	public void setFlName(String flName) {
		this.flName = flName;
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
	
	
	
	
}

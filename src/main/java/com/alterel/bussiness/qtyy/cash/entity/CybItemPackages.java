/*
 * Carries one record as a mutable bean that extends BaseObject and implements DataItem, holding
 * two Integer ids, four primitive double amounts and several String fields. Each field has a
 * matching getter and setter pair. No method validates, converts or derives anything, so each
 * getter returns exactly the last value passed to its setter, or the field's default if none was.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CybItemPackages extends BaseObject implements DataItem{

	private Integer ipid;
	private Integer orgid;
	/**
	 * The four amounts are primitive doubles, so they read 0.0 until set and cannot hold null,
	 * unlike ipid and orgid, which read null until set.
	 */
	private double quantity;
	private double quantityAdd;
	private double price;
	/**
	 * account is stored as given and is not computed here: setting quantity to 2 and price to 3.5
	 * leaves account at 0.0 unless setAccount is also called.
	 */
	private double account;
	private String remark;
	private String itemid;
	private String itemIpid;
	private String itemIpCode;
	private String itemIpName;
	private String unitAdd;
	private String searchTxt;
		
	public Integer getIpid() {
		return ipid;
	}
	public void setIpid(Integer ipid) {
		this.ipid = ipid;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public double getQuantity() {
		return quantity;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	public double getQuantityAdd() {
		return quantityAdd;
	}
	public void setQuantityAdd(double quantityAdd) {
		this.quantityAdd = quantityAdd;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getAccount() {
		return account;
	}
	public void setAccount(double account) {
		this.account = account;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getItemid() {
		return itemid;
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public String getItemIpid() {
		return itemIpid;
	}
	public void setItemIpid(String itemIpid) {
		this.itemIpid = itemIpid;
	}
	
	public String getItemIpCode() {
		return itemIpCode;
	}
	public void setItemIpCode(String itemIpCode) {
		this.itemIpCode = itemIpCode;
	}
	public String getItemIpName() {
		return itemIpName;
	}
	public void setItemIpName(String itemIpName) {
		this.itemIpName = itemIpName;
	}
	
	public String getUnitAdd() {
		return unitAdd;
	}
	public void setUnitAdd(String unitAdd) {
		this.unitAdd = unitAdd;
	}
	public String getSearchTxt() {
		return searchTxt;
	}
	public void setSearchTxt(String searchTxt) {
		this.searchTxt = searchTxt;
	}
	
	
	
}

/*
 * Holds one component line of a dish package as a mutable DataItem bean, with @Id on ipid. It has
 * only getters and setters, so nothing here links its numbers or references to one another. The
 * four amount fields are primitive double and read 0.0 when unset.
 */
package com.alterel.bussiness.cyb.cybitem.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 
 * 菜品套餐(CybItemPackages)实体类
 */
public class CybItemPackages implements DataItem{
	@Id
	private Integer ipid;
	/**
	 * itemid and itemIpid are separate String references with independent setters; the class does
	 * not check that they differ.
	 */
	private String itemid;
	private String itemIpid;
	private String itemIpCode;
	private String itemIpName;
	/**
	 * unitAdd is stored separately here even though CybItem has a field with the same name;
	 * nothing copies values between them.
	 */
	private String unitAdd;
	private Integer orgid;
	/**
	 * quantity, quantityAdd, price and account are independent doubles. account is not computed
	 * from quantity and price: after setQuantity(2) and setPrice(15.0), getAccount still returns
	 * its last set value, or 0.0 if it was never set.
	 */
	private double quantity;
	private double quantityAdd;
	private double  price;
	private double account;
	private String remark;
	public Integer getIpid() {
		return ipid;
	}
	public void setIpid(Integer ipid) {
		this.ipid = ipid;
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
	/**
	 * Returns the stored account as is; any total must be written through setAccount by the
	 * caller.
	 */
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
	
	
}

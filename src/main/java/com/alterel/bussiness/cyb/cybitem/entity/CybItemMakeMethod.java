/*
 * Holds one make-method row for a dish as a mutable DataItem bean, with @Id on itemMmid. Unlike
 * the sibling classes, its three flags are primitive long, so they read 0 when unset rather than
 * null.
 */
package com.alterel.bussiness.cyb.cybitem.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 菜品制作方法(CybItemMakeMethod)实体类
 * 
 */
public class CybItemMakeMethod  implements DataItem{
	@Id 
	private Integer itemMmid;
	/**
	 * itemid is a String, while CybItem keys dishes with an Integer.
	 */
	private String itemid;
	private Integer orgid;
	private String mmCode;
	private String mmName;
	/**
	 * feeFlg, feeNumFlg and feeModifyFlg are primitive long. An Integer passed to their setters is
	 * unboxed and widened, and passing a null Integer throws NullPointerException.
	 */
	private long feeFlg;
	/**
	 * mmFee is a double with no range check and defaults to 0.0.
	 */
	private double mmFee;
	private long feeNumFlg;
	private long feeModifyFlg;
	private String remark;
	
	public Integer getItemMmid() {
		return itemMmid;
	}
	public void setItemMmid(Integer itemMmid) {
		this.itemMmid = itemMmid;
	}
	public String getItemid() {
		return itemid;
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	
	public String getMmCode() {
		return mmCode;
	}
	public void setMmCode(String mmCode) {
		this.mmCode = mmCode;
	}
	public String getMmName() {
		return mmName;
	}
	public void setMmName(String mmName) {
		this.mmName = mmName;
	}
	public long getFeeFlg() {
		return feeFlg;
	}
	public void setFeeFlg(long feeFlg) {
		this.feeFlg = feeFlg;
	}
	public double getMmFee() {
		return mmFee;
	}
	public void setMmFee(double mmFee) {
		this.mmFee = mmFee;
	}
	public long getFeeNumFlg() {
		return feeNumFlg;
	}
	public void setFeeNumFlg(long feeNumFlg) {
		this.feeNumFlg = feeNumFlg;
	}
	public long getFeeModifyFlg() {
		return feeModifyFlg;
	}
	public void setFeeModifyFlg(long feeModifyFlg) {
		this.feeModifyFlg = feeModifyFlg;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	
	
}

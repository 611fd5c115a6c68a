/*
 * Holds one gift reason record for an organisation: its key, code, name, mnemonic code and remark.
 * The fields are read and written through plain getters and setters that make no checks and derive
 * no values. The key field carries the framework's @Id annotation.
 */
package com.alterel.bussiness.cyb.cyb3giftreason.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * Every field is a reference type, so any value not yet set reads back as null rather than zero.
 */
public class Cyb3GiftReason implements DataItem{
	
	/**
	 * 主键
	 */
	@Id
	private Integer giftId;
	
	/**
	 * 机构ID
	 */
	private Integer orgid;
	
	/**
	 * 原因代码
	 */
	private String giftCode;
	
	/**
	 * 原因名称
	 */
	private String giftName;
	
	/**
	 * 助记码
	 */
	private String quickCode;
	
	/**
	 * 备注
	 */
	private String remark;
	
	/**
	 * 主键
	 */
	public Integer getGiftId() {
		return giftId;
	}
	
	/**
	 * 主键
	 */
	public void setGiftId(Integer giftId) {
		this.giftId = giftId;
	}
	
	/**
	 * 机构ID
	 */
	public Integer getOrgid() {
		return orgid;
	}
	
	/**
	 * 机构ID
	 */
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	
	/**
	 * 原因代码
	 */
	public String getGiftCode() {
		return giftCode;
	}
	
	/**
	 * 原因代码
	 */
	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}
	
	/**
	 * 原因名称
	 */
	public String getGiftName() {
		return giftName;
	}
	
	/**
	 * 原因名称
	 */
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	
	/**
	 * 助记码
	 */
	public String getQuickCode() {
		return quickCode;
	}
	
	/**
	 * 助记码
	 */
	public void setQuickCode(String quickCode) {
		this.quickCode = quickCode;
	}
	
	/**
	 * 备注
	 */
	public String getRemark() {
		return remark;
	}
	
	/**
	 * 备注
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

}

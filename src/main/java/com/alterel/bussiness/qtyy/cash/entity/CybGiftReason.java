/*
 * Plain data holder for a gift reason with id, organization, code, name, quick code and remark.
 * The constructors give three ways to fill it, and none of them sets giftId.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CybGiftReason extends BaseObject implements DataItem {

	private Integer giftId;
	private Integer orgid;
	private String giftCode;
	private String giftName;
	private String quickCode;
	private String remark;

	public CybGiftReason() {
		super();
	}

	/**
	 * Short form: only orgid and giftName are filled, and every other field stays null.
	 */
	public CybGiftReason(Integer orgid, String giftName) {
		super();
		this.orgid = orgid;
		this.giftName = giftName;
	}

	/**
	 * Fills everything except giftId, which stays null until setGiftId is called.
	 */
	public CybGiftReason(Integer orgid, String giftCode, String giftName,
			String quickCode, String remark) {
		super();
		this.orgid = orgid;
		this.giftCode = giftCode;
		this.giftName = giftName;
		this.quickCode = quickCode;
		this.remark = remark;
	}

	public Integer getGiftId() {
		return giftId;
	}

	public void setGiftId(Integer giftId) {
		this.giftId = giftId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getGiftCode() {
		return giftCode;
	}

	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getQuickCode() {
		return quickCode;
	}

	public void setQuickCode(String quickCode) {
		this.quickCode = quickCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	
}

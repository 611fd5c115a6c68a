/*
 * Holds one dish-return reason as plain fields with accessors and no logic. brId, marked @Id, is
 * the key, and orgid ties the reason to an organisation.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 退菜原因（前台点菜退菜时选择，与 cyb3backreason 的 Cyb3BackReason 同样的字段）
 */
public class CybBackReason implements DataItem {

	private static final long serialVersionUID = 1L;
	@Id
	private Integer brId;//主键
	/**
	 * Boxed, so a reason built without an organisation reads null rather than 0.
	 */
	private Integer orgid;//机构ID
	private String brCode;//编码
	private String brName;//名称
	private String quickCode;//快捷码
	private String remark;//备注

	public Integer getBrId() {
		return brId;
	}

	public void setBrId(Integer brId) {
		this.brId = brId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getBrCode() {
		return brCode;
	}

	public void setBrCode(String brCode) {
		this.brCode = brCode;
	}

	public String getBrName() {
		return brName;
	}

	public void setBrName(String brName) {
		this.brName = brName;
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

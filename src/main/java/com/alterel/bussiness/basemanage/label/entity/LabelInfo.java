/*
 * Mutable record for one label: its ID, code, type name, the bound item's ID and name, a bind
 * flag, status and remark, all Strings, plus a nullable Integer orgid. Accessors store and return
 * values as given.
 */
package com.alterel.bussiness.basemanage.label.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * RFID标签：编号、类型、绑定的商品与状态(1启用 0停用)。
 */
public class LabelInfo implements DataItem {

	private static final long serialVersionUID = 1L;
	@Id
	private String labelId;
	private String labelCode;
	private String labelTypeName;
	private String bindId; // 绑定商品ID
	private String bindName;
	private String isBind;
	/**
	 * status and isBind are free Strings; nothing here limits them to the 1 and 0 values the class
	 * comment describes.
	 */
	private String status;
	private String remark;
	private Integer orgid;

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelCode() {
		return labelCode;
	}

	public void setLabelCode(String labelCode) {
		this.labelCode = labelCode;
	}

	public String getLabelTypeName() {
		return labelTypeName;
	}

	public void setLabelTypeName(String labelTypeName) {
		this.labelTypeName = labelTypeName;
	}

	public String getBindId() {
		return bindId;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public String getBindName() {
		return bindName;
	}

	public void setBindName(String bindName) {
		this.bindName = bindName;
	}

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
}

/*
 * Plain data record for a bill memo: its id (marked with the framework's Id annotation), the
 * owning company id, the memo code and a short description. Each field has a getter and setter
 * that do no checks.
 */
package com.alterel.bussiness.cyb.cyb3billmemo.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class Cyb3BillMemo implements DataItem {
	
	/** 业务备忘录id */
	@Id
	private Integer bmId ;

	/** 公司Id */
	private Integer orgid ;

	/** 业务备忘录 */
	private String bmCode ;

	/** 业务备忘录简述 */
	private String remark ;

	public Integer getBmId() {
		return bmId;
	}

	public void setBmId(Integer bmId) {
		this.bmId = bmId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getBmCode() {
		return bmCode;
	}

	public void setBmCode(String bmCode) {
		this.bmCode = bmCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}

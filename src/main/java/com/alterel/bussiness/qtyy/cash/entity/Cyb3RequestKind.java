/*
 * Plain data holder for a request kind with an Integer id, an organization id, a code and a name.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class Cyb3RequestKind extends BaseObject implements DataItem {

	/**
	 * Integer id; Cyb3Request keeps the matching value as a String.
	 */
	private Integer rkId;
	private Integer orgid;
	private String rkCode;
	private String rkName;

	public Integer getRkId() {
		return rkId;
	}

	public void setRkId(Integer rkId) {
		this.rkId = rkId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getRkCode() {
		return rkCode;
	}

	public void setRkCode(String rkCode) {
		this.rkCode = rkCode;
	}

	public String getRkName() {
		return rkName;
	}

	public void setRkName(String rkName) {
		this.rkName = rkName;
	}

}

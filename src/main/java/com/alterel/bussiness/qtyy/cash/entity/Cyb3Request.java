/*
 * Plain data holder for a request entry with an id, code and name. It refers to its kind in two
 * ways, as a Cyb3RequestKind object and as flat rkId and rkName strings. Setting one form does not
 * update the other.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class Cyb3Request extends BaseObject implements DataItem {

	private Integer rqId;
	/**
	 * Kind as an object; independent of the rkId and rkName strings below.
	 */
	private Cyb3RequestKind cyb3RequestKind;
	private Integer orgid;
	private String rqCode;
	private String rqName;
	/**
	 * Held as a String here, while Cyb3RequestKind stores its rkId as an Integer.
	 */
	private String rkId;
	private String rkName;

	public Integer getRqId() {
		return rqId;
	}

	public void setRqId(Integer rqId) {
		this.rqId = rqId;
	}

	public Cyb3RequestKind getCyb3RequestKind() {
		return cyb3RequestKind;
	}

	public void setCyb3RequestKind(Cyb3RequestKind cyb3RequestKind) {
		this.cyb3RequestKind = cyb3RequestKind;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getRqCode() {
		return rqCode;
	}

	public void setRqCode(String rqCode) {
		this.rqCode = rqCode;
	}

	public String getRqName() {
		return rqName;
	}

	public void setRqName(String rqName) {
		this.rqName = rqName;
	}

	public String getRkId() {
		return rkId;
	}

	public void setRkId(String rkId) {
		this.rkId = rkId;
	}

	public String getRkName() {
		return rkName;
	}

	public void setRkName(String rkName) {
		this.rkName = rkName;
	}



}

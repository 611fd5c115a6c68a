/*
 * Groups msDate, msid and tableid into one Serializable holder. Because no serialVersionUID is
 * declared, the serialization id is computed from the class shape, so editing its fields stops
 * older serialized copies from being read.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import java.io.Serializable;

public class CybTableStateId implements Serializable {

	
	private String msDate;
    private Integer msid;
    private Integer tableid;
    
	public String getMsDate() {
		return msDate;
	}
	public void setMsDate(String msDate) {
		this.msDate = msDate;
	}
	public Integer getMsid() {
		return msid;
	}
	public void setMsid(Integer msid) {
		this.msid = msid;
	}
	public Integer getTableid() {
		return tableid;
	}
	public void setTableid(Integer tableid) {
		this.tableid = tableid;
	}

}

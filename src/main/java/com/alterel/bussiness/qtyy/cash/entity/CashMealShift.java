/*
 * Plain data holder for a meal shift: an id, an organization id, a name and start and end values
 * held as strings. No parsing or checking happens here.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CashMealShift extends BaseObject implements DataItem {

	private Integer msid;
	private Integer orgid;
	private String msname;
	/**
	 * The start and end values are kept as raw strings; no format is enforced by this class.
	 */
	private String msstartdate;
	private String msenddate;

	public Integer getMsid() {
		return msid;
	}

	public void setMsid(Integer msid) {
		this.msid = msid;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getMsname() {
		return msname;
	}

	public void setMsname(String msname) {
		this.msname = msname;
	}

	public String getMsstartdate() {
		return msstartdate;
	}

	public void setMsstartdate(String msstartdate) {
		this.msstartdate = msstartdate;
	}

	public String getMsenddate() {
		return msenddate;
	}

	public void setMsenddate(String msenddate) {
		this.msenddate = msenddate;
	}

	
}

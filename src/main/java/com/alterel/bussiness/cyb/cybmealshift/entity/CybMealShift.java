/*
 * Holds one meal shift as a plain bean that implements the framework's DataItem, with msid marked
 * as the identifier by @Id. The start and end times are kept as strings, so no parsing and no
 * check that the start comes before the end happens here.
 */
package com.alterel.bussiness.cyb.cybmealshift.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CybMealShift implements DataItem{
	//班次Id
	@Id
	private Integer msid;
	//所属分店
	private Integer orgid;
	//班次名称
	private String msname;
	//开始时间
	private String msstartdate;
	//结束时间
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

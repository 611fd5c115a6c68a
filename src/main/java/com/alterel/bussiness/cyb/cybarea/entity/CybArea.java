/*
 * Holds one dining area record: its id, the organisation it belongs to, a code, a name, a table
 * count and a remark, read and written through plain getters and setters.
 */
package com.alterel.bussiness.cyb.cybarea.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 餐饮区域表
 */
public class CybArea implements DataItem {

	@Id
	private Integer areaid;// ID

	private Integer orgid;// 酒店id

	private String areacode;// 餐台区域代码

	private String areaname;// 餐台区域名称

	/**
	 * Unlike the Integer fields, tablecount is a primitive long, so a record that never sets it
	 * reports 0 rather than null.
	 */
	private long tablecount;// 餐台数量

	private String remark;// 备注

	public Integer getAreaid() {
		return areaid;
	}

	public void setAreaid(Integer areaid) {
		this.areaid = areaid;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public long getTablecount() {
		return tablecount;
	}

	public void setTablecount(long tablecount) {
		this.tablecount = tablecount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}

/*
 * Holds an area ID and name as two Strings, both null until set; the accessors neither convert nor
 * check values.
 */
package com.alterel.bussiness.basemanage.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 区域。
 */
public class AreaInfo implements DataItem {

	private static final long serialVersionUID = 1L;

	private String areaId;
	private String areaName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}

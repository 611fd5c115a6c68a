/*
 * Mutable record for one area: an integer ID and parent ID, a code, a name, a nullable level and a
 * type string, each read and written through a plain getter and setter with no checks.
 */
package com.alterel.bussiness.basemanage.area.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 区域（area_select_list）。
 */
public class BArea implements DataItem {

	private static final long serialVersionUID = 1L;

	/**
	 * areaId and areaParentId are primitives, so an unset value reads as 0, while levelId, an
	 * Integer, reads as null.
	 */
	@Id
	private int areaId;
	private String areaCode;
	private String areaName;
	private int areaParentId;
	private Integer levelId;
	private String type;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getAreaParentId() {
		return areaParentId;
	}

	public void setAreaParentId(int areaParentId) {
		this.areaParentId = areaParentId;
	}

	public Integer getLevelId() {
		return levelId;
	}

	public void setLevelId(Integer levelId) {
		this.levelId = levelId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

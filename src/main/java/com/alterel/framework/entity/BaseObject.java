/*
 * Serializable base entity carrying a start and an end date string for queries, with plain
 * accessors and no check of format or order.
 */
package com.alterel.framework.entity;

import java.io.Serializable;

/**
 * 实体基类：查询的起止日期。JsonUtil/ParamUtil 只读取实体自身声明的字段。
 */
public class BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String startDateBase;
	private String endDateBase;

	public String getStartDateBase() {
		return startDateBase;
	}

	public void setStartDateBase(String startDateBase) {
		this.startDateBase = startDateBase;
	}

	public String getEndDateBase() {
		return endDateBase;
	}

	public void setEndDateBase(String endDateBase) {
		this.endDateBase = endDateBase;
	}
}

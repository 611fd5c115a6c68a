/*
 * Carries the booking search criteria between the list and the search screens as a DataItem. Every
 * field, including the dates, is a String, so no parsing or checking happens here.
 */
package com.alterel.bussiness.cybook.cybookbill.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 预订单查询条件，在列表与查询界面之间传递。
 */
public class SearchBookVo implements DataItem {

	private static final long serialVersionUID = 1L;
	private String name; // 预订单号
	/**
	 * A status code, with statusName holding its display text for the search form.
	 */
	private String status;
	private String statusName;
	/**
	 * The start and end dates are kept as strings exactly as entered; an empty or null value means
	 * that side is not set.
	 */
	private String dateBegin;
	private String dateEnd;
	/**
	 * The meal period's id, with msName holding its display text.
	 */
	private String msid; // 餐次
	private String msName;
	/**
	 * A string like the other criteria; it is stored and returned unchanged.
	 */
	private String firstTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getDateBegin() {
		return dateBegin;
	}

	public void setDateBegin(String dateBegin) {
		this.dateBegin = dateBegin;
	}

	public String getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}

	public String getMsid() {
		return msid;
	}

	public void setMsid(String msid) {
		this.msid = msid;
	}

	public String getMsName() {
		return msName;
	}

	public void setMsName(String msName) {
		this.msName = msName;
	}

	public String getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}
}

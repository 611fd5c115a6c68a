/*
 * Bundles the search filters for order, sale and return lists (customer name, status code with its
 * display name, and a date range) so they can travel between the list screen and the search
 * screen.
 */
package com.alterel.bussiness.kc.kcSale.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 订货/销售/退货单查询条件，在列表与查询界面之间传递。
 */
public class SearchVo implements DataItem {

	private static final long serialVersionUID = 1L;
	private String name; // 客户名称
	/**
	 * status holds the code sent with a query and statusName the label shown for it; the two are
	 * set separately and are not kept in sync here.
	 */
	private String status;
	private String statusName;
	/**
	 * Both dates are free strings; no format or begin-before-end check is made.
	 */
	private String dateBegin;
	private String dateEnd;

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
}

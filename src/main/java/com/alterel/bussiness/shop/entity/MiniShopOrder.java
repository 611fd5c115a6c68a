/*
 * Holds the header of a mini-program shop sales order as plain fields with accessors and no logic:
 * the key, code, date, total money, customer name, remark, status with its display name, and
 * organisation.
 */
package com.alterel.bussiness.shop.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 小程序小店销售订单(主表)。
 */
public class MiniShopOrder implements DataItem {

	private static final long serialVersionUID = 1L;
	@Id
	private Integer orderId;
	private String orderCode;
	private String orderDate;
	/**
	 * A primitive double, so an order whose total was never set reads 0.0, not null.
	 */
	private double money;
	private String wldwName; // 客户
	private String remark;
	/**
	 * Boxed, so it may be null. statusName is stored separately and is never derived from status
	 * here.
	 */
	private Integer status;
	private String statusName;
	/**
	 * This entity uses orgId, where several others use orgid, so code that copies the organisation
	 * between entities must use the matching accessor.
	 */
	private Integer orgId;

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}
}

/*
 * Holds one software service-fee order for an organisation as plain fields with accessors and no
 * logic. Fields include the order amount, the cash-voucher deduction, the balance before top-up,
 * the payment kind, a remark and a status.
 */
package com.alterel.bussiness.system.org.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 软件服务费订单(机构续费)。
 */
public class SaleOrder implements DataItem {

	private static final long serialVersionUID = 1L;
	@Id
	private Integer orderId;
	private String orderDate;
	/**
	 * The money fields are primitive doubles, so unset amounts read 0.0. Nothing here checks how
	 * the voucher deduction relates to the order amount.
	 */
	private double orderJe; // 订单金额
	private String orgName;
	private double payJeXjq; // 现金券抵扣
	private double yeCYB; // 充值前余额
	/**
	 * Boxed, so it reads null when no payment kind is set.
	 */
	private Integer cxKindId; // 支付方式
	private String remark;
	/**
	 * A primitive int, unlike the Integer status in MiniShopOrder and CyCwRec, so a new order
	 * reads 0 and can never be null.
	 */
	private int status;

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public double getOrderJe() {
		return orderJe;
	}

	public void setOrderJe(double orderJe) {
		this.orderJe = orderJe;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public double getPayJeXjq() {
		return payJeXjq;
	}

	public void setPayJeXjq(double payJeXjq) {
		this.payJeXjq = payJeXjq;
	}

	public double getYeCYB() {
		return yeCYB;
	}

	public void setYeCYB(double yeCYB) {
		this.yeCYB = yeCYB;
	}

	public Integer getCxKindId() {
		return cxKindId;
	}

	public void setCxKindId(Integer cxKindId) {
		this.cxKindId = cxKindId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

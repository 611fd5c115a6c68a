/*
 * Holds one customer order as a plain bean: every field is private, with a matching getter and
 * setter that store and return the value as given, with no defaults, checks or conversion. Ids,
 * codes and money use boxed Integer and Double, so a field the source never set stays null. Dates
 * are kept as unparsed strings whose format is whatever the setter received.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 客户订单（cxKhOrder_list / cxKhOrder_saveOrUpdate）。
 */
public class CxKhOrder implements DataItem {

	/**
	 * Java serialization compares this value, so changing it stops instances written under the old
	 * value from being read back.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private Integer orderId;
	private String orderCode;
	private String orderDate;
	private Integer orderType;
	private Integer khId;//客户id
	private String khName;
	/**
	 * Nothing here checks status against the listed codes or keeps it in step with statusName; the
	 * two are set independently and can disagree.
	 */
	private Integer status;//0保存 1提交 9审核 -1退回
	private String statusName;
	/**
	 * disposeStatus and disposeStatusName are likewise separate fields, and setting one never
	 * updates the other.
	 */
	private Integer disposeStatus;//处理状态
	private String disposeStatusName;
	private String disposeDate;
	/**
	 * Boxed, so code that unboxes it into a double must handle null first, or the unboxing throws
	 * NullPointerException.
	 */
	private Double sumPackages;//订货合计（包）
	/**
	 * jePay and jeAccount are stored as binary Double with no rounding; a value computed as 0.1 +
	 * 0.2 before being set comes back as 0.30000000000000004.
	 */
	private Double jePay;
	private Double jeAccount;
	private String psDate;
	private String addrStr;
	/**
	 * latitude, longitude and distance are each set on their own; distance is not derived from the
	 * coordinates anywhere in this class.
	 */
	private Double latitude;
	private Double longitude;
	private Double distance;
	private String remark;
	private String returnReason;
	/**
	 * The create, submit and check dates are plain strings, and no order between them is enforced,
	 * so a submitDate earlier than createDate is stored as given.
	 */
	private String createDate;
	private String submitDate;
	private String checkDate;
	private Integer orgid;
	/**
	 * Each user id has its own name field, set separately, so an id and its name can disagree if
	 * only one of them is updated.
	 */
	private Integer createUserId;
	private String createUserName;
	private Integer submitUserId;
	private String submitUserName;
	private Integer checkUserId;
	private String checkUserName;
	private Integer disposeUserId;//处理人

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

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public Integer getKhId() {
		return khId;
	}

	public void setKhId(Integer khId) {
		this.khId = khId;
	}

	public String getKhName() {
		return khName;
	}

	public void setKhName(String khName) {
		this.khName = khName;
	}

	/**
	 * Returns the boxed value; a comparison such as getStatus() == 9 unboxes it and throws
	 * NullPointerException when status was never set.
	 */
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

	public Integer getDisposeStatus() {
		return disposeStatus;
	}

	public void setDisposeStatus(Integer disposeStatus) {
		this.disposeStatus = disposeStatus;
	}

	public String getDisposeStatusName() {
		return disposeStatusName;
	}

	public void setDisposeStatusName(String disposeStatusName) {
		this.disposeStatusName = disposeStatusName;
	}

	public String getDisposeDate() {
		return disposeDate;
	}

	public void setDisposeDate(String disposeDate) {
		this.disposeDate = disposeDate;
	}

	public Double getSumPackages() {
		return sumPackages;
	}

	public void setSumPackages(Double sumPackages) {
		this.sumPackages = sumPackages;
	}

	public Double getJePay() {
		return jePay;
	}

	public void setJePay(Double jePay) {
		this.jePay = jePay;
	}

	public Double getJeAccount() {
		return jeAccount;
	}

	public void setJeAccount(Double jeAccount) {
		this.jeAccount = jeAccount;
	}

	public String getPsDate() {
		return psDate;
	}

	public void setPsDate(String psDate) {
		this.psDate = psDate;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public Integer getSubmitUserId() {
		return submitUserId;
	}

	public void setSubmitUserId(Integer submitUserId) {
		this.submitUserId = submitUserId;
	}

	public String getSubmitUserName() {
		return submitUserName;
	}

	public void setSubmitUserName(String submitUserName) {
		this.submitUserName = submitUserName;
	}

	public Integer getCheckUserId() {
		return checkUserId;
	}

	public void setCheckUserId(Integer checkUserId) {
		this.checkUserId = checkUserId;
	}

	public String getCheckUserName() {
		return checkUserName;
	}

	public void setCheckUserName(String checkUserName) {
		this.checkUserName = checkUserName;
	}

	public Integer getDisposeUserId() {
		return disposeUserId;
	}

	public void setDisposeUserId(Integer disposeUserId) {
		this.disposeUserId = disposeUserId;
	}
}

/*
 * Holds one booking bill as plain fields with getters and setters, and marks it as a framework
 * DataItem with bookid as its Id field. No method checks or derives anything: each setter stores
 * its argument as given, and each getter returns the stored value. The list adapter reads the
 * code, dates, tables, customer, phone, msname and status to draw rows. It then passes the whole
 * object back to the activity for edit, delete or selection.
 */
package com.alterel.bussiness.cybook.cybookbill.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CybookBill implements DataItem {

	/**
	 * Marked with the framework's Id annotation. Like every boxed field here, it is null until
	 * set.
	 */
	@Id
	private Integer bookid;
	private Integer orgid;
	private String msname;
	private String bookcode; //预订单号
	private String bookdate; //预订日期
	private String arriveTime; //到店时间
	/**
	 * A primitive long, so it reads 0 rather than null when never set; the same holds for
	 * tableNum, peopleNum and itemNum.
	 */
	private long delayMinute; //宴席用，延迟时间
	private Integer feastTypeId; //宴席用
	private long tableNum;
	private long peopleNum;
	/**
	 * Display text for the bill's tables, shown as is in the list row. tableIds below is a
	 * separate string, and nothing in this class keeps the two in step.
	 */
	private String tablenames;
	private String customer;
	/**
	 * A boxed Double, so an unset amount is null; planFee works the same way, and callers that
	 * unbox either must check first.
	 */
	private Double bookAccount;
	private Double planFee; //定金
	/**
	 * Boxed, so a bill can hold null here when no member ID has been set.
	 */
	private Integer mid; //酒楼会员ID
	private String mcode;
	private String tel;
	private String msid;
	private String remark;
	private String require;
	/**
	 * The status code read by the list adapter's forStatus, which has labels for 0, 1, 2 and -1
	 * only. statusName is a separate field that setStatus does not touch.
	 */
	private Integer status;
	private String statusName;
	private Integer operUserId;
	/**
	 * Dates and times in this class are kept as strings, with no parsing or format check here.
	 */
	private String operDate;
	private String operUserName;
	private Integer saleUserId;
	private String saleUserName;
	private String cancelReason;
	/**
	 * A plain int count that defaults to 0; its getter and setter come first in the class.
	 */
	private int itemNum;
	private String feastTypeName;
	private String tableIds;

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	/**
	 * @return the bookid
	 */
	public Integer getBookid() {
		return bookid;
	}

	/**
	 * @param bookid the bookid to set
	 */
	public void setBookid(Integer bookid) {
		this.bookid = bookid;
	}

	/**
	 * @return the orgid
	 */
	public Integer getOrgid() {
		return orgid;
	}

	/**
	 * @param orgid the orgid to set
	 */
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getBookcode() {
		return bookcode;
	}

	public void setBookcode(String bookcode) {
		this.bookcode = bookcode;
	}

	public String getBookdate() {
		return bookdate;
	}

	public void setBookdate(String bookdate) {
		this.bookdate = bookdate;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public long getDelayMinute() {
		return delayMinute;
	}

	public void setDelayMinute(long delayMinute) {
		this.delayMinute = delayMinute;
	}

	public Integer getFeastTypeId() {
		return feastTypeId;
	}

	public void setFeastTypeId(Integer feastTypeId) {
		this.feastTypeId = feastTypeId;
	}

	public long getTableNum() {
		return tableNum;
	}

	public void setTableNum(long tableNum) {
		this.tableNum = tableNum;
	}

	public long getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(long peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getTablenames() {
		return tablenames;
	}

	public void setTablenames(String tablenames) {
		this.tablenames = tablenames;
	}

	public Double getBookAccount() {
		return bookAccount;
	}

	public void setBookAccount(Double bookAccount) {
		this.bookAccount = bookAccount;
	}

	public Double getPlanFee() {
		return planFee;
	}

	public void setPlanFee(Double planFee) {
		this.planFee = planFee;
	}

	public Integer getSaleUserId() {
		return saleUserId;
	}

	public void setSaleUserId(Integer saleUserId) {
		this.saleUserId = saleUserId;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public Integer getMid() {
		return mid;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public String getRequire() {
		return require;
	}

	public void setRequire(String require) {
		this.require = require;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	/**
	 * Returns null when never set, and forStatus in the list adapter cannot take null, since it
	 * unboxes the value.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}


	public Integer getOperUserId() {
		return operUserId;
	}

	public void setOperUserId(Integer operUserId) {
		this.operUserId = operUserId;
	}

	public String getOperDate() {
		return operDate;
	}

	public void setOperDate(String operDate) {
		this.operDate = operDate;
	}

	public String getMsid() {
		return msid;
	}

	public void setMsid(String msid) {
		this.msid = msid;
	}

	public String getOperUserName() {
		return operUserName;
	}

	public void setOperUserName(String operUserName) {
		this.operUserName = operUserName;
	}

	/**
	 * Returned as stored; it is never computed from status.
	 */
	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getMsname() {
		return msname;
	}

	public void setMsname(String msname) {
		this.msname = msname;
	}

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public String getSaleUserName() {
		return saleUserName;
	}

	public void setSaleUserName(String saleUserName) {
		this.saleUserName = saleUserName;
	}

	public String getFeastTypeName() {
		return feastTypeName;
	}

	public void setFeastTypeName(String feastTypeName) {
		this.feastTypeName = feastTypeName;
	}

	public String getTableIds() {
		return tableIds;
	}

	/**
	 * Stored as given, with no check that it matches tablenames.
	 */
	public void setTableIds(String tableIds) {
		this.tableIds = tableIds;
	}


}

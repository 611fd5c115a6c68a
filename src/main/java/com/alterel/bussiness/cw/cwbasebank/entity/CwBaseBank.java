/*
 * Holds one bank record as a plain data item. The ColumnName annotations tie each field to a table
 * column, and Id marks BANK_ID as the key. The getters and setters only read and write the fields.
 */
package com.alterel.bussiness.cw.cwbasebank.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CwBaseBank implements DataItem {

	/**
	 * A boxed Integer, so unlike the two double amounts below it can hold null.
	 */
	@ColumnName(columnName = "BANK_ID")
	@Id 
	private Integer bankId; 
	@ColumnName(columnName = "ORGID")
	private Integer orgid;
	@ColumnName(columnName = "BANK_CODE")
	private String bankCode; 
	@ColumnName(columnName = "BANK_NAME")
	private String bankName; 
	/**
	 * The begin date is kept as a String, and nothing here checks its format.
	 */
	@ColumnName(columnName = "DATE_BEGIN")
	private String dateBegin; 
	/**
	 * JE_BEGIN and JE_NOW are primitive doubles, so an amount that was never set reads as 0.0
	 * rather than null.
	 */
	@ColumnName(columnName = "JE_BEGIN")
	private double jeBegin; 
	@ColumnName(columnName = "JE_NOW")
	private double jeNow; 

	public Integer getBankId() {
		return bankId;
	}

	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getDateBegin() {
		return dateBegin;
	}

	public void setDateBegin(String dateBegin) {
		this.dateBegin = dateBegin;
	}

	public double getJeBegin() {
		return jeBegin;
	}

	public void setJeBegin(double jeBegin) {
		this.jeBegin = jeBegin;
	}

	public double getJeNow() {
		return jeNow;
	}

	public void setJeNow(double jeNow) {
		this.jeNow = jeNow;
	}

}

/*
 * Holds one warehouse record as a bean of nullable fields with getters and setters. The
 * annotations give each field a column name and mark CK_ID as the identifier.
 */
package com.alterel.bussiness.ckmanage.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CkInfo implements DataItem {

	private static final long serialVersionUID = 1L;

	@Id
	@ColumnName(columnName = "CK_ID")
	private Integer ckId;

	/**
	 * Like every numeric field here this is a boxed Integer, so an unset value stays null rather
	 * than 0.
	 */
	@ColumnName(columnName = "ORGID")
	private Integer orgid;

	@ColumnName(columnName = "CK_PARENT_ID")
	private Integer ckParentId;

	@ColumnName(columnName = "CK_CODE")
	private String ckCode;

	@ColumnName(columnName = "CK_NAME")
	private String ckName;

	@ColumnName(columnName = "CK_KIND")
	private Integer ckKind;

	private Integer levelid;

	private String sortcode;

	private String ckAllName;

	/**
	 * The Integer getters return null when the value was never set, so a caller that unboxes the
	 * result to int must check for null first.
	 */
	public Integer getCkId() {
		return ckId;
	}

	public void setCkId(Integer ckId) {
		this.ckId = ckId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getCkParentId() {
		return ckParentId;
	}

	public void setCkParentId(Integer ckParentId) {
		this.ckParentId = ckParentId;
	}

	public String getCkCode() {
		return ckCode;
	}

	public void setCkCode(String ckCode) {
		this.ckCode = ckCode;
	}

	public String getCkName() {
		return ckName;
	}

	public void setCkName(String ckName) {
		this.ckName = ckName;
	}

	public Integer getLevelid() {
		return levelid;
	}

	public void setLevelid(Integer levelid) {
		this.levelid = levelid;
	}

	public String getSortcode() {
		return sortcode;
	}

	public void setSortcode(String sortcode) {
		this.sortcode = sortcode;
	}

	public String getCkAllName() {
		return ckAllName;
	}

	public void setCkAllName(String ckAllName) {
		this.ckAllName = ckAllName;
	}

	public Integer getCkKind() {
		return ckKind;
	}

	public void setCkKind(Integer ckKind) {
		this.ckKind = ckKind;
	}
}

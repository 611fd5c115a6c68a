/*
 * Holds one customer category node. @ColumnName maps fields to data columns and @Id marks flId as
 * the key. The tree is linked through flParentId and levelid. Only some fields carry a column
 * annotation: levelid, sortcode, khflAllName and type have none. Instances are put into Intent
 * extras by the select screen.
 */
package com.alterel.bussiness.kc.kcbasekhfl.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class KcBaseKhfl implements DataItem {
	private static final long serialVersionUID = 1L;
	@ColumnName(columnName = "FL_CODE")
	private String flCode;
	@ColumnName(columnName = "FL_NAME")
	private String flName;
	/** 分类级别 */
	private Integer levelid;
	/** 排序值 */
	private String sortcode;
	/** 分类全名称 */
	private String khflAllName;
	/** 父节点 */
	@ColumnName(columnName = "FL_PARENT_ID")
	private Integer flParentId;
	/*
	 * 当前主键
	 */
	@ColumnName(columnName = "FL_ID")
	@Id
	private Integer flId;
	
	/** 机构ID */
	@ColumnName(columnName = "ORGID")
	private Integer orgid;

	/**
	 * Client-side marker, not mapped to a column: setArbType sets "yes" on rows that have
	 * children, and KcBaseKhflSelectAdapter shows an arrow only for that exact value.
	 */
	private String type;
	
	/**
	 * Compared against flParentId of other rows to find children, so both ids must come from the
	 * same numbering.
	 */
	public Integer getFlId() {
		return flId;
	}
	
	public void setFlId(Integer flId) {
		this.flId = flId;
	}
	
	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getFlParentId() {
		return flParentId;
	}

	public void setFlParentId(Integer flParentId) {
		this.flParentId = flParentId;
	}

	public String getFlCode() {
		return flCode;
	}

	public void setFlCode(String flCode) {
		this.flCode = flCode;
	}

	public String getFlName() {
		return flName;
	}

	public void setFlName(String flName) {
		this.flName = flName;
	}

	/**
	 * Levels count from 1 at the top; the picker's back step uses level 1 to return to the root
	 * list.
	 */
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

	public String getKhflAllName() {
		return khflAllName;
	}

	public void setKhflAllName(String khflAllName) {
		this.khflAllName = khflAllName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}

/*
 * Holds one goods category row. Its id, org, parent id, code and name map to database columns
 * through ColumnName, and FL_ID is marked as the Id. The remaining fields carry no column
 * annotation; of them the adapters read levelid, for the next-level button label, and type, for
 * the select arrow.
 */
package com.alterel.bussiness.kc.kcbasehpfl.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class KcBaseHpfl implements DataItem{
	private static final long serialVersionUID = 1L;
	@ColumnName(columnName="FL_ID")
	@Id
	private Integer flId;
	@ColumnName(columnName="ORGID")
	private Integer orgid;
	@ColumnName(columnName="FL_PARENT_ID")
	private Integer flParentId;
	@ColumnName(columnName="FL_CODE")
	private String flCode;
	@ColumnName(columnName="FL_NAME")
	private String flName;
	/**
	 * The list adapter unboxes this when labelling the next-level button, so a null here fails
	 * there.
	 */
	private Integer levelid;
	private String sortcode;
	private String hpflAllName;
    /**
     * Only the exact string "yes" makes the select adapter draw an arrow on the row; any other
     * value, null included, shows none.
     */
    private String type;
    private Integer ifCybItemKind;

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
	public String getHpflAllName() {
		return hpflAllName;
	}
	public void setHpflAllName(String hpflAllName) {
		this.hpflAllName = hpflAllName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Integer getIfCybItemKind() {
		return ifCybItemKind;
	}
	public void setIfCybItemKind(Integer ifCybItemKind) {
		this.ifCybItemKind = ifCybItemKind;
	}
	
	
}

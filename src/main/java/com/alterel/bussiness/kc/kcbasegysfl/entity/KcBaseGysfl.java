/*
 * Plain data record for the framework's DataItem contract: nine private fields, each read and
 * written only through a matching getter and setter, with no validation, defaults or derived
 * values, so every field stays null until set.
 */
package com.alterel.bussiness.kc.kcbasegysfl.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class KcBaseGysfl implements DataItem{
	@Id
	private Integer flId;
	private Integer orgid;
	private Integer flParentId;
	private String type;
	private String flCode;
	private String flName;
	private Integer levelid;
	private String sortcode;
	private String gysflAllName;
	
	
	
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
	public String getGysflAllName() {
		return gysflAllName;
	}
	public void setGysflAllName(String gysflAllName) {
		this.gysflAllName = gysflAllName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}

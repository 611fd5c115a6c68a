/*
 * Holds one nutrient row for a dish as a mutable bean. It is the only class here that extends
 * BaseObject as well as implementing DataItem, so it inherits whatever BaseObject supplies. @Id is
 * on itemNuid, and the remaining fields have plain getters and setters.
 */
package com.alterel.bussiness.cyb.cybitem.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * 菜品营养成分(CybItemNutrition)实体类
 * 
 */
public class CybItemNutrition extends BaseObject implements DataItem{
	@Id
	private Integer itemNuid;
	/**
	 * itemid and nuid are Strings, while CybItem keys dishes with an Integer.
	 */
	private String itemid;
	private String nuid;
	private String nucode;
	private String nuname;
	private String unitName;
	/**
	 * nuContent is a primitive double, so an unset amount reads 0.0, not null.
	 */
	private double nuContent;
	public Integer getItemNuid() {
		return itemNuid;
	}
	public void setItemNuid(Integer itemNuid) {
		this.itemNuid = itemNuid;
	}
	public String getItemid() {
		return itemid;
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public String getNuid() {
		return nuid;
	}
	public void setNuid(String nuid) {
		this.nuid = nuid;
	}
	public String getNucode() {
		return nucode;
	}
	public void setNucode(String nucode) {
		this.nucode = nucode;
	}
	public String getNuname() {
		return nuname;
	}
	public void setNuname(String nuname) {
		this.nuname = nuname;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	/**
	 * orgid is declared after several accessors; its position has no effect on behaviour.
	 */
	private Integer orgid;
	
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public double getNuContent() {
		return nuContent;
	}
	public void setNuContent(double nuContent) {
		this.nuContent = nuContent;
	}


}

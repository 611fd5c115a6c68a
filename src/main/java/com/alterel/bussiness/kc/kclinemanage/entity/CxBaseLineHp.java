/*
 * Holds one goods-on-line record as a DataItem bean. linehpId is the @Id key, and orgid, lineid
 * and hpId are tied to named columns; linename, hpCode, hpName, ggType and unit are unmapped
 * values. CxBaseLineHpListAdapter shows hpName, ggType, hpCode and unit for each row and passes
 * the whole object to the activity's delete. No method validates or derives a value.
 */
package com.alterel.bussiness.kc.kclinemanage.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CxBaseLineHp implements DataItem {
	private static final long serialVersionUID = 1L;
	@Id
	@ColumnName(columnName = "LINEHP_ID")
	private Integer linehpId;
	@ColumnName(columnName = "ORGID")
	private Integer orgid;
	@ColumnName(columnName = "LINEID")
	private Integer lineid;
	private String linename;
	private String hpCode;
	/**
	 * A String, while lineid and orgid are Integer, so compare hpId as text and not as a number.
	 */
	@ColumnName(columnName = "HP_ID")
	private String hpId;
	/**
	 * CxBaseLineHpListAdapter wraps this in a blue font tag before parsing it as HTML, so a null
	 * name shows as null.
	 */
	private String hpName;
	private String ggType;
	private String unit;


	public String getHpId() {
		return hpId;
	}

	public void setHpId(String hpId) {
		this.hpId = hpId;
	}

	public Integer getLinehpId() {
		return linehpId;
	}

	public void setLinehpId(Integer linehpId) {
		this.linehpId = linehpId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getLineid() {
		return lineid;
	}

	public void setLineid(Integer lineid) {
		this.lineid = lineid;
	}

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}

	public String getHpCode() {
		return hpCode;
	}

	public void setHpCode(String hpCode) {
		this.hpCode = hpCode;
	}

	public String getHpName() {
		return hpName;
	}

	public void setHpName(String hpName) {
		this.hpName = hpName;
	}

	public String getGgType() {
		return ggType;
	}

	public void setGgType(String ggType) {
		this.ggType = ggType;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}

/*
 * Holds one row that relates two KcBaseHp products, kept both as object references and as string
 * ids. It also holds a quantity slGroup and copies of product details: code, name, spec, unit and
 * cost price. Only groupId is annotated, as @Id, and every getter and setter passes its value
 * straight through.
 */
package com.alterel.bussiness.kc.kcbasehp.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * KcBaseHpGroup entity.
 */

public class KcBaseHpGroup implements DataItem {
	@Id
	private Integer groupId;

	/**
	 * These two KcBaseHp references are not kept in step with the string ids hpGid and hpId by
	 * anything in this class.
	 */
	private KcBaseHp kcBaseHpByGroupHpId;

	private KcBaseHp kcBaseHpByHpId;

	private Integer orgid;

	/**
	 * slGroup is a primitive double, so it reads 0.0 until it is set.
	 */
	private double slGroup;

	/**
	 * hpId is a String here while KcBaseHp.hpId is an Integer, so matching the two needs a
	 * conversion.
	 */
	private String hpId;

	private String hpGid;

	private String hpCode;

	private String hpName;

	private String ggType;

	private String unit;

	private double djCkcb;

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public KcBaseHp getKcBaseHpByGroupHpId() {
		return kcBaseHpByGroupHpId;
	}

	public void setKcBaseHpByGroupHpId(KcBaseHp kcBaseHpByGroupHpId) {
		this.kcBaseHpByGroupHpId = kcBaseHpByGroupHpId;
	}

	public KcBaseHp getKcBaseHpByHpId() {
		return kcBaseHpByHpId;
	}

	public void setKcBaseHpByHpId(KcBaseHp kcBaseHpByHpId) {
		this.kcBaseHpByHpId = kcBaseHpByHpId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public double getSlGroup() {
		return slGroup;
	}

	public void setSlGroup(double slGroup) {
		this.slGroup = slGroup;
	}

	public String getHpId() {
		return hpId;
	}

	public void setHpId(String hpId) {
		this.hpId = hpId;
	}

	public String getHpGid() {
		return hpGid;
	}

	public void setHpGid(String hpGid) {
		this.hpGid = hpGid;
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

	public double getDjCkcb() {
		return djCkcb;
	}

	public void setDjCkcb(double djCkcb) {
		this.djCkcb = djCkcb;
	}

}

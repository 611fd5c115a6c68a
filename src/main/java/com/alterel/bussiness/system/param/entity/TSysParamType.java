/*
 * Holds one parameter-type record as a plain bean. Every column is a String field with a matching
 * getter and setter, and no method converts or checks anything. It extends BaseObject and
 * implements DataItem, so framework code typed to either of those can carry it.
 */
package com.alterel.bussiness.system.param.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * <p>
 * 描述:参数类型Entity.
 * </p>
 * 
 */
public class TSysParamType extends BaseObject implements DataItem{

	/**
	 * The framework's Id annotation is on this field only, which makes paramTypeId the key field.
	 * Nothing in this class generates it or checks it.
	 */
	@Id
	private String paramTypeId;
	private String betoId;
	private String paramTypeType;
	private String paramTypeCode;
	private String paramTypeValue;
	private String paramTypeDscr;
	private String paramTypeUpdate;
	private String createUserId;
	private String createOrgId;// 所有者机构id
	/**
	 * Create and update dates are kept as plain Strings, so their format is whatever the caller
	 * stores; this class never parses or compares them.
	 */
	private String createDate;
	private String updateUserId;
	private String updateOrgId;// 修改者机构id
	private String updateDate;
	private String paramKind;
	/**
	 * Each accessor below only reads or writes its own field; a null passed to a setter is stored
	 * as it is.
	 */
	public String getParamTypeId() {
		return paramTypeId;
	}
	public void setParamTypeId(String paramTypeId) {
		this.paramTypeId = paramTypeId;
	}
	public String getBetoId() {
		return betoId;
	}
	public void setBetoId(String betoId) {
		this.betoId = betoId;
	}
	public String getParamTypeType() {
		return paramTypeType;
	}
	public void setParamTypeType(String paramTypeType) {
		this.paramTypeType = paramTypeType;
	}
	public String getParamTypeCode() {
		return paramTypeCode;
	}
	public void setParamTypeCode(String paramTypeCode) {
		this.paramTypeCode = paramTypeCode;
	}
	public String getParamTypeValue() {
		return paramTypeValue;
	}
	public void setParamTypeValue(String paramTypeValue) {
		this.paramTypeValue = paramTypeValue;
	}
	public String getParamTypeDscr() {
		return paramTypeDscr;
	}
	public void setParamTypeDscr(String paramTypeDscr) {
		this.paramTypeDscr = paramTypeDscr;
	}
	public String getParamTypeUpdate() {
		return paramTypeUpdate;
	}
	public void setParamTypeUpdate(String paramTypeUpdate) {
		this.paramTypeUpdate = paramTypeUpdate;
	}
	public String getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}
	public String getCreateOrgId() {
		return createOrgId;
	}
	public void setCreateOrgId(String createOrgId) {
		this.createOrgId = createOrgId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getUpdateUserId() {
		return updateUserId;
	}
	public void setUpdateUserId(String updateUserId) {
		this.updateUserId = updateUserId;
	}
	public String getUpdateOrgId() {
		return updateOrgId;
	}
	public void setUpdateOrgId(String updateOrgId) {
		this.updateOrgId = updateOrgId;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getParamKind() {
		return paramKind;
	}
	public void setParamKind(String paramKind) {
		this.paramKind = paramKind;
	}
}

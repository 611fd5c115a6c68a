/*
 * Plain data holder for an item kind: id, organization, code, name and the set of CybItem objects
 * in it. Nothing here sets CybItem.cybItemKind, so keeping both sides of the link in step is left
 * to the caller.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

import java.util.HashSet;
import java.util.Set;

public class CybItemKind extends BaseObject implements DataItem {

	private Integer itemKindId;
	private Integer orgid;
	private String ikCode;
	private String ikName;
	/**
	 * Starts as an empty set, so the getter returns an empty set rather than null until
	 * setCybItems replaces it.
	 */
	private Set<CybItem> cybItems = new HashSet<>(0);

	public Integer getItemKindId() {
		return itemKindId;
	}

	public void setItemKindId(Integer itemKindId) {
		this.itemKindId = itemKindId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getIkCode() {
		return ikCode;
	}

	public void setIkCode(String ikCode) {
		this.ikCode = ikCode;
	}

	public String getIkName() {
		return ikName;
	}

	public void setIkName(String ikName) {
		this.ikName = ikName;
	}

	public Set<CybItem> getCybItems() {
		return cybItems;
	}

	/**
	 * Replaces the set reference outright, so a null argument makes getCybItems return null.
	 */
	public void setCybItems(Set<CybItem> cybItems) {
		this.cybItems = cybItems;
	}

	


}

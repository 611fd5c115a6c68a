/*
 * Plain data item for an item kind, holding its id, organisation id, code and name; itemKindId
 * carries the framework's @Id annotation.
 */
package com.alterel.bussiness.cyb.cybitemkind.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CybItemKind implements DataItem{
	@Id
	private Integer itemKindId;
	private Integer orgid;
	private String ikCode;
	private String ikName;
	
	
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
	
}

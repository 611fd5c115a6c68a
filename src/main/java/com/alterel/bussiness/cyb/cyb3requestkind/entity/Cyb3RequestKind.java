/*
 * A data record for a request kind: an id, an organisation id, a code and a name, exposed through
 * plain getters and setters.
 */
package com.alterel.bussiness.cyb.cyb3requestkind.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class Cyb3RequestKind implements DataItem{
	@Id
	private Integer rkId;
	private Integer orgid;
	private String rkCode;
	private String rkName;
	
	public Integer getRkId() {
		return rkId;
	}
	public void setRkId(Integer rkId) {
		this.rkId = rkId;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public String getRkCode() {
		return rkCode;
	}
	public void setRkCode(String rkCode) {
		this.rkCode = rkCode;
	}
	public String getRkName() {
		return rkName;
	}
	public void setRkName(String rkName) {
		this.rkName = rkName;
	}
	
}

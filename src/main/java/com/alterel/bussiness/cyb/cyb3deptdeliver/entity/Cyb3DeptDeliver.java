/*
 * Plain data record for a department delivery entry. It holds an id marked with the framework's
 * @Id annotation, an org id, a code and a name, all exposed through getters and setters, and it
 * can be used wherever a DataItem is expected.
 */
package com.alterel.bussiness.cyb.cyb3deptdeliver.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class Cyb3DeptDeliver implements DataItem{

	@Id
	private Integer deliverId;
	private Integer orgid;
	private String deliverCode;
	private String deliverName;
	public Integer getDeliverId() {
		return deliverId;
	}
	public void setDeliverId(Integer deliverId) {
		this.deliverId = deliverId;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public String getDeliverCode() {
		return deliverCode;
	}
	public void setDeliverCode(String deliverCode) {
		this.deliverCode = deliverCode;
	}
	public String getDeliverName() {
		return deliverName;
	}
	public void setDeliverName(String deliverName) {
		this.deliverName = deliverName;
	}
}

/*
 * Holds one item as an Integer fitemId marked @Id, a fitemName and an Integer orgid, all nullable
 * and passed through unchanged by the accessors.
 */
package com.alterel.bussiness.cw.cwbasefeeitem.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 费用项目
 */
public class CwBaseFeeItem implements DataItem {

	/**
	 * Fixed serialization version; keep it unless old serialized copies should be rejected.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private Integer fitemId;
	private String fitemName;
	private Integer orgid;

	public Integer getFitemId() {
		return fitemId;
	}

	public void setFitemId(Integer fitemId) {
		this.fitemId = fitemId;
	}

	public String getFitemName() {
		return fitemName;
	}

	public void setFitemName(String fitemName) {
		this.fitemName = fitemName;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

}

/*
 * Plain data object for one table type: an id marked with @Id, an organisation id, a display name
 * and a sale-type flag. Implementing DataItem lets the list and select adapters hold it.
 */
package com.alterel.bussiness.cyb.cybtabletype.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CybTableType extends BaseObject implements DataItem{

	@Id
	private Integer tabletypeid;
	private Integer orgid;
	private String tabletypeName;
	/**
	 * This field is a primitive long, so it reads 0 when never set, while the Integer fields read
	 * null.
	 */
	private long saleTypeFlg;

	public Integer getTabletypeid() {
		return tabletypeid;
	}

	public void setTabletypeid(Integer tabletypeid) {
		this.tabletypeid = tabletypeid;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getTabletypeName() {
		return tabletypeName;
	}

	public void setTabletypeName(String tabletypeName) {
		this.tabletypeName = tabletypeName;
	}

	public long getSaleTypeFlg() {
		return saleTypeFlg;
	}

	public void setSaleTypeFlg(long saleTypeFlg) {
		this.saleTypeFlg = saleTypeFlg;
	}
}

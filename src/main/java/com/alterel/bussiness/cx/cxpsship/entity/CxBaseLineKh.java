/*
 * Holds one customer entry on a route: the line, line-customer, organization, stop order, upload
 * state and trading-unit ids, each tied to a table column through @ColumnName. The line name and
 * the trading-unit name carry no column annotation. They hold only what their setters store. Every
 * field is boxed, so a value that was never set reads null.
 */
package com.alterel.bussiness.cx.cxpsship.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CxBaseLineKh extends BaseObject  implements DataItem {
	/**路线ID**/
	@ColumnName(columnName = "LINEID")
	private Integer lineid;
	/**路线客户ID**/
	@ColumnName(columnName = "LINEKH_ID")
	private Integer linekhId;

	private static final long serialVersionUID = 1L;

	/**授权机构流水号**/
	@ColumnName(columnName = "ORGID")
	private Integer orgid;

	/**路线顺序**/
	@ColumnName(columnName = "STATIONINDEX")
	private Integer stationindex;

	/**是否上传**/
	@ColumnName(columnName = "SENDSTATE")
	private Integer sendstate;

	/**
	 * This field has no column annotation, unlike the ids around it.
	 */
	private String linename;
	/**往来单位编码**/
	@ColumnName(columnName = "WLDW_ID")
	private Integer wldwId;
	/**往来单位**/
	private String wldwName;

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

	public Integer getWldwId() {
		return wldwId;
	}

	public void setWldwId(Integer wldwId) {
		this.wldwId = wldwId;
	}

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

	/**
	 * Leaves every field null.
	 */
	public CxBaseLineKh(){

	}
	/**
	 * Sets only the organization id, the stop order and the upload state. The line ids, the
	 * trading-unit fields and the names stay null until their setters run.
	 */
	public CxBaseLineKh(Integer orgid,Integer stationindex,Integer sendstate){
		this.orgid = orgid;
		this.stationindex = stationindex;
		this.sendstate = sendstate;
	}
	public Integer getLinekhId() {
		return linekhId;
	}

	public void setLinekhId(Integer linekhId) {
		this.linekhId = linekhId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getStationindex() {
		return stationindex;
	}

	public void setStationindex(Integer stationindex) {
		this.stationindex = stationindex;
	}

	public Integer getSendstate() {
		return sendstate;
	}

	public void setSendstate(Integer sendstate) {
		this.sendstate = sendstate;
	}

}

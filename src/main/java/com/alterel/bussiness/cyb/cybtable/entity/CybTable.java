/*
 * Holds one table record as boxed fields with getters and setters and no logic. The list adapter
 * reads its table name and area name, and the table service asks for responses to be mapped to
 * this class.
 */
package com.alterel.bussiness.cyb.cybtable.entity;

import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.bussiness.cyb.cybtabletype.entity.CybTableType;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * Every field is a boxed type or a reference, so an unset value reads as null rather than zero. A
 * null table name or area name reaches the adapter's setText as it is.
 */
public class CybTable extends BaseObject implements DataItem {

	/**
	 * tableid is the only field marked with the framework's Id annotation.
	 */
	@Id
	private Integer tableid;
	private Integer orgid;
	private String tablecode;
	private String tablename;
	private String tableFullname;
	private Integer capacity;
	private String remark;
	private Integer stopFlg;
	/**
	 * The area is stored twice, as an id and a display name. The setters change each one on its
	 * own, so the caller must keep them matched.
	 */
	private String areaid; // 所属区域
	private String areaname;// 所属区域名称
	private String tabletypeid;// 客位类型
	private String tabletypeName;// 客位类型名称
	/**
	 * The fee amounts and the rate are whole numbers, so any fraction must be encoded by whoever
	 * fills them.
	 */
	private Integer minFee;// 最低消费
	private Integer roomFee;// 包房费用
	private Integer serviceFeeRate;// 服务费费率
	/**
	 * The start code, end code and remove code are free strings, and nothing here checks their
	 * format or order.
	 */
	private String startCode;// 补码起始编码
	private String endCode;// 补码结束编码
	private String removeCode;// 除账前台码
	/**
	 * Although it reads like a yes/no switch, this field is a String, not a boolean.
	 */
	private String noPaging;// 显示所有客位

	/**
	 * These object references sit beside the areaid and tabletypeid strings, and nothing in this
	 * class keeps the two forms in step.
	 */
	private CybTableType cybTableType;
	private CybArea cybArea;

	public Integer getTableid() {
		return tableid;
	}

	public void setTableid(Integer tableid) {
		this.tableid = tableid;
	}

	public CybTableType getCybTableType() {
		return cybTableType;
	}

	public void setCybTableType(CybTableType cybTableType) {
		this.cybTableType = cybTableType;
	}

	public CybArea getCybArea() {
		return cybArea;
	}

	public void setCybArea(CybArea cybArea) {
		this.cybArea = cybArea;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getTablecode() {
		return tablecode;
	}

	public void setTablecode(String tablecode) {
		this.tablecode = tablecode;
	}

	/**
	 * The list adapter shows this value in each row's table name field.
	 */
	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getTableFullname() {
		return tableFullname;
	}

	public void setTableFullname(String tableFullname) {
		this.tableFullname = tableFullname;
	}

	public Integer getCapacity() {
		return capacity;
	}

	public void setCapacity(Integer capacity) {
		this.capacity = capacity;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getStopFlg() {
		return stopFlg;
	}

	public void setStopFlg(Integer stopFlg) {
		this.stopFlg = stopFlg;
	}

	public Integer getServiceFeeRate() {
		return serviceFeeRate;
	}

	public void setServiceFeeRate(Integer serviceFeeRate) {
		this.serviceFeeRate = serviceFeeRate;
	}

	public Integer getRoomFee() {
		return roomFee;
	}

	public void setRoomFee(Integer roomFee) {
		this.roomFee = roomFee;
	}

	public Integer getMinFee() {
		return minFee;
	}

	public void setMinFee(Integer minFee) {
		this.minFee = minFee;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	/**
	 * The list adapter shows this value in each row's area field.
	 */
	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getTabletypeid() {
		return tabletypeid;
	}

	public void setTabletypeid(String tabletypeid) {
		this.tabletypeid = tabletypeid;
	}

	public String getTabletypeName() {
		return tabletypeName;
	}

	public void setTabletypeName(String tabletypeName) {
		this.tabletypeName = tabletypeName;
	}

	public String getStartCode() {
		return startCode;
	}

	public void setStartCode(String startCode) {
		this.startCode = startCode;
	}

	public String getEndCode() {
		return endCode;
	}

	public void setEndCode(String endCode) {
		this.endCode = endCode;
	}

	public String getRemoveCode() {
		return removeCode;
	}

	public void setRemoveCode(String removeCode) {
		this.removeCode = removeCode;
	}

	public String getNoPaging() {
		return noPaging;
	}

	public void setNoPaging(String noPaging) {
		this.noPaging = noPaging;
	}

}

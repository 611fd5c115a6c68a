/*
 * Carries one table record as a mutable bean made of Integer ids, capacity and flags, String codes
 * and names, and nested CybTableType and CybArea objects. Each getter returns its field exactly as
 * the setter left it, and Integer fields read null until set. The nested objects sit beside the
 * flat areaid, areaname, tabletypeid and tabletypeName strings, and no method copies between the
 * two forms. A caller that sets one form must set the other itself if both are read later.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.bussiness.cyb.cybtabletype.entity.CybTableType;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CybTable extends BaseObject implements DataItem{

	private Integer tableid;
	private Integer orgid;
	private String tablecode;
	private String tablename;
	/**
	 * capacity is an Integer, so it can be null, and nothing here requires it to be positive.
	 */
	private Integer capacity;
	private String remark;
	/**
	 * The four flag fields are Integer rather than int, so an unset flag reads null, and unboxing
	 * one into an int before it is set throws NullPointerException.
	 */
	private Integer stopFlg;
	private Integer currStateFlg;
	private Integer remainFlg;
	private Integer afterAddSettFlg;
	/**
	 * areaid and tabletypeid are Strings, while tableid and orgid are Integers, so matching them
	 * against numeric ids needs a conversion outside this class.
	 */
	private String areaid;
	private String areaname;
	private String tabletypeid;
	private String tabletypeName;
	/**
	 * currStateFlgName is a separate String. setCurrStateFlg does not update it, so the two can
	 * disagree when only one is set.
	 */
	private String currStateFlgName;
	/**
	 * startCode, endCode and removeCode are plain Strings with no relation enforced between them;
	 * for example, a startCode that sorts after endCode is accepted as is.
	 */
	private String startCode;
	private String endCode;
	private String removeCode;
	
	/**
	 * noPaging and removeBill are Strings, not booleans, so any text a caller stores is kept
	 * unchanged.
	 */
	private String noPaging;
	private String removeBill;
	
	/**
	 * tableFullname is stored on its own and is not built from tablecode or tablename.
	 */
	private String tableFullname;
	private CybTableType cybTableType;
	private CybArea cybArea;
	
	/**
	 * bookid, like the three fields after it, is kept exactly as set and reads null until
	 * assigned.
	 */
	private String bookid;
	private String msDate;//网络餐饮业务日期
	private String imsId;//网络餐饮版id
	private String betoId;//网络餐饮餐台id
	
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
	public Integer getCurrStateFlg() {
		return currStateFlg;
	}
	public void setCurrStateFlg(Integer currStateFlg) {
		this.currStateFlg = currStateFlg;
	}
	public Integer getRemainFlg() {
		return remainFlg;
	}
	public void setRemainFlg(Integer remainFlg) {
		this.remainFlg = remainFlg;
	}
	public Integer getAfterAddSettFlg() {
		return afterAddSettFlg;
	}
	public void setAfterAddSettFlg(Integer afterAddSettFlg) {
		this.afterAddSettFlg = afterAddSettFlg;
	}
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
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
	public String getCurrStateFlgName() {
		return currStateFlgName;
	}
	public void setCurrStateFlgName(String currStateFlgName) {
		this.currStateFlgName = currStateFlgName;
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
	public String getRemoveBill() {
		return removeBill;
	}
	public void setRemoveBill(String removeBill) {
		this.removeBill = removeBill;
	}
	public String getBookid() {
		return bookid;
	}
	public void setBookid(String bookid) {
		this.bookid = bookid;
	}
	public String getImsId() {
		return imsId;
	}
	public void setImsId(String imsId) {
		this.imsId = imsId;
	}
	public String getBetoId() {
		return betoId;
	}
	public void setBetoId(String betoId) {
		this.betoId = betoId;
	}
	public String getMsDate() {
		return msDate;
	}
	public void setMsDate(String msDate) {
		this.msDate = msDate;
	}
	 	
}

/*
 * Carries one customer visit record, storing business state, scale and follow-up state as integer
 * codes with text labels derived from them on read. Static arrays pair each set of codes with its
 * labels by index, and the list screen filters by VISIT_STATUS. Two date fields, visitdate and
 * visitDate, differ only in case and each has its own accessor pair, alongside visitDateEnd.
 */
package com.alterel.bussiness.khgx.khbf.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class KcCrmVisit extends BaseObject implements DataItem {

	private static final long serialVersionUID = 1L;

	private Integer visitid;
	private String vid;
	private Integer orgid;
	private String visitdate;
	private String visitremark;
	private String name;
	private String address;
	private Integer scale;
	private String guimo;
	private Integer yyqk;
	private String yyqks;
	private String linkman;
	private String tel;
	private String salesman;
	private Integer gjzt;
	private String gjzts;

	/**
	 * 客户名称
	 */
	private String vname;
	/**
	 * 开始日期
	 */
	private String visitDate;
	/**
	 * 营业情况
	 */
	public static final int YEQK_STATUS[] = { 1, 2, 3, 4, 5, 6 };

	/**
	 * Labels line up with YEQK_STATUS by index, e.g. YEQK_STATUS[1] is 2 and maps to 营业中, the same
	 * text getYyqks returns for code 2.
	 */
	public static final String YEQK_STATUS_STIRNGS[] = { "转让", "营业中", "装修", "倒闭", "老店新开", "新店开张" };

	/**
	 * 规模
	 */
	public static final int SCALE_STATUE[] = { 1, 2, 3 };

	public static final String SCALE_STATUE_STRINGS[] = { "大", "中", "小" };

	/**
	 * 跟进状态
	 */
	public static final String VISIT_STATUS[] = { "0", "1", "2", "" };

	/**
	 * Index-aligned with VISIT_STATUS; the last pair is the filter for all statuses. These labels
	 * differ from the ones getGjzts returns for the same codes.
	 */
	public static final String VISIT_STATUS_STRINGS[] = { "新访客户", "继续跟进", "已签单", "全部" };

	public String getVisitDateEnd() {
		return visitDateEnd;
	}

	public void setVisitDateEnd(String visitDateEnd) {
		this.visitDateEnd = visitDateEnd;
	}

	/**
	 * 结束日期
	 */
	private String visitDateEnd;

	public KcCrmVisit() {
	}

	public KcCrmVisit(Integer visitid, Integer orgid) {
		this.visitid = visitid;
		this.orgid = orgid;
	}

	/**
	 * Sets the stored codes but none of the labels, vid, vname or the date range fields; the
	 * labels are filled in by their getters.
	 */
	public KcCrmVisit(Integer visitid, Integer orgid, String visitdate,
			String visitremark, String name, String address, Integer scale,
			Integer yyqk, String linkman, String tel, String salesman,
			Integer gjzt) {
		this.visitid = visitid;
		this.orgid = orgid;
		this.visitdate = visitdate;
		this.visitremark = visitremark;
		this.name = name;
		this.address = address;
		this.scale = scale;
		this.yyqk = yyqk;
		this.linkman = linkman;
		this.tel = tel;
		this.salesman = salesman;
		this.gjzt = gjzt;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getVid() {
		return vid;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	/**
	 * When scale is 1, 2 or 3 the label is recomputed and stored, e.g. 2 gives 中; any other code
	 * returns whatever setGuimo last stored. scale must be non-null, because comparing the Integer
	 * with an int unboxes it.
	 */
	public String getGuimo() {
		if (scale == 1)
			this.guimo = "大";
		else if (scale == 2)
			this.guimo = "中";
		else if (scale == 3)
			this.guimo = "小";
		return guimo;
	}

	public void setGuimo(String guimo) {
		this.guimo = guimo;
	}

	/**
	 * Same scheme for codes 1 to 6, e.g. yyqk 5 gives 老店新开 and overwrites any value from setYyqks;
	 * 0 or 7 leaves the stored label as is.
	 */
	public String getYyqks() {
		if (yyqk == 1)
			this.yyqks = "转让";
		else if (yyqk == 2)
			this.yyqks = "营业中";
		else if (yyqk == 3)
			this.yyqks = "装修";
		else if (yyqk == 4)
			this.yyqks = "倒闭";
		else if (yyqk == 5)
			this.yyqks = "老店新开";
		else if (yyqk == 6)
			this.yyqks = "新店开张";
		return yyqks;
	}

	public void setYyqks(String yyqks) {
		this.yyqks = yyqks;
	}

	/**
	 * Codes 0 to 2 map to 新客户, 待跟进 and 已开单; gjzt must be non-null for the same unboxing reason.
	 */
	public String getGjzts() {
		if (gjzt == 0)
			gjzts = "新客户";
		else if (gjzt == 1)
			gjzts = "待跟进";
		else if (gjzt == 2)
			gjzts = "已开单";
		return gjzts;
	}

	public void setGjzts(String gjzts) {
		this.gjzts = gjzts;
	}

	public Integer getVisitid() {
		return this.visitid;
	}

	public void setVisitid(Integer visitid) {
		this.visitid = visitid;
	}

	public Integer getOrgid() {
		return this.orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getVisitdate() {
		return this.visitdate;
	}

	public void setVisitdate(String visitdate) {
		this.visitdate = visitdate;
	}

	public String getVisitremark() {
		return this.visitremark;
	}

	public void setVisitremark(String visitremark) {
		this.visitremark = visitremark;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getScale() {
		return this.scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public Integer getYyqk() {
		return this.yyqk;
	}

	public void setYyqk(Integer yyqk) {
		this.yyqk = yyqk;
	}

	public String getLinkman() {
		return this.linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getTel() {
		return this.tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSalesman() {
		return this.salesman;
	}

	public void setSalesman(String salesman) {
		this.salesman = salesman;
	}

	public Integer getGjzt() {
		return this.gjzt;
	}

	public void setGjzt(Integer gjzt) {
		this.gjzt = gjzt;
	}

}

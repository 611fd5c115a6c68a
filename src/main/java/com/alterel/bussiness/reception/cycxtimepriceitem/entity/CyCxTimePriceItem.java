/*
 * Holds one time-limited special-price rule for an item as plain fields: a price, a begin and end
 * time string, an enable flag, seven weekday flags and an organisation. clone gives a
 * field-by-field copy. An untouched copy can later be compared with the edited object to see
 * whether anything changed.
 */
package com.alterel.bussiness.reception.cycxtimepriceitem.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 分时特价品项：品项在一周的某几天、某个时段内按特价出售
 */
public class CyCxTimePriceItem implements DataItem, Cloneable {

	private static final long serialVersionUID = 1L;
	@Id
	private Integer tpItemId;//主键
	private Integer itemid;//品项ID
	private String itemcode;//品项编码
	private String itemname;//品项名称
	/**
	 * Boxed, so a rule with no price set reads null and must be checked before unboxing.
	 */
	private Double specialPrice;//特价
	/**
	 * Times are kept as text in HH:mm form, and this class neither parses nor checks them.
	 */
	private String timeBegin;//开始时间 HH:mm
	private String timeEnd;//结束时间 HH:mm
	/**
	 * Unlike the weekday flags, ifUse has no starting value, so a new object reads null here
	 * rather than 0.
	 */
	private Integer ifUse;//是否启用 1启用 0未启用
	/**
	 * Each weekday flag starts at 0, so a new rule applies on no day until a flag is set to 1.
	 * Being boxed, a setter can still store null, which readers must treat apart from 0.
	 */
	private Integer week1 = 0;//星期一 1特价 0不特价
	private Integer week2 = 0;//星期二 1特价 0不特价
	private Integer week3 = 0;//星期三 1特价 0不特价
	private Integer week4 = 0;//星期四 1特价 0不特价
	private Integer week5 = 0;//星期五 1特价 0不特价
	private Integer week6 = 0;//星期六 1特价 0不特价
	private Integer week7 = 0;//星期日 1特价 0不特价
	private Integer orgid;//机构ID

	public Integer getTpItemId() {
		return tpItemId;
	}

	public void setTpItemId(Integer tpItemId) {
		this.tpItemId = tpItemId;
	}

	public Integer getItemid() {
		return itemid;
	}

	public void setItemid(Integer itemid) {
		this.itemid = itemid;
	}

	public String getItemcode() {
		return itemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public Double getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(Double specialPrice) {
		this.specialPrice = specialPrice;
	}

	public String getTimeBegin() {
		return timeBegin;
	}

	public void setTimeBegin(String timeBegin) {
		this.timeBegin = timeBegin;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public Integer getIfUse() {
		return ifUse;
	}

	public void setIfUse(Integer ifUse) {
		this.ifUse = ifUse;
	}

	public Integer getWeek1() {
		return week1;
	}

	public void setWeek1(Integer week1) {
		this.week1 = week1;
	}

	public Integer getWeek2() {
		return week2;
	}

	public void setWeek2(Integer week2) {
		this.week2 = week2;
	}

	public Integer getWeek3() {
		return week3;
	}

	public void setWeek3(Integer week3) {
		this.week3 = week3;
	}

	public Integer getWeek4() {
		return week4;
	}

	public void setWeek4(Integer week4) {
		this.week4 = week4;
	}

	public Integer getWeek5() {
		return week5;
	}

	public void setWeek5(Integer week5) {
		this.week5 = week5;
	}

	public Integer getWeek6() {
		return week6;
	}

	public void setWeek6(Integer week6) {
		this.week6 = week6;
	}

	public Integer getWeek7() {
		return week7;
	}

	public void setWeek7(Integer week7) {
		this.week7 = week7;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	/** A copy to compare edits against (isUpdate). */
	@Override
	public Object clone() {
		try {
			// Object.clone makes a shallow copy. Every field is an Integer, Double or String,
			// which cannot be changed in place, so editing the original through its setters never
			// alters the copy.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone does not throw here. The checked
			// exception is rethrown unchecked so that clone need not declare it.
			throw new AssertionError(e);
		}
	}
}

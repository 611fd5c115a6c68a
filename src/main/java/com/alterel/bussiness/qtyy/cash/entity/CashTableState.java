/*
 * Holds the state of one table as the cash adapters display it: code, name, seated people,
 * capacity, account and remark. getTableColor turns the numeric currState into a color resource,
 * which the adapters use as the row background before adjusting its alpha. The other members only
 * store values.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import android.content.Context;

import cn.icyt.android.R;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CashTableState extends BaseObject implements DataItem {

	private Integer tableid;
	private Integer orgid;
	private String tablecode;
	private String tablename;
	private Integer areaid;
	private Integer tabletypeid;
	/**
	 * Drives getTableColor; the adapters read no other field for the row color.
	 */
	private Integer currState;
	private Integer capacity;
	/**
	 * Printed by the adapters next to capacity as "people/capacity".
	 */
	private Short peopleNum;
	private Double account;
	private String termRemark;
	private Integer foodId;
	private Integer fbtId;
	private String msDate;
	private Integer msid;
	/**
	 * Stored as text apart from currState; getTableColor does not read it.
	 */
	private String states;
	
	/**
	 * The switch unboxes currState, so a null state throws a NullPointerException. States 0, 1, 2,
	 * 3 and 9 have their own colors. Any other value falls back to the state 0 color, e.g.
	 * currState 5 yields cash_statue0.
	 */
	public int getTableColor(Context context){
		int color = 0;
		switch (currState) {
		case 0:
			color = context.getResources().getColor(R.color.cash_statue0);
			break;
		case 1:
			color = context.getResources().getColor(R.color.cash_statue1);
			break;
		case 2:
			color = context.getResources().getColor(R.color.cash_statue2);
			break;
		case 3:
			color = context.getResources().getColor(R.color.cash_statue3);
			break;
		case 9:
			color = context.getResources().getColor(R.color.cash_statue9);
			break;
		default:
			color = context.getResources().getColor(R.color.cash_statue0);
			break;
		}
		return color;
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

	public Integer getAreaid() {
		return areaid;
	}

	public void setAreaid(Integer areaid) {
		this.areaid = areaid;
	}

	public Integer getTabletypeid() {
		return tabletypeid;
	}

	public void setTabletypeid(Integer tabletypeid) {
		this.tabletypeid = tabletypeid;
	}

	public Integer getCurrState() {
		return currState;
	}

	public void setCurrState(Integer currState) {
		this.currState = currState;
	}

	public Integer getCapacity() {
		return capacity;
	}

	public void setCapacity(Integer capacity) {
		this.capacity = capacity;
	}

	public Short getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(Short peopleNum) {
		this.peopleNum = peopleNum;
	}

	public Double getAccount() {
		return account;
	}

	public void setAccount(Double account) {
		this.account = account;
	}

	public String getTermRemark() {
		return termRemark;
	}

	public void setTermRemark(String termRemark) {
		this.termRemark = termRemark;
	}

	public Integer getFoodId() {
		return foodId;
	}

	public void setFoodId(Integer foodId) {
		this.foodId = foodId;
	}

	public Integer getFbtId() {
		return fbtId;
	}

	public void setFbtId(Integer fbtId) {
		this.fbtId = fbtId;
	}

	public String getMsDate() {
		return msDate;
	}

	public void setMsDate(String msDate) {
		this.msDate = msDate;
	}

	public Integer getMsid() {
		return msid;
	}

	public void setMsid(Integer msid) {
		this.msid = msid;
	}

	public Integer getTableid() {
		return tableid;
	}

	public void setTableid(Integer tableid) {
		this.tableid = tableid;
	}

	public String getStates() {
		return states;
	}

	public void setStates(String states) {
		this.states = states;
	}



}

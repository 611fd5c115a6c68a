/*
 * Plain data record for one document, keyed by DJID, carrying its kind, name, code, date, period,
 * package text and several amounts. It has no logic: each field has a getter and setter with no
 * checks.
 */
package com.alterel.bussiness.cw.cwpaypay.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

@SuppressWarnings("serial")
public class CwDj implements DataItem {

	/**
	 * DJID is the only field carrying the Id annotation; the amount fields below are primitive
	 * doubles, so an unset amount reads as 0.0 rather than null, unlike the Integer and String
	 * fields.
	 */
	@Id
	private Integer DJID;
	/* 单据类型 */
	private Integer DJKIND;
	/* 单据名称 */
	private String DJNAME;
	/* 对账单号 */
	private String DJCODE;
	/* 对账日期 */
	private String DJDATE;
	/* 对账应付金额 */
	private double JEACCOUNT;
	/* 查询回来表示为选中的应付多账单Id */
	private Integer DID;
	/* 本次付款 */
	private double JETHIS;
	/* 挂账金额 */
	private double JE_NOPAY;
	/* 最大抵用金额 */
	private double JEPAY;
	/* 抵用金额 */
	private double JE_DIS;
	/* 对账期间 */
	private String PS_DATE;
	/* 包装规格 */
	private String SL_PACKAGE_PS;
	
	public String getSL_PACKAGE_PS() {
		return SL_PACKAGE_PS;
	}

	public void setSL_PACKAGE_PS(String sL_PACKAGE_PS) {
		SL_PACKAGE_PS = sL_PACKAGE_PS;
	}

	public Integer getDJID() {
		return DJID;
	}

	public void setDJID(Integer dJID) {
		DJID = dJID;
	}

	public Integer getDJKIND() {
		return DJKIND;
	}

	public void setDJKIND(Integer dJKIND) {
		DJKIND = dJKIND;
	}

	public String getDJNAME() {
		return DJNAME;
	}

	public void setDJNAME(String dJNAME) {
		DJNAME = dJNAME;
	}

	public String getDJCODE() {
		return DJCODE;
	}

	public void setDJCODE(String dJCODE) {
		DJCODE = dJCODE;
	}

	public String getDJDATE() {
		return DJDATE;
	}

	public void setDJDATE(String dJDATE) {
		DJDATE = dJDATE;
	}

	public double getJEACCOUNT() {
		return JEACCOUNT;
	}

	public void setJEACCOUNT(double jEACCOUNT) {
		JEACCOUNT = jEACCOUNT;
	}

	public Integer getDID() {
		return DID;
	}

	public void setDID(Integer dID) {
		DID = dID;
	}

	public double getJETHIS() {
		return JETHIS;
	}

	public void setJETHIS(double jETHIS) {
		JETHIS = jETHIS;
	}

	public double getJE_NOPAY() {
		return JE_NOPAY;
	}

	public void setJE_NOPAY(double jE_NOPAY) {
		JE_NOPAY = jE_NOPAY;
	}

	public double getJEPAY() {
		return JEPAY;
	}

	public void setJEPAY(double jEPAY) {
		JEPAY = jEPAY;
	}

	public double getJE_DIS() {
		return JE_DIS;
	}

	public void setJE_DIS(double jE_DIS) {
		JE_DIS = jE_DIS;
	}

	public String getPS_DATE() {
		return PS_DATE;
	}

	public void setPS_DATE(String pS_DATE) {
		PS_DATE = pS_DATE;
	}

}

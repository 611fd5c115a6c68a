/*
 * Holds one row of the per-item sales report: an identifier, a category and item name, a unit
 * label, and quantities and money amounts as doubles. The getters and setters carry the upper-case
 * field names, and the list adapter reads them to fill each row.
 */
package com.alterel.bussiness.reception.cybitemsalesort.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CybItemSaleSort implements DataItem {

	/**
	 * The only field carrying the framework's Id annotation.
	 */
	@Id
	private String ITEMID;	// 货号
	private String IK_NAME;	// 大类

	private String ITEMNAME;	// 名称
	/**
	 * Quantities are doubles, so fractional amounts are kept and printed with a decimal part, such
	 * as 2.0.
	 */
	private double SL_SALE;	// 销售数量
	/**
	 * May be empty or hold the literal text null; in either case the adapter shows the quantity
	 * without a unit.
	 */
	private String UNIT_NAME;	// 售出单位
	private double JE_SALE;		// 金额
	private double SL_GIFT;		// 赠送数量
	private double JE_GIFT;	// 赠送金额
	private double JE_DIS;	//优免金额
	private double JE_SHIJI;		//实收金额
	private double JE_COST;	//成本金额
	private double JE_LLUN; //毛利金额
	/**
	 * Held as a percentage number, not a fraction; the adapter prints it followed by a percent
	 * sign.
	 */
	private double LL_LLV; //毛利率

		

	public String getITEMID() {
		return ITEMID;
	}

	public void setITEMID(String iTEMID) {
		ITEMID = iTEMID;
	}

	public String getIK_NAME() {
		return IK_NAME;
	}

	public void setIK_NAME(String iK_NAME) {
		IK_NAME = iK_NAME;
	}

	public String getITEMNAME() {
		return ITEMNAME;
	}

	public void setITEMNAME(String iTEMNAME) {
		ITEMNAME = iTEMNAME;
	}

	public double getSL_SALE() {
		return SL_SALE;
	}

	public void setSL_SALE(double sL_SALE) {
		SL_SALE = sL_SALE;
	}

	public String getUNIT_NAME() {
		return UNIT_NAME;
	}

	public void setUNIT_NAME(String uNIT_NAME) {
		UNIT_NAME = uNIT_NAME;
	}

	public double getJE_SALE() {
		return JE_SALE;
	}

	public void setJE_SALE(double jE_SALE) {
		JE_SALE = jE_SALE;
	}

	public double getSL_GIFT() {
		return SL_GIFT;
	}

	public void setSL_GIFT(double sL_GIFT) {
		SL_GIFT = sL_GIFT;
	}

	public double getJE_GIFT() {
		return JE_GIFT;
	}

	public void setJE_GIFT(double jE_GIFT) {
		JE_GIFT = jE_GIFT;
	}

	public double getJE_DIS() {
		return JE_DIS;
	}

	public void setJE_DIS(double jE_DIS) {
		JE_DIS = jE_DIS;
	}

	public double getJE_SHIJI() {
		return JE_SHIJI;
	}

	public void setJE_SHIJI(double jE_SHIJI) {
		JE_SHIJI = jE_SHIJI;
	}

	public double getJE_COST() {
		return JE_COST;
	}

	public void setJE_COST(double jE_COST) {
		JE_COST = jE_COST;
	}

	public double getJE_LLUN() {
		return JE_LLUN;
	}

	public void setJE_LLUN(double jE_LLUN) {
		JE_LLUN = jE_LLUN;
	}

	public double getLL_LLV() {
		return LL_LLV;
	}

	public void setLL_LLV(double lL_LLV) {
		LL_LLV = lL_LLV;
	}
}

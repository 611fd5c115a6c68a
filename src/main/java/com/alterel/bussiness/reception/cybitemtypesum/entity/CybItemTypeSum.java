/*
 * Holds one row of the item-kind sales summary, with one field per column and plain getters and
 * setters. ITEM_KIND_ID carries the framework's Id annotation. The numeric columns are doubles, so
 * any that are never set read as 0.
 */
package com.alterel.bussiness.reception.cybitemtypesum.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CybItemTypeSum implements DataItem{
	/**
	 * Of all the fields in this class, only this one is marked with the framework's Id annotation.
	 */
	@Id
	private String ITEM_KIND_ID;
	
	private String IK_NAME;
	
	private double SL_SALE;
	
	private double JE_SALE;
	
	private double SL_GIFT;
	
	private double JE_GIFT;
	
	private double JE_DIS;
	
	private double JE_SHIJI;
	
	private double JE_COST;
	
	private double JE_LLUN;
	
	/**
	 * The list adapter appends a percent sign to this value as it stands, so it is displayed
	 * unscaled.
	 */
	private double LL_LLV;

	public String getITEM_KIND_ID() {
		return ITEM_KIND_ID;
	}

	public void setITEM_KIND_ID(String iTEM_KIND_ID) {
		ITEM_KIND_ID = iTEM_KIND_ID;
	}

	public String getIK_NAME() {
		return IK_NAME;
	}

	public void setIK_NAME(String iK_NAME) {
		IK_NAME = iK_NAME;
	}

	public double getSL_SALE() {
		return SL_SALE;
	}

	public void setSL_SALE(double sL_SALE) {
		SL_SALE = sL_SALE;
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

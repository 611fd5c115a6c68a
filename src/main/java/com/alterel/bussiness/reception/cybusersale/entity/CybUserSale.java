/*
 * Holds one sales summary row. The list adapter reads the name and the sale, discount, gift and
 * actual amounts. The detail adapter reads the item name, unit, and the sale and gift quantities
 * along with the same amounts. The service class is typed to it. Every field is a plain getter and
 * setter pair with no checks or conversions.
 */
package com.alterel.bussiness.reception.cybusersale.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CybUserSale implements DataItem {
	@Id
	private String OPER_USER_ID;//服务员Id
	private String SERVICE_USER_ID;
	private String USER_FULL_NAME;//服务员名称
	private String ITEMNAME;//商品名称
	/**
	 * The detail adapter shows this field blank when it is empty or holds the text "null".
	 */
	private String UNIT_NAME;
	/**
	 * The quantity and amount fields are primitive doubles, so a value that is never set reads as
	 * 0.0 and not as null.
	 */
	private double SL_SALE;//销售数量
	private double JE_SALE;//销售金额
	private double SL_GIFT;//赠送数量
	private double JE_GIFT;//赠送金额
	private double JE_DIS;//折扣金额
	private double JE_SHIJI;//实际金额
	
	public String getOPER_USER_ID() {
		return OPER_USER_ID;
	}
	public void setOPER_USER_ID(String oPERUSERID) {
		OPER_USER_ID = oPERUSERID;
	}
	public String getSERVICE_USER_ID() {
		return SERVICE_USER_ID;
	}
	public void setSERVICE_USER_ID(String sERVICEUSERID) {
		SERVICE_USER_ID = sERVICEUSERID;
	}
	public String getUSER_FULL_NAME() {
		return USER_FULL_NAME;
	}
	public void setUSER_FULL_NAME(String uSERFULLNAME) {
		USER_FULL_NAME = uSERFULLNAME;
	}
	public String getITEMNAME() {
		return ITEMNAME;
	}
	public void setITEMNAME(String iTEMNAME) {
		ITEMNAME = iTEMNAME;
	}
	public String getUNIT_NAME() {
		return UNIT_NAME;
	}
	public void setUNIT_NAME(String uNITNAME) {
		UNIT_NAME = uNITNAME;
	}
	public double getSL_SALE() {
		return SL_SALE;
	}
	public void setSL_SALE(double sLSALE) {
		SL_SALE = sLSALE;
	}
	public double getJE_SALE() {
		return JE_SALE;
	}
	public void setJE_SALE(double jESALE) {
		JE_SALE = jESALE;
	}
	public double getSL_GIFT() {
		return SL_GIFT;
	}
	public void setSL_GIFT(double sLGIFT) {
		SL_GIFT = sLGIFT;
	}
	public double getJE_GIFT() {
		return JE_GIFT;
	}
	public void setJE_GIFT(double jEGIFT) {
		JE_GIFT = jEGIFT;
	}
	public double getJE_DIS() {
		return JE_DIS;
	}
	public void setJE_DIS(double jEDIS) {
		JE_DIS = jEDIS;
	}
	public double getJE_SHIJI() {
		return JE_SHIJI;
	}
	public void setJE_SHIJI(double jESHIJI) {
		JE_SHIJI = jESHIJI;
	}
}

/*
 * Holds one report row as eight Strings: the wldwName text, five money amounts and two quantities,
 * as labelled in the field comments. It is built empty and filled through setters, or filled all
 * at once through the eight-argument constructor.
 */
package com.alterel.bussiness.cx.cxpsreport.entity;

/**
 * 外送日报实体类
* @ClassName: CxPsCtPsYs 
*
 */
public class CxPsCtPsYs {
	
	private String wldwName;//往来单位名称
	private String jeBill;//账面金额(元)
	private String jeDis;//优惠金额(元)
	private String jeAccount;//结算金额(元)
	private String jePay;//收款金额(元)
	/**
	 * No check ties jeAccount, jePay and jeWs together; each amount is stored exactly as given.
	 */
	private String jeWs;//挂帐金额(元)
	private String slPackage;//件数(箱)
	private String slQua;//数量（瓶、罐、袋等）
	public String getWldwName() {
		return wldwName;
	}
	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}
	public String getJeBill() {
		return jeBill;
	}
	public void setJeBill(String jeBill) {
		this.jeBill = jeBill;
	}
	public String getJeDis() {
		return jeDis;
	}
	public void setJeDis(String jeDis) {
		this.jeDis = jeDis;
	}
	public String getJeAccount() {
		return jeAccount;
	}
	public void setJeAccount(String jeAccount) {
		this.jeAccount = jeAccount;
	}
	public String getJePay() {
		return jePay;
	}
	public void setJePay(String jePay) {
		this.jePay = jePay;
	}
	public String getJeWs() {
		return jeWs;
	}
	public void setJeWs(String jeWs) {
		this.jeWs = jeWs;
	}
	public String getSlPackage() {
		return slPackage;
	}
	public void setSlPackage(String slPackage) {
		this.slPackage = slPackage;
	}
	public String getSlQua() {
		return slQua;
	}
	public void setSlQua(String slQua) {
		this.slQua = slQua;
	}
	/**
	 * Argument order matches the field order; since every parameter is a String, swapping two
	 * arguments still compiles.
	 */
	public CxPsCtPsYs(String wldwName, String jeBill, String jeDis,
			String jeAccount, String jePay, String jeWs, String slPackage,
			String slQua) {
		super();
		this.wldwName = wldwName;
		this.jeBill = jeBill;
		this.jeDis = jeDis;
		this.jeAccount = jeAccount;
		this.jePay = jePay;
		this.jeWs = jeWs;
		this.slPackage = slPackage;
		this.slQua = slQua;
	}
	/**
	 * Leaves all eight fields null.
	 */
	public CxPsCtPsYs() {
		super();
	}
	
	

}

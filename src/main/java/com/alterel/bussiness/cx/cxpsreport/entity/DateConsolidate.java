/*
 * Holds one date's figures as four Strings: the date label plus Delv, Gath and package Delv
 * amounts. Each starts null, and each getter returns what its setter stored, unparsed and
 * unchecked.
 */
package com.alterel.bussiness.cx.cxpsreport.entity;

public class DateConsolidate {
	private  String date;
	private String dateDelvAmount;
	private String dateGathAmount;
	/**
	 * The accessor names spell Delvamount with a lowercase a, unlike the other two amounts.
	 */
	private String datePackageDelvamount;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDateDelvAmount() {
		return dateDelvAmount;
	}
	public void setDateDelvAmount(String dateDelvAmount) {
		this.dateDelvAmount = dateDelvAmount;
	}
	public String getDateGathAmount() {
		return dateGathAmount;
	}
	public void setDateGathAmount(String dateGathAmount) {
		this.dateGathAmount = dateGathAmount;
	}
	public String getDatePackageDelvamount() {
		return datePackageDelvamount;
	}
	public void setDatePackageDelvamount(String datePackageDelvamount) {
		this.datePackageDelvamount = datePackageDelvamount;
	}
	
}

/*
 * Holds one summary record as plain Strings: three numbered month slots, each with a month label
 * and Delv, Gath and UnGath amounts, plus a today slot with a date label and Gath, Delv and Hs
 * amounts. The nested Code enum names three date groupings, but the class stores no Code value, so
 * which slots get filled is decided by the caller. There is only the default constructor, so every
 * field starts null, and each getter returns exactly what its setter last stored with no parsing,
 * rounding or checks.
 */
package com.alterel.bussiness.cx.cxpsreport.entity;

/**
 * 汇总
* @ClassName: ConsolidateData 
*
 */
public class ConsolidateData {
	//日期类型
	public enum Code{
		//月类型
		CONSOLIDATE_D_MONTH_TYPE,
	    //配送日期类型
		CONSOLIDATE_D_DATE_DELV_TYPE,
		//收款日期类型
		CONSOLIDATE_D_DATE_GATH_TYPE;
		// 如果还有其他类型的话，就继续在上面添加
	}
	/**
	 * Month labels and amounts are Strings, so their format is whatever the caller supplies, and
	 * summing amounts means parsing each one first; an unset field is null.
	 */
	private String firstMonth;
	private String firstDelvAmount;
	private String firstGathAmount;
	private String firstUnGathAmount;
	private String secondMonth;
	private String secondDelvAmount;
	private String secondGathAmount;
	private String secondUnGathAmount;
	private String thirdMonth;
	private String thirdDelvAmount;
	private String thirdGathAmount;
	private String thirdUnGathAmount;
	private String today;
	private String todayGathAmount;
	private String todayDelvAmount;
	/**
	 * Only the today slot has an Hs amount, and only the month slots have an UnGath amount.
	 */
	private String todayHsAmount;
	public String getFirstMonth() {
		return firstMonth;
	}
	public void setFirstMonth(String firstMonth) {
		this.firstMonth = firstMonth;
	}
	public String getFirstDelvAmount() {
		return firstDelvAmount;
	}
	public void setFirstDelvAmount(String firstDelvAmount) {
		this.firstDelvAmount = firstDelvAmount;
	}
	public String getFirstGathAmount() {
		return firstGathAmount;
	}
	public void setFirstGathAmount(String firstGathAmount) {
		this.firstGathAmount = firstGathAmount;
	}
	public String getFirstUnGathAmount() {
		return firstUnGathAmount;
	}
	public void setFirstUnGathAmount(String firstUnGathAmount) {
		this.firstUnGathAmount = firstUnGathAmount;
	}
	public String getSecondMonth() {
		return secondMonth;
	}
	public void setSecondMonth(String secondMonth) {
		this.secondMonth = secondMonth;
	}
	public String getSecondDelvAmount() {
		return secondDelvAmount;
	}
	public void setSecondDelvAmount(String secondDelvAmount) {
		this.secondDelvAmount = secondDelvAmount;
	}
	public String getSecondGathAmount() {
		return secondGathAmount;
	}
	public void setSecondGathAmount(String secondGathAmount) {
		this.secondGathAmount = secondGathAmount;
	}
	public String getSecondUnGathAmount() {
		return secondUnGathAmount;
	}
	public void setSecondUnGathAmount(String secondUnGathAmount) {
		this.secondUnGathAmount = secondUnGathAmount;
	}
	public String getThirdMonth() {
		return thirdMonth;
	}
	public void setThirdMonth(String thirdMonth) {
		this.thirdMonth = thirdMonth;
	}
	public String getThirdDelvAmount() {
		return thirdDelvAmount;
	}
	public void setThirdDelvAmount(String thirdDelvAmount) {
		this.thirdDelvAmount = thirdDelvAmount;
	}
	public String getThirdGathAmount() {
		return thirdGathAmount;
	}
	public void setThirdGathAmount(String thirdGathAmount) {
		this.thirdGathAmount = thirdGathAmount;
	}
	public String getThirdUnGathAmount() {
		return thirdUnGathAmount;
	}
	public void setThirdUnGathAmount(String thirdUnGathAmount) {
		this.thirdUnGathAmount = thirdUnGathAmount;
	}
	public String getToday() {
		return today;
	}
	public void setToday(String today) {
		this.today = today;
	}
	public String getTodayDelvAmount() {
		return todayDelvAmount;
	}
	public void setTodayDelvAmount(String todayDelvAmount) {
		this.todayDelvAmount = todayDelvAmount;
	}
	public String getTodayGathAmount() {
		return todayGathAmount;
	}
	public void setTodayGathAmount(String todayGathAmount) {
		this.todayGathAmount = todayGathAmount;
	}
	public String getTodayHsAmount() {
		return todayHsAmount;
	}
	public void setTodayHsAmount(String todayHsAmount) {
		this.todayHsAmount = todayHsAmount;
	}
	
	
}

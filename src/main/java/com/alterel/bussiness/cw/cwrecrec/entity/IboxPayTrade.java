/*
 * Holds one collection trade row as a plain bean: six private String fields, each with a getter
 * and setter that store and return the value unchanged, with no parsing, defaults or checks.
 */
package com.alterel.bussiness.cw.cwrecrec.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 收款交易流水（交易列表）。
 */
public class IboxPayTrade implements DataItem {

	private static final long serialVersionUID = 1L;

	private String bussinessOrderNo;//业务单号
	private String merchantId;//商户号
	private String payFromType;
	/**
	 * totalFee and tradeTime are Strings rather than a number and a date, so any sum, sort or
	 * comparison has to parse them first and decide what to do with text that does not parse.
	 */
	private String totalFee;
	private String tradeTime;
	private String wldwName;

	public String getBussinessOrderNo() {
		return bussinessOrderNo;
	}

	public void setBussinessOrderNo(String bussinessOrderNo) {
		this.bussinessOrderNo = bussinessOrderNo;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getPayFromType() {
		return payFromType;
	}

	public void setPayFromType(String payFromType) {
		this.payFromType = payFromType;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}
}

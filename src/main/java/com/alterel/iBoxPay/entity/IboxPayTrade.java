/*
 * Plain string record of one payment outcome: trade number, merchant order number, status, fee,
 * transaction and business type, channel, terminal, card number and error text. No field is
 * checked or converted. tradeStatus and payFromType hold the coded values noted beside them, and
 * comparing them is left to callers.
 */
package com.alterel.iBoxPay.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 盒子支付/商米收款的交易结果，随收款单据保存。
 */
public class IboxPayTrade implements DataItem {

	/**
	 * A fixed serialVersionUID keeps a saved trade readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String tradeNo;
	/**
	 * Matches the outTradeNo of the order it pays for only if the caller copies it across; nothing
	 * here links the two.
	 */
	private String outTradeNo;
	private String tradeStatus;//1已支付 0未支付
	private String totalFee;
	private String tranType;
	private String payFromType;//wxpay/alipay/card
	private String bussinessType;
	private String terminalNo;
	private String cardNo;
	private String errorDesc;

	/**
	 * Every getter returns the stored value, which stays null until its setter runs.
	 */
	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getTranType() {
		return tranType;
	}

	public void setTranType(String tranType) {
		this.tranType = tranType;
	}

	public String getPayFromType() {
		return payFromType;
	}

	public void setPayFromType(String payFromType) {
		this.payFromType = payFromType;
	}

	public String getBussinessType() {
		return bussinessType;
	}

	public void setBussinessType(String bussinessType) {
		this.bussinessType = bussinessType;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
}

/*
 * Holds one order as plain strings with no validation. The amount is stored in yuan, and
 * getTradeMoneyFen converts it to whole fen.
 */
package com.alterel.iBoxPay.entity;

import com.alterel.framework.entity.DataItem;
import java.math.BigDecimal;

/**
 * 盒子支付的订单：由收款单据生成，交给 IBoxPayActivity 刷卡/扫码收款。
 */
public class IBoxPayOrder implements DataItem {

	/**
	 * A fixed serialVersionUID keeps serialized orders readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String orderNo;//单据号
	private String outTradeNo;//商户订单号
	private String transactionId;//交易流水号
	private String orderTime;
	private String goodsName;
	private String amount;//金额（元）
	private String callbackUrl;

	/**
	 * 交易金额（分）：金额（元）乘 100，取整。
	 */
	public String getTradeMoneyFen() {
		// A null or blank amount yields "0". A non-numeric amount makes BigDecimal throw
		// NumberFormatException.
		if (amount == null || amount.trim().length() == 0) {
			return "0";
		}
		// Example: "12.345" becomes 1234.5 and rounds half-up to 1235, while "8" becomes 800.
		// toPlainString keeps exponent notation out of the result.
		return new BigDecimal(amount.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * Each getter returns the stored string, which is null until the matching setter runs.
	 */
	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}

/*
 * Serializable carrier for the values returned after a WeChat Pay order is placed: the parameters
 * needed to launch payment, plus order and trade status. Every field is a String that starts as
 * null and is only read or replaced through its getter and setter; nothing is validated, parsed or
 * derived.
 */
package cn.icyt.android;

import java.io.Serializable;

/**
 * 微信支付统一下单的返回(服务端转回)：调起支付所需参数与下单、交易状态。
 */
public class WxPayReturnVo implements Serializable {

	/**
	 * Fixed serialization version, so saved instances stay readable after recompiling; changing it
	 * makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	/**
	 * A Java field cannot be called package, which is a reserved word, so this value lives under
	 * packageValue.
	 */
	private String packageValue;
	private String sign;
	/**
	 * The underscores carry into the accessor names, so the bean property names are return_code,
	 * return_msg, result_code and trade_state.
	 */
	private String return_code;
	private String return_msg;
	private String result_code;
	private String trade_state;
	private String wxPayOrderId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getReturn_code() {
		return return_code;
	}

	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getTrade_state() {
		return trade_state;
	}

	public void setTrade_state(String trade_state) {
		this.trade_state = trade_state;
	}

	public String getWxPayOrderId() {
		return wxPayOrderId;
	}

	public void setWxPayOrderId(String wxPayOrderId) {
		this.wxPayOrderId = wxPayOrderId;
	}
}

/*
 * Pairs a merchant code with a memo as a plain bean whose setters store each value as given; no
 * field carries an annotation, unlike the order and delivery entities.
 */
package com.alterel.bussiness.cw.cwrecrec.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 商户（商户号与说明）。
 */
public class MerchantInfo implements DataItem {

	private static final long serialVersionUID = 1L;

	private String merchantCode;
	private String memo;

	public String getMerchantCode() {
		return merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}

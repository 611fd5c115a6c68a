/*
 * Pairs a mobile number with a message text as a plain bean; the setters store values as given,
 * with no check of the number's format or the text's length.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 待发送的签收短信（cxPsDelivery_list 返回）。
 */
public class CxSmsDfs implements DataItem {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String msgContent;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
}

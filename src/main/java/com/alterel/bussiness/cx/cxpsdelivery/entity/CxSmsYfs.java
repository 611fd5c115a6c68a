/*
 * Holds one outgoing SMS record, with each field bound by @ColumnName to a column name and getters
 * and setters that pass values through unchanged.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.entity.DataItem;

/*
 * 应发送短信
 */
public class CxSmsYfs implements DataItem {
	private static final long serialVersionUID = 1L;
	
	@ColumnName(columnName="SMS_ID")
	private String smsId; /* 短信发送id*/
	
	/**
	 * orgid is the one Integer field; the rest, including ids and dates, are strings.
	 */
	@ColumnName(columnName="ORGID")
	private Integer  orgid; /* 机构id*/
	
	@ColumnName(columnName="PS_ID")
	private String psId; /*配送类型ID*/
	
	@ColumnName(columnName="MOBILE")
	private String mobile; /*移动电话*/
	
	@ColumnName(columnName="MSGCONTENT")
	private String msgContent; /*消息内容*/
	
	/**
	 * createDate and sendDate are strings whose format is not checked here.
	 */
	@ColumnName(columnName="CREATE_DATE")
	private String createDate; /*创建日期*/
	
	@ColumnName(columnName="SEND_MOBILE")
	private String sendMobile; /*发送电话*/

	@ColumnName(columnName="SEND_DATE")
	private String sendDate; /*发送日期*/
	
	@ColumnName(columnName="SHIP_ID")
	private String ShipId; /*库单ID*/
	public String getSmsId() {
		return smsId;
	}
	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public String getPsId() {
		return psId;
	}
	public void setPsId(String psId) {
		this.psId = psId;
	}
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
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getSendMobile() {
		return sendMobile;
	}
	public void setSendMobile(String sendMobile) {
		this.sendMobile = sendMobile;
	}
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public String getShipId() {
		return ShipId;
	}
	public void setShipId(String shipId) {
		// The parameter shipId differs from the field ShipId only in case, so this plain
		// assignment targets the field without needing this.
		ShipId = shipId;
	}
	

	


	
}

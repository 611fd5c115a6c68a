/*
 * Header bean for a count bill, usable wherever a DataItem is expected: its id, code and date, the
 * org and handler, a numeric status with its display name, and creation details kept as text.
 * Every field is a boxed type or a string, so any unset value is null. The status codes named
 * beside the field are the only meaning this class gives them; nothing here checks or maps them.
 */
package com.alterel.bussiness.kc.kcpd.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 库存盘点单 (header); its lines are KcPdD.
 */
public class KcPd implements DataItem {

	private static final long serialVersionUID = 1L;

	private Integer mid; // 盘点单标识
	private String mcode; // 盘点单号
	private String mdate; // 盘点日期
	private Integer orgid; // 所属机构
	private Integer jbrUserId; // 经办人
	private String jbrUserName; // 经办人姓名
	/**
	 * No check is made, so any integer or null can be stored; readers must cope with values
	 * outside the four listed.
	 */
	private Integer status; // 状态: 0 保存, 1 提交, 9 审核通过, -1 退回
	private String statusName; // 状态名
	/**
	 * Held as ready-made text, so no date parsing or formatting happens in this class.
	 */
	private String createDateStr; // 创建时间
	private String createUserName; // 创建人

	public Integer getMid() {
		return mid;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public String getMdate() {
		return mdate;
	}

	public void setMdate(String mdate) {
		this.mdate = mdate;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getJbrUserId() {
		return jbrUserId;
	}

	public void setJbrUserId(Integer jbrUserId) {
		this.jbrUserId = jbrUserId;
	}

	public String getJbrUserName() {
		return jbrUserName;
	}

	public void setJbrUserName(String jbrUserName) {
		this.jbrUserName = jbrUserName;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}
}

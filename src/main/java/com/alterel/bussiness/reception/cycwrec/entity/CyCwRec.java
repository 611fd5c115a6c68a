/*
 * Holds the header of a member payment document as plain fields with accessors and no logic. The
 * status code and its display name sit in separate fields. The four amounts are primitives, while
 * the ids and user references are boxed or strings. mid is a String here, while HyMember keys
 * members by an Integer mid, so values must be converted when moving between the two.
 */
package com.alterel.bussiness.reception.cycwrec.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 会员收款单（餐饮应收账款的收款），明细为 CyCwRecD
 */
public class CyCwRec implements DataItem {

	private static final long serialVersionUID = 1L;
	@Id
	private Integer recid;//主键
	private String mid;//会员ID
	private String mname;//会员名称
	private String mdate;//单据日期
	/**
	 * Boxed, so a new record reads null, not 0 (new). statusName is never derived from this code,
	 * so both must be set together or a list may show a stale label.
	 */
	private Integer status;//状态 0新建 1提交 9审核 -1退回
	private String statusName;//状态名称
	/**
	 * All four amounts are primitive doubles, so unset ones read as 0.0. No relation among them,
	 * such as unreceived equalling receivable minus received, is computed or checked here.
	 */
	private double jeAccount;//本次收款金额
	private double jeMustrec;//应收款
	private double jeNorec;//未收款
	private double jePre;//预存金额
	/**
	 * bankId is a String while jbrUserId and createUserId are Integer, so ids of different kinds
	 * need different handling when copied between entities.
	 */
	private String bankId;//收款账户ID
	private String bankName;//收款账户
	private Integer jbrUserId;//经办人ID
	private String jbrUserName;//经办人
	private Integer orgid;//机构ID
	private String createDate;//创建日期
	private Integer createUserId;//创建人ID
	/**
	 * This class does not tie the reason to status -1. Nothing clears it when the status changes
	 * again.
	 */
	private String returnReason;//退回原因

	public Integer getRecid() {
		return recid;
	}

	public void setRecid(Integer recid) {
		this.recid = recid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMdate() {
		return mdate;
	}

	public void setMdate(String mdate) {
		this.mdate = mdate;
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

	public double getJeAccount() {
		return jeAccount;
	}

	public void setJeAccount(double jeAccount) {
		this.jeAccount = jeAccount;
	}

	public double getJeMustrec() {
		return jeMustrec;
	}

	public void setJeMustrec(double jeMustrec) {
		this.jeMustrec = jeMustrec;
	}

	public double getJeNorec() {
		return jeNorec;
	}

	public void setJeNorec(double jeNorec) {
		this.jeNorec = jeNorec;
	}

	public double getJePre() {
		return jePre;
	}

	public void setJePre(double jePre) {
		this.jePre = jePre;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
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

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public Integer getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

}

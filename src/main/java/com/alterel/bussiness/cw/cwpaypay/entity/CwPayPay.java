/*
 * Header record of a payment document, keyed by mid, holding the organisation id, dates, the
 * handling, creating, submitting and checking user ids, status, return reason, totals and
 * references to a source document, a bank and a supplier. CwPayPayD points back to it through its
 * cwPayPay field. It has no logic: each field has a plain getter and setter, and no value is
 * checked or derived.
 */
package com.alterel.bussiness.cw.cwpaypay.entity;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

@SuppressWarnings("serial")
public class CwPayPay implements DataItem{
	/**付款单Id*/
	@Id
	private Integer mid;
	
	/**
	 * The bank is held twice, as this CwBaseBank object and as the bankId and bankName strings,
	 * and the supplier likewise as kcBaseGys and wldwId with wldwName; each setter changes only
	 * its own field, so nothing here keeps the pairs in step.
	 */
	private CwBaseBank cwBaseBank;
	/**供应商*/
	private KcBaseGys kcBaseGys;
	/**机构Id*/
	private Integer orgid;
	/**付款时间*/
	private String mdate;
	/**经办人*/
	private Integer jbrUserId;
	/**可使用预付金额*/
	private double jePre;
	/**是否使用预付*/
	private Integer ifUesPre;
	/**合计金额*/
	private double jeAccount;
	/**备注*/
	private String remark;
	/**单据状态*/
	private Integer status;
	/**退单原因*/
	private String returnReason;
	/**创建人Id*/
	private Integer createUserId;
	/**提交人Id*/
	private Integer submitUserId;
	/**审批人Id*/
	private Integer checkUserId;
	/**创建时间*/
	private String createDate;
	/**提交时间*/
	private String submitDate;
	/**审批时间*/
	private String checkDate;
	/**单据类型*/
	private Integer djKind;
	/**对账单Id*/
	private Integer djId;
	/**对账单号*/
	private String djCode;
	/**供应商Id*/
	private String wldwId;
	/**供应商名称*/
	private String wldwName;
	/**银行*/
	private String bankId;
	/**银行*/
	private String bankName;
	
	private String mcode;
	
	/**
	 * mid is an Integer here while CwPayPayD keeps its own mid as a String, so code linking a
	 * detail row to this header must convert between them.
	 */
	public Integer getMid() {
		return mid;
	}


	public void setMid(Integer mid) {
		this.mid = mid;
	}

	

	public CwBaseBank getCwBaseBank() {
		return cwBaseBank;
	}


	public void setCwBaseBank(CwBaseBank cwBaseBank) {
		this.cwBaseBank = cwBaseBank;
	}


	public KcBaseGys getKcBaseGys() {
		return kcBaseGys;
	}


	public void setKcBaseGys(KcBaseGys kcBaseGys) {
		this.kcBaseGys = kcBaseGys;
	}


	public Integer getOrgid() {
		return orgid;
	}


	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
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


	public Integer getJbrUserId() {
		return jbrUserId;
	}


	public void setJbrUserId(Integer jbrUserId) {
		this.jbrUserId = jbrUserId;
	}


	/**
	 * jePre and jeAccount are primitive doubles that read 0.0 when never set, unlike the Integer
	 * and String fields, which read null.
	 */
	public double getJePre() {
		return jePre;
	}


	public void setJePre(double jePre) {
		this.jePre = jePre;
	}


	/**
	 * ifUesPre is an Integer rather than a boolean, so it can be null or any number; this class
	 * gives no meaning to its values.
	 */
	public Integer getIfUesPre() {
		return ifUesPre;
	}


	public void setIfUesPre(Integer ifUesPre) {
		this.ifUesPre = ifUesPre;
	}


	public double getJeAccount() {
		return jeAccount;
	}


	public void setJeAccount(double jeAccount) {
		this.jeAccount = jeAccount;
	}


	public String getRemark() {
		return remark;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}


	public Integer getStatus() {
		return status;
	}


	public void setStatus(Integer status) {
		this.status = status;
	}


	public String getReturnReason() {
		return returnReason;
	}


	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}


	public Integer getCreateUserId() {
		return createUserId;
	}


	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}


	public Integer getSubmitUserId() {
		return submitUserId;
	}


	public void setSubmitUserId(Integer submitUserId) {
		this.submitUserId = submitUserId;
	}


	public Integer getCheckUserId() {
		return checkUserId;
	}


	public void setCheckUserId(Integer checkUserId) {
		this.checkUserId = checkUserId;
	}


	public Integer getDjKind() {
		return djKind;
	}


	public void setDjKind(Integer djKind) {
		this.djKind = djKind;
	}


	public Integer getDjId() {
		return djId;
	}


	public void setDjId(Integer djId) {
		this.djId = djId;
	}


	public String getDjCode() {
		return djCode;
	}


	public void setDjCode(String djCode) {
		this.djCode = djCode;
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


	/**
	 * wldwId and bankId are Strings, while mid, orgid, djId and the user ids are Integers.
	 */
	public String getWldwId() {
		return wldwId;
	}


	public void setWldwId(String wldwId) {
		this.wldwId = wldwId;
	}


	public String getWldwName() {
		return wldwName;
	}


	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}


	public String getCreateDate() {
		return createDate;
	}


	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}


	public String getSubmitDate() {
		return submitDate;
	}


	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}


	public String getCheckDate() {
		return checkDate;
	}


	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}
	
}

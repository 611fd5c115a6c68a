/*
 * Holds one member recharge record: the stored values of the recharge (amounts, gift rate, invoice
 * flag, operator and audit data) plus display values for the bank, salesperson, operator and
 * member. Instances are passed through an Android Bundle with putSerializable and read back in the
 * recharge fragment, where the charge form is filled from them. clone gives a field-by-field copy.
 */
package com.alterel.bussiness.hy.hyrecharge.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 会员充值ENTITY
 */
public class HyRecharge implements DataItem,Cloneable{
	
	/**
	 * Kept fixed because instances are serialized into a Bundle, and reading one back needs a
	 * matching value.
	 */
	private static final long serialVersionUID = 1L;
	private Integer rid;    //id
	private Integer orgid;   //组织机构ID
	private String czCode;					//充值单号
	private String czDate;					//充值日期
	private Double jeCz;					//充值金额
	/**
	 * Read as a percentage by the recharge fragment: the gift is jeCz * cardrate * 0.01, so an
	 * amount of 200 at a rate of 5 gives 10.0.
	 */
	private Double cardrate;				//赠送比例
	/**
	 * Shown as-is in the charge form; the fragment derives it from jeCz and cardrate, but this
	 * class does not keep the two in step.
	 */
	private Double jeGift;					//赠送金额
	private Integer saleUserId;				//业务员ID
	/**
	 * A null value is shown as invoiced by the charge form, the same as true.
	 */
	private Boolean ifInvoice;				//是否开票
	private String remark;					//备注
	private Integer operUserId;				//操作用户ID
	private String operDate;				//操作日期
	private String modifyLog;				//修改日志
	
	/**
	 * The bank, salesperson, operator and member values below are set only through their setters;
	 * neither constructor fills them.
	 */
	private String bankId;
	private String bankCode;
	private String bankName;
	
	private String mtName;
	
	private String cardrateType;
	private String saleUserName;
	
	private String operUserName;
	private String operDateStr;
	
	//会员
	private String mobile;
    private String mname;
    private String mcode;
    private String mid;
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}
	

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getMtName() {
		return mtName;
	}

	public void setMtName(String mtName) {
		this.mtName = mtName;
	}

	public String getSaleUserName() {
		return saleUserName;
	}


	public void setSaleUserName(String saleUserName) {
		this.saleUserName = saleUserName;
	}


	public String getCardrateType() {
		return cardrateType;
	}


	public void setCardrateType(String cardrateType) {
		this.cardrateType = cardrateType;
	}
	
	
	public String getMid() {
		return mid;
	}


	public void setMid(String mid) {
		this.mid = mid;
	}
	
	public String getOperUserName() {
		return operUserName;
	}


	public void setOperUserName(String operUserName) {
		this.operUserName = operUserName;
	}

	public String getOperDateStr() {
		return operDateStr;
	}


	public void setOperDateStr(String operDateStr) {
		this.operDateStr = operDateStr;
	}


	/**
	 * 空构造器
	 */
	public HyRecharge(){
		
	}

	/**
	 * 构造器
	 * 
	 */
	public HyRecharge(Integer orgid, String czDate, Double jeCz, Double cardrate,
			Double jeGift, Boolean ifInvoice, Integer operUserId,
			String operDate) {
		// Leaves rid, czCode, saleUserId, remark, modifyLog and all display fields null.
		this.orgid = orgid;
		this.czDate = czDate;
		this.jeCz = jeCz;
		this.cardrate = cardrate;
		this.jeGift = jeGift;
		this.ifInvoice = ifInvoice;
		this.operUserId = operUserId;
		this.operDate = operDate;
	}
	
	/**
	 * 构造器
	 * 
	 */
	public HyRecharge(Integer orgid, String czCode, String czDate, Double jeCz,
			Double cardrate, Double jeGift, Integer saleUserId,
			Boolean ifInvoice, String remark, Integer operUserId,
			String operDate ,String modifyLog) {
		// Sets every stored field except rid, which stays null until setRid is called.
		this.orgid = orgid;
		this.czCode = czCode;
		this.czDate = czDate;
		this.jeCz = jeCz;
		this.cardrate = cardrate;
		this.jeGift = jeGift;
		this.saleUserId = saleUserId;
		this.ifInvoice = ifInvoice;
		this.remark = remark;
		this.operUserId = operUserId;
		this.operDate = operDate;
		this.modifyLog = modifyLog;
	}

	public Integer getRid() {
		return rid;
	}

	public void setRid(Integer rid) {
		this.rid = rid;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getCzCode() {
		return czCode;
	}

	public void setCzCode(String czCode) {
		this.czCode = czCode;
	}

	public String getCzDate() {
		return czDate;
	}

	public void setCzDate(String czDate) {
		this.czDate = czDate;
	}

	public Double getJeCz() {
		return jeCz;
	}

	public void setJeCz(Double jeCz) {
		this.jeCz = jeCz;
	}

	public Double getCardrate() {
		return cardrate;
	}

	public void setCardrate(Double cardrate) {
		this.cardrate = cardrate;
	}

	public Double getJeGift() {
		return jeGift;
	}

	public void setJeGift(Double jeGift) {
		this.jeGift = jeGift;
	}


	public Integer getSaleUserId() {
		return saleUserId;
	}

	public void setSaleUserId(Integer saleUserId) {
		this.saleUserId = saleUserId;
	}

	public Boolean getIfInvoice() {
		return ifInvoice;
	}

	public void setIfInvoice(Boolean ifInvoice) {
		this.ifInvoice = ifInvoice;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getOperUserId() {
		return operUserId;
	}

	public void setOperUserId(Integer operUserId) {
		this.operUserId = operUserId;
	}

	public String getOperDate() {
		return operDate;
	}

	public void setOperDate(String operDate) {
		this.operDate = operDate;
	}

	public String getModifyLog() {
		return modifyLog;
	}

	public void setModifyLog(String modifyLog) {
		this.modifyLog = modifyLog;
	} 

	/**
	 * Returns a shallow copy typed as Object, so callers must cast it. Every field is a String or
	 * a boxed number or boolean, and these cannot be changed in place. Changing a field on the
	 * copy therefore leaves the source unchanged.
	 */
	@Override
	public Object clone() {
		HyRecharge stu = null;
		try {
			// Object.clone copies each field reference; it succeeds here because the class
			// implements Cloneable.
			stu = (HyRecharge) super.clone();
		} catch (CloneNotSupportedException e) {
			// If the copy does fail, the trace is printed and null is returned instead of an
			// exception being thrown.
			e.printStackTrace();
		}
		return stu;
	}
}

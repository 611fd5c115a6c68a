/*
 * Holds one receipt header of the delivery module as a plain DataItem: each field has a getter and
 * setter that pass the value through unchanged, with no checks or conversions. Dates are kept as
 * strings exactly as callers supply them, and amounts as primitive doubles. The no-argument
 * constructor leaves every field unset, while the twelve-argument constructor fills only the
 * fields a listing row needs. CxReceiptHp reads wldwName, status, sjmId, sjCode and sjDate from an
 * attached instance of this class, so those values flow down into its detail rows.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/*
 * 配送管理-配送收货单
 */
public class CxReceipt implements DataItem {
	private static final long serialVersionUID = 1L;
	/**
	 * Date fields here are plain strings; nothing parses or validates them, so their format is
	 * whatever the writer stored.
	 */
	private String checkDate; /* 审核日期*/
	private Integer checkUserId; /* 接收人*/
	private String createDate; /* 创建日期*/
	private Integer createUserId; /* 创建人*/
	private Integer jbrUserId; /* 经办人*/
	/**
	 * The amount fields are primitive doubles, so an unset amount reads as 0.0 rather than null,
	 * and a zero cannot be told apart from a value that was never set.
	 */
	private double jeBill; /* 总码洋*/
	private String moveIf; /* 调拨入库标志*/
	private String orgCnUserName; /* 接收人名称*/
	private String orgJbUserName; /* 经办人名称*/
	private String orgKjUserName; /* 制单人名称*/
	private String orgName; /* 所配送客户名稱*/
	private Integer orgid; /* 机构id*/
	private String psDateBegin; /* 配送起始日期*/
	private String psDateEnd; /* 配送结束日期*/
	private String remark; /* 摘要*/
	private String returnReason; /* 退回原因*/
	/**
	 * status is the numeric state, while statusName holds a display text set separately; no code
	 * here keeps the two consistent.
	 */
	private Integer status; /* 状态*/
	private String submitDate; /* 提交日期*/
	private Integer submitUserId; /* 提交人*/
	private String tel; /* 接收人联系方式*/
	private Integer wldwId; /* 往来单位id*/
	
	//配送起止日期
	private String psStartToEndDate; 
	//状态名称
	private String statusName;
	@Id
	private Integer sjmId; /* 配送管理id*/
	private String sjCode; /* 编号*/
	private Integer djKind; /* 类型*/
	private String typeName; /* 类型名*/
	
	private String sjDate; /* 单据日期*/
	private String wldwName; /* 往来单位名称*/
	private double jeAccount;//应付金额
	private double jePay; /* 已付金额*/
	/**
	 * jeNoPay is stored as given and never derived from jeAccount, jePay or jeDis; for example
	 * jeAccount 100 and jePay 40 still leave jeNoPay at whatever was set, 0.0 by default.
	 */
	private double jeNoPay; /* 未付金额*/
	private double jeDis; /* 优惠金额*/
	
	
	public String getOrgKjUserName() {
		return orgKjUserName;
	}

	public void setOrgKjUserName(String orgKjUserName) {
		this.orgKjUserName = orgKjUserName;
	}

	public String getOrgCnUserName() {
		return orgCnUserName;
	}

	public void setOrgCnUserName(String orgCnUserName) {
		this.orgCnUserName = orgCnUserName;
	}

	public String getOrgJbUserName() {
		return orgJbUserName;
	}

	public void setOrgJbUserName(String orgJbUserName) {
		this.orgJbUserName = orgJbUserName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}


	/**
	 * Leaves all reference fields null and all doubles at 0.0, for callers that fill the receipt
	 * through setters.
	 */
	public CxReceipt(){
		super();
	}
	
	/**
	 * Fills only the listing fields: id, status text, type, code, date, counterpart name, delivery
	 * range text and the four amounts; status, orgid, the user ids and the other dates stay null,
	 * and jeBill stays 0.0.
	 */
	public CxReceipt(Integer sjmId,String statusName,Integer djKind,String typeName,String sjCode,String sjDate,
			String wldwName,String psStartToEndDate,double jeAccount,double jePay,double jeNoPay,double jeDis){
		super();
		this.sjmId = sjmId;
		this.statusName = statusName;
		this.djKind = djKind;
		this.typeName = typeName;
		this.sjCode = sjCode;
		this.sjDate = sjDate;
		
		this.wldwName = wldwName;
		// psStartToEndDate is taken as one prebuilt string; psDateBegin and psDateEnd are not set
		// from it.
		this.psStartToEndDate=psStartToEndDate;
	    this.jeAccount = jeAccount;//应付金额
		this.jePay = jePay; /* 已付金额*/
		this.jeNoPay = jeNoPay; /* 未付金额*/
		this.jeDis = jeDis; /* 优惠金额*/
	}
	
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getPsStartToEndDate() {
		return psStartToEndDate;
	}

	public void setPsStartToEndDate(String psStartToEndDate) {
		this.psStartToEndDate = psStartToEndDate;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public double getJeNoPay() {
		return jeNoPay;
	}

	public void setJeNoPay(double jeNoPay) {
		this.jeNoPay = jeNoPay;
	}

	/**
	 * 配送管理id
	 */
	public Integer getSjmId() {
		return sjmId;
	}
	/**
	 * 配送管理id
	 */
	public void setSjmId(Integer sjmId) {
		this.sjmId = sjmId;
	}
	/**
	 * 机构id
	 */
	public Integer getOrgid() {
		return orgid;
	}
	/**
	 * 机构id
	 */
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	/**
	 * 编号
	 */
	public String getSjCode() {
		return sjCode;
	}
	/**
	 * 编号
	 */
	public void setSjCode(String sjCode) {
		this.sjCode = sjCode;
	}
	/**
	 * 单据日期
	 */
	public String getSjDate() {
		return sjDate;
	}
	/**
	 * 单据日期
	 */
	public void setSjDate(String sjDate) {
		this.sjDate = sjDate;
	}
	/**
	 * 经办人
	 */
	public Integer getJbrUserId() {
		return jbrUserId;
	}
	/**
	 * 经办人
	 */
	public void setJbrUserId(Integer jbrUserId) {
		this.jbrUserId = jbrUserId;
	}
	/**
	 * 配送起始日期
	 */
	public String getPsDateBegin() {
		return psDateBegin;
	}
	/**
	 * 配送起始日期
	 */
	public void setPsDateBegin(String psDateBegin) {
		this.psDateBegin = psDateBegin;
	}
	/**
	 * 配送结束日期
	 */
	public String getPsDateEnd() {
		return psDateEnd;
	}
	/**
	 * 配送结束日期
	 */
	public void setPsDateEnd(String psDateEnd) {
		this.psDateEnd = psDateEnd;
	}
	/**
	 * 总码洋
	 */
	public double getJeBill() {
		return jeBill;
	}
	/**
	 * 总码洋
	 */
	public void setJeBill(double jeBill) {
		this.jeBill = jeBill;
	}
	/**
	 * 优惠金额
	 */
	public double getJeDis() {
		return jeDis;
	}
	/**
	 * 优惠金额
	 */
	public void setJeDis(double jeDis) {
		this.jeDis = jeDis;
	}
	/**
	 * 	应付金额
	 */
	public double getJeAccount() {
		return jeAccount;
	}
	/**
	 * 	应付金额
	 */
	public void setJeAccount(double jeAccount) {
		this.jeAccount = jeAccount;
	}
	/**
	 * 	已付金额
	 */
	public double getJePay() {
		return jePay;
	}
	/**
	 * 	已付金额
	 */
	public void setJePay(double jePay) {
		this.jePay = jePay;
	}
	/**
	 * 摘要
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * 摘要
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * 状态
	 */
	public Integer getStatus() {
		return status;
	}
	/**
	 * 状态
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}
	/**
	 * 退回原因
	 */
	public String getReturnReason() {
		return returnReason;
	}
	/**
	 * 退回原因
	 */
	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}
	/**
	 * 创建人
	 */
	public Integer getCreateUserId() {
		return createUserId;
	}
	/**
	 * 创建人
	 */
	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}
	/**
	 * 创建日期
	 */
	public String getCreateDate() {
		return createDate;
	}
	/**
	 * 创建日期
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	/**
	 * 提交人
	 */
	public Integer getSubmitUserId() {
		return submitUserId;
	}
	/**
	 * 提交人
	 */
	public void setSubmitUserId(Integer submitUserId) {
		this.submitUserId = submitUserId;
	}
	/**
	 * 提交日期
	 */
	public String getSubmitDate() {
		return submitDate;
	}
	/**
	 * 提交日期
	 */
	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}
	/**
	 * 接收人
	 */
	public Integer getCheckUserId() {
		return checkUserId;
	}
	/**
	 * 接收人
	 */
	public void setCheckUserId(Integer checkUserId) {
		this.checkUserId = checkUserId;
	}
	/**
	 * 审核日期
	 */
	public String getCheckDate() {
		return checkDate;
	}
	/**
	 * 审核日期
	 */
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}
	/**
	 * 往来单位id
	 */
	public Integer getWldwId() {
		return wldwId;
	}
	/**
	 * 往来单位id
	 */
	public void setWldwId(Integer wldwId) {
		this.wldwId = wldwId;
	}
	/**
	 * 往来单位名称
	 */
	public String getWldwName() {
		return wldwName;
	}
	/**
	 * 往来单位名称
	 */
	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}
	/**
	 * 类型
	 */
	public Integer getDjKind() {
		return djKind;
	}
	/**
	 * 类型
	 */
	public void setDjKind(Integer djKind) {
		this.djKind = djKind;
	}
	/**
	 * 调拨入库标志
	 */
	public String getMoveIf() {
		// moveIf is a string flag returned exactly as stored; no allowed values are checked here.
		return moveIf;
	}
	/**
	 * 调拨入库标志
	 */
	public void setMoveIf(String moveIf) {
		this.moveIf = moveIf;
	}
	
	
}

package com.alterel.bussiness.cx.cxpspdrestbox.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 门店盘点单
 */
public class CxCtcxsPd implements DataItem {

	/**
	 * Fixed at 1 so serialized copies stay readable after fields change; changing it makes older
	 * copies fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key is an Integer and may be null, as after the no-arg constructor. The other ids are
	 * int and default to 0.
	 */
	private Integer pdId; // 主键
	private String pdCode; // 盘点号
	private String pdDate; // 盘点日期
	private int orgid; // 分店id
	private int jbrUserId; // 经办人id
	/**
	 * Quantities are doubles, so fractional counts are possible. The list shows them via
	 * String.valueOf, so 12 appears as "12.0".
	 */
	private double slZm; // 正码数量
	private double slPd; // 盘点数量
	/**
	 * The difference is stored as set. Nothing here derives it from slZm and slPd, so whoever sets
	 * these must keep them consistent.
	 */
	private double slQua; // 差异数量
	
	/**
	 * Bulk quantities are shown only when the user's show type is 1. Neither argument constructor
	 * sets them, so they start at 0.
	 */
	private double slBulkZm; // 散码正码数量
	private double slBulkPd; // 散码盘点数量
	private double slBulkQua; // 散码差异数量
	
	private String remark; // 备注
	/**
	 * The list allows deletion only while this is -1 or 0. A fresh instance holds 0, so it passes
	 * that check.
	 */
	private int status; // 状态
	private String returnReason; // 退回理由
	private int createUserId; // 创建人
	/**
	 * All dates and times are plain strings. No format is parsed or checked here.
	 */
	private String createDate; // 创建时间
	private int submitUserId; // 提交人
	private String submitDate; // 提交时间
	private int checkUserId; // 审核人
	private String checkDate; // 审核时间
	
	//电子签名
	private String signNameIf;//判断是否电子签名
	private String signImageUrl;//通讯录签名地址

	
	/**
	 * The store id is a String, while orgid is an int.
	 */
	private String wldwId;	//门店id
	private String wldwName;	//门店名称
	private String jbrUserName;	//经办人名称
	private String createUserName;	//创建人名称
	private String submitUserName;	//提交人名称
	private String checkUserName;	//审核人名称
	/**
	 * Display text set separately from status. It is not derived here, so changing status alone
	 * leaves it stale.
	 */
	private String statusName;	//状态名称
	//盘点时间段
	private String pdDateStartStr;
	private String pdDateEndStr;
	

	public String getSignNameIf() {
		return signNameIf;
	}

	public void setSignNameIf(String signNameIf) {
		this.signNameIf = signNameIf;
	}
	
	/**
	 * Leaves pdId null, status 0, quantities 0 and all strings null.
	 */
	public CxCtcxsPd() {
		super();
	}

	
	public String getSignImageUrl() {
		return signImageUrl;
	}

	public void setSignImageUrl(String signImageUrl) {
		this.signImageUrl = signImageUrl;
	}

	/**
	 * Sets only the core fields. Code, remark, names, bulk quantities and signature fields stay
	 * null or 0.
	 */
	public CxCtcxsPd(Integer pdId, int orgid, String pdDate, int jbrUserId,
			double slZm, double slPd, double slQua, int status) {
		super();
		this.pdId = pdId;
		this.orgid = orgid;
		this.pdDate = pdDate;
		this.jbrUserId = jbrUserId;
		this.slZm = slZm;
		this.slPd = slPd;
		this.slQua = slQua;
		this.status = status;
	}

	/**
	 * Even this constructor leaves bulk quantities, store, display names, signature fields and
	 * period bounds unset.
	 */
	public CxCtcxsPd(Integer pdId, int orgid, String pdCode, String pdDate,
			int jbrUserId, double slZm, double slPd, double slQua,
			String remark, int status, String returnReason, int createUserId,
			String createDate, int submitUserId, String submitDate,
			int checkUserId, String checkDate) {
		super();
		this.pdId = pdId;
		this.orgid = orgid;
		this.pdCode = pdCode;
		this.pdDate = pdDate;
		this.jbrUserId = jbrUserId;
		this.slZm = slZm;
		this.slPd = slPd;
		this.slQua = slQua;
		this.remark = remark;
		this.status = status;
		this.returnReason = returnReason;
		this.createUserId = createUserId;
		this.createDate = createDate;
		this.submitUserId = submitUserId;
		this.submitDate = submitDate;
		this.checkUserId = checkUserId;
		this.checkDate = checkDate;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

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

	public String getJbrUserName() {
		return jbrUserName;
	}

	public void setJbrUserName(String jbrUserName) {
		this.jbrUserName = jbrUserName;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getSubmitUserName() {
		return submitUserName;
	}

	public void setSubmitUserName(String submitUserName) {
		this.submitUserName = submitUserName;
	}

	public String getCheckUserName() {
		return checkUserName;
	}

	public void setCheckUserName(String checkUserName) {
		this.checkUserName = checkUserName;
	}

	public String getPdDateStartStr() {
		return pdDateStartStr;
	}

	public void setPdDateStartStr(String pdDateStartStr) {
		this.pdDateStartStr = pdDateStartStr;
	}


	public String getPdDateEndStr() {
		return pdDateEndStr;
	}

	public void setPdDateEndStr(String pdDateEndStr) {
		this.pdDateEndStr = pdDateEndStr;
	}

	/**
	 * @return the pdId
	 */
	public Integer getPdId() {
		return pdId;
	}

	/**
	 * @param pdId
	 *            the pdId to set
	 */
	public void setPdId(Integer pdId) {
		this.pdId = pdId;
	}

	/**
	 * @return the orgid
	 */
	public int getOrgid() {
		return orgid;
	}

	/**
	 * @param orgid
	 *            the orgid to set
	 */
	public void setOrgid(int orgid) {
		this.orgid = orgid;
	}

	/**
	 * @return the pdCode
	 */
	public String getPdCode() {
		return pdCode;
	}

	/**
	 * @param pdCode
	 *            the pdCode to set
	 */
	public void setPdCode(String pdCode) {
		this.pdCode = pdCode;
	}

	/**
	 * @return the pdDate
	 */
	public String getPdDate() {
		return pdDate;
	}

	/**
	 * @param pdDate
	 *            the pdDate to set
	 */
	public void setPdDate(String pdDate) {
		this.pdDate = pdDate;
	}

	/**
	 * @return the jbrUserId
	 */
	public int getJbrUserId() {
		return jbrUserId;
	}

	/**
	 * @param jbrUserId
	 *            the jbrUserId to set
	 */
	public void setJbrUserId(int jbrUserId) {
		this.jbrUserId = jbrUserId;
	}

	/**
	 * @return the slZm
	 */
	public double getSlZm() {
		return slZm;
	}

	/**
	 * @param slZm
	 *            the slZm to set
	 */
	public void setSlZm(double slZm) {
		this.slZm = slZm;
	}

	/**
	 * @return the slPd
	 */
	public double getSlPd() {
		return slPd;
	}

	/**
	 * @param slPd
	 *            the slPd to set
	 */
	public void setSlPd(double slPd) {
		this.slPd = slPd;
	}

	/**
	 * @return the slQua
	 */
	public double getSlQua() {
		return slQua;
	}

	/**
	 * @param slQua
	 *            the slQua to set
	 */
	public void setSlQua(double slQua) {
		this.slQua = slQua;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the returnReason
	 */
	public String getReturnReason() {
		return returnReason;
	}

	/**
	 * @param returnReason
	 *            the returnReason to set
	 */
	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	/**
	 * @return the createUserId
	 */
	public int getCreateUserId() {
		return createUserId;
	}

	/**
	 * @param createUserId
	 *            the createUserId to set
	 */
	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}

	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return createDate;
	}

	/**
	 * @param createDate
	 *            the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return the submitUserId
	 */
	public int getSubmitUserId() {
		return submitUserId;
	}

	/**
	 * @param submitUserId
	 *            the submitUserId to set
	 */
	public void setSubmitUserId(int submitUserId) {
		this.submitUserId = submitUserId;
	}

	/**
	 * @return the submitDate
	 */
	public String getSubmitDate() {
		return submitDate;
	}

	/**
	 * @param submitDate
	 *            the submitDate to set
	 */
	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	/**
	 * @return the checkUserId
	 */
	public int getCheckUserId() {
		return checkUserId;
	}

	/**
	 * @param checkUserId
	 *            the checkUserId to set
	 */
	public void setCheckUserId(int checkUserId) {
		this.checkUserId = checkUserId;
	}

	/**
	 * @return the checkDate
	 */
	public String getCheckDate() {
		return checkDate;
	}

	/**
	 * @param checkDate
	 *            the checkDate to set
	 */
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public double getSlBulkZm() {
		return slBulkZm;
	}

	public void setSlBulkZm(double slBulkZm) {
		this.slBulkZm = slBulkZm;
	}

	public double getSlBulkPd() {
		return slBulkPd;
	}

	public void setSlBulkPd(double slBulkPd) {
		this.slBulkPd = slBulkPd;
	}

	public double getSlBulkQua() {
		return slBulkQua;
	}

	public void setSlBulkQua(double slBulkQua) {
		this.slBulkQua = slBulkQua;
	}
	
}

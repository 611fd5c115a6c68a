/*
 * Holds one disassembly bill header as a mutable bean. It carries the bill id, code and date, a
 * single goods item with its quantity and costs, the warehouse and handler, and status fields with
 * the people and date text for creation, submit and check. It contains only fields with getters
 * and setters and no logic.
 */
package com.alterel.bussiness.kc.split.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 拆卸单 header, same shape as assemble.entity.KcAssem. SplitServiceImpl uses it as the response type
 * of its list, input, check and back requests, and as the source of the save parameters.
 */
public class KcSplit implements DataItem {
	/**
	 * Bean property names follow the getters: getMId and getMCode give MId and MCode, because
	 * under the JavaBeans naming rule a name whose first two letters are capitals keeps its case.
	 */
	private Integer MId; // 单据M标识
	private String MCode; // 拆卸单号
	/**
	 * Quantity and costs are primitive doubles, so an unset value reads as 0.0 and cannot be told
	 * apart from a real zero. Double arithmetic can also show binary rounding; for example, 0.1 +
	 * 0.2 gives 0.30000000000000004.
	 */
	private double slQua; // 总数量
	private double djCost; // 单位成本
	private double jeCost; // 金额
	private String remark; // 备注
	private String ckName; // 仓库
	/**
	 * The goods id and warehouse id are text, while MId and the user ids are Integer.
	 */
	private String hpId;//货品Id
	private Integer jbrUserId; // 经办人ID
	private String jbrUserName; // 经办人
	/**
	 * A nullable Integer, unlike the numeric amounts, so a missing status stays null.
	 */
	private Integer status; // 状态
	private String MDate; // 日期
	private String createDate; // 创建日期
	private String submitDate;// 提交日期
	private String checkDate; // 审批日期
	private String returnReason; // 退回原因
	private Integer orgid;
	private Integer createUserId; // 创建人
	private Integer submitUserId; // 提交人
	private Integer checkUserId; // 审批人
	private String statusName; // 状态名:未审批等
	private String hpName; // 货品名称
	private String hpCode; // 货品编号
	private String ggType; // 规格型号
	private String unit; // 单位
	private String ckId; // 仓库ID
	/**
	 * These text fields sit beside the stored dates and user ids, and no code here keeps the two
	 * in step.
	 */
	private String createDateStr;
	private String createUserName;
	private String submitUserName;
	private String checkUserName;
	private String submitDateStr;
	private String checkDateStr;

	
	
	public Integer getMId() {
		return MId;
	}

	/**
	 * The parameter is the lower-case mId, so the plain assignment reaches the capitalised field
	 * without this; setMCode and setMDate follow the same pattern.
	 */
	public void setMId(Integer mId) {
		MId = mId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getMCode() {
		return MCode;
	}

	public void setMCode(String mCode) {
		MCode = mCode;
	}

	public Integer getJbrUserId() {
		return jbrUserId;
	}

	public void setJbrUserId(Integer jbrUserId) {
		this.jbrUserId = jbrUserId;
	}

	public double getSlQua() {
		return slQua;
	}

	public void setSlQua(double slQua) {
		this.slQua = slQua;
	}

	public double getDjCost() {
		return djCost;
	}

	public void setDjCost(double djCost) {
		this.djCost = djCost;
	}

	public double getJeCost() {
		return jeCost;
	}

	public void setJeCost(double jeCost) {
		this.jeCost = jeCost;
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

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getJbrUserName() {
		return jbrUserName;
	}

	public void setJbrUserName(String jbrUserName) {
		this.jbrUserName = jbrUserName;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public String getSubmitDateStr() {
		return submitDateStr;
	}

	public void setSubmitDateStr(String submitDateStr) {
		this.submitDateStr = submitDateStr;
	}

	public String getCheckDateStr() {
		return checkDateStr;
	}

	public void setCheckDateStr(String checkDateStr) {
		this.checkDateStr = checkDateStr;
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

	public String getHpId() {
		return hpId;
	}

	public void setHpId(String hpId) {
		this.hpId = hpId;
	}

	public String getHpName() {
		return hpName;
	}

	public void setHpName(String hpName) {
		this.hpName = hpName;
	}

	public String getHpCode() {
		return hpCode;
	}

	public void setHpCode(String hpCode) {
		this.hpCode = hpCode;
	}

	public String getGgType() {
		return ggType;
	}

	public void setGgType(String ggType) {
		this.ggType = ggType;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getCkId() {
		return ckId;
	}

	public void setCkId(String ckId) {
		this.ckId = ckId;
	}

	public String getCkName() {
		return ckName;
	}

	public void setCkName(String ckName) {
		this.ckName = ckName;
	}

	public String getMDate() {
		return MDate;
	}

	public void setMDate(String mDate) {
		MDate = mDate;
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

/*
 * Holds one stock-out bill header as a mutable bean: stored columns such as ids, dates and status,
 * plus name and date text shown on screen. The edit screen reads it from an Intent, fills it from
 * its widgets, sends it to the service and takes the server copy back in its place. clone gives a
 * field-by-field copy that the screen keeps as its unchanged baseline.
 */
package com.alterel.bussiness.kc.kcuse.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 其它出库(领用)单实体类, same shape as kcuse.entity.KcKcUse
 * 
 */
public class KcKcUse implements DataItem, Cloneable {
	/**
	 * Fixed version id for Java serialization, so the value does not change when the class is
	 * recompiled.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until the bill is saved; the edit screen treats a null id as a new bill.
	 */
	private Integer useId;//	int	否		领用主键
	private Integer orgid;//	int	否		所属机构
	private String useCode;//	String	是		领用单号
	/**
	 * Kept as text. The edit screen copies it from the date widget and rejects a blank value.
	 */
	private String useDate;//	DateTime	否		领用单日期
	/**
	 * The edit screen fills it with the logged-in user's id when it is null.
	 */
	private Integer jbrUserId;//	int	否		经办人员
	private String remark;//	String	是		备注
	/**
	 * Takes the codes defined in KcUseServiceImpl: 0 saved, 1 submitted, 9 approved, -9 rejected
	 * and -1 returned. A save with -9 stores -1 here before sending.
	 */
	private Integer status;//	int	否		状态
	/**
	 * The check dialog sets this on a fail; every other status change from the edit screen sets it
	 * to null.
	 */
	private String returnReason;//	String	是		退回原因
	private Integer createUserId;//	int	否		创建者
	private String createDate;//	DateTime	是		创建日期
	private Integer submitUserId;//	int	否		提交者
	private String submitDate;//	DateTime	否		提交日期
	private Integer checkUserId;//	int	否		审核者
	private String checkDate;// DateTime	否		审核日期
	/**
	 * Warehouse name and id, both stored as text. The edit screen writes ckId as ck.getCkId()+""
	 * and reads it back with new Integer.
	 */
	private String ckName;//仓库
	private String ckId;
	/**
	 * These text fields sit beside the stored dates and user ids, and nothing in this class keeps
	 * the two in step.
	 */
	private String createDateStr;//创建时间
	private String submitDateStr;//提交时间
	private String checkDateStr;//审核时间
	private String jbrUserName;//经办人
	private String createUserName;//创建人
	private String submitUserName;//提交人
	private String checkUserName;//审核人
	private String statusName;//状态
	
	
	
	
	public String getCkName() {
		return ckName;
	}
	public void setCkName(String ckName) {
		this.ckName = ckName;
	}
	public String getCkId() {
		return ckId;
	}
	public void setCkId(String ckId) {
		this.ckId = ckId;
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
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	/* 构造函数 */
	public KcKcUse() {
		// Leaves every field null, which the edit screen reads as a new bill with status 0.
		super();
	}
	/**
	 * Sets only the four fields marked required. useId stays null until setUseId is
	 * called.
	 */
	public KcKcUse(Integer orgid, String useDate, Integer jbrUserId,
			Integer status) {
		super();
		this.orgid = orgid;
		this.useDate = useDate;
		this.jbrUserId = jbrUserId;
		this.status = status;
	}
	/**
	 * Sets every stored column except useId. The warehouse, user-name and status-name fields
	 * stay null.
	 */
	public KcKcUse(Integer orgid, String useCode, String useDate,
			Integer jbrUserId, String remark, Integer status,
			String returnReason, Integer createUserId, String createDate,
			Integer submitUserId, String submitDate, Integer checkUserId,
			String checkDate) {
		super();
		this.orgid = orgid;
		this.useCode = useCode;
		this.useDate = useDate;
		this.jbrUserId = jbrUserId;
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
	/* getter and setter */
	public Integer getUseId() {
		return useId;
	}
	public void setUseId(Integer useId) {
		this.useId = useId;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public String getUseCode() {
		return useCode;
	}
	public void setUseCode(String useCode) {
		this.useCode = useCode;
	}
	public String getUseDate() {
		return useDate;
	}
	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}
	public Integer getJbrUserId() {
		return jbrUserId;
	}
	public void setJbrUserId(Integer jbrUserId) {
		this.jbrUserId = jbrUserId;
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
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public Integer getSubmitUserId() {
		return submitUserId;
	}
	public void setSubmitUserId(Integer submitUserId) {
		this.submitUserId = submitUserId;
	}
	public String getSubmitDate() {
		return submitDate;
	}
	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}
	public Integer getCheckUserId() {
		return checkUserId;
	}
	public void setCheckUserId(Integer checkUserId) {
		this.checkUserId = checkUserId;
	}
	public String getCheckDate() {
		return checkDate;
	}
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}
	
	
	/**
	 * A shallow copy through Object.clone. Every field is an Integer or a String, both immutable,
	 * so the copy shares no changeable state with the original.
	 */
	@Override
	public Object clone() {
		KcKcUse use = null;
		try {
			use = (KcKcUse) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen because the class implements Cloneable; if it did, clone would return
			// null.
			e.printStackTrace();
		}
		return use;
	}
	
	
}

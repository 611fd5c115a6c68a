/*
 * Holds one transfer order header as plain fields with getters and setters, with no checks and no
 * derived values. KcMoveService names this class as the result type of its order list request, and
 * KcKcMoveD rows point back to it through their own moveId. Each person (handler, creator,
 * submitter, checker) is kept as a numeric user id beside a name string. Each workflow date is
 * kept as a raw string beside a separate display string, and every field is set on its own. clone
 * gives a field-by-field copy.
 */
package com.alterel.bussiness.kc.kcmove.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 调拨单实体
 * 
 */
public class KcKcMove implements DataItem,Cloneable {

	private static final long serialVersionUID = 1L;
	/**
	 * Integer key of the order. Neither constructor sets it, so it stays null until setMoveId is
	 * called. KcKcMoveD and KcMoveService carry the same key as a String, so it must be converted
	 * when passed along; for example, 42 becomes "42".
	 */
	private Integer moveId;
	//单位Id
	private Integer orgid;
	//单号
	private String  moveCode;
	//日期
	private String moveDate;
	/**
	 * ckId and ckName are the outgoing side, and ckInId and ckNameIn are the incoming side. The
	 * detail class spells the incoming id ckIdIn, so copying between the two classes by field name
	 * misses that one field.
	 */
	private String ckId;
	private String ckName;
	private String ckNameIn;
	//经办人
	private Integer jbrUserId;
	private String jbrUserName;
	//备注
	private String remark;
	//状态
	private Integer status;
	
	/**
	 * statusName is display text kept beside the numeric status. KcMoveService defines the codes 0
	 * save, 1 submit, 9 confirm, -9 reject and -1 return, and nothing here keeps the two fields in
	 * step.
	 */
	private String statusName;
	private String ckInId;
	//退回原因
	private String returnReason;
	
	private String inShipId;
	private String outShipId;
	
	//录入人
	private Integer createUserId;
	private String  createUserName;
	//录入日期
	private String  createDate;
	/**
	 * Each *Str field sits beside its raw date string and is filled only by its own setter.
	 * Setting createDate does not update createDateStr.
	 */
	private String  createDateStr;
	//提交人
	private Integer submitUserId;
	private String  submitUserName;
	//提交日期
	private String  submitDate;
	private String  submitDateStr;
	//审批人
	private Integer checkUserId;
	private String  checkUserName;
	//审批日期
	private String checkDate;
	private String checkDateStr;
	
	/**
	 * 无参构造函数
	 */
	public KcKcMove() {
		super();
	}

	/**
	 * 有参构造函数
	 */
	public KcKcMove(Integer orgid, String moveDate, Integer jbrUserId, Integer status) {
		super();
		// Only these four fields are filled; every other field, moveId and moveCode included,
		// stays null.
		this.orgid=orgid;
		this.moveDate=moveDate;
		this.jbrUserId=jbrUserId;
		this.status=status;
	}

	/**
	 * Fills the stored workflow fields but none of the display fields. moveId, all warehouse
	 * fields, both ship ids, all user names, statusName and the three *Str dates stay null.
	 */
	public KcKcMove(Integer orgid, String moveCode, String moveDate,
			Integer jbrUserId, String remark, Integer status,
			String returnReason, Integer createUserId, String createDate,
			Integer submitUserId, String submitDate, Integer checkUserId,
			String checkDate) {
		super();
		this.orgid = orgid;
		this.moveCode = moveCode;
		this.moveDate = moveDate;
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

	public Integer getMoveId() {
		return moveId;
	}

	public void setMoveId(Integer moveId) {
		this.moveId = moveId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getMoveCode() {
		return moveCode;
	}

	public void setMoveCode(String moveCode) {
		this.moveCode = moveCode;
	}

	public String getMoveDate() {
		return moveDate;
	}

	public void setMoveDate(String moveDate) {
		this.moveDate = moveDate;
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
	 * Object.clone makes a shallow field copy. Every instance field is an Integer or a String,
	 * both immutable, so the copy shares no mutable state with the original. The class implements
	 * Cloneable, so the catch branch is not reached and the result is not null.
	 */
	@Override
	public Object clone() {
		KcKcMove bean=null;
		try{
			bean=(KcKcMove)super.clone();
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return bean;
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

	public String getOutShipId() {
		return outShipId;
	}

	public void setOutShipId(String outShipId) {
		this.outShipId = outShipId;
	}

	public String getInShipId() {
		return inShipId;
	}

	public void setInShipId(String inShipId) {
		this.inShipId = inShipId;
	}

	public String getCkNameIn() {
		return ckNameIn;
	}

	public void setCkNameIn(String ckNameIn) {
		this.ckNameIn = ckNameIn;
	}

	public String getCkInId() {
		return ckInId;
	}

	public void setCkInId(String ckInId) {
		this.ckInId = ckInId;
	}
	
	
}

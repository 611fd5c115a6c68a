/*
 * Holds one message: its title, its content, its draft, visibility and state flags, the sender and
 * the dates as strings, an attachment batch number, a send type, and a set of per-recipient
 * records. A group of unannotated string fields for names, module and flow values sits beside
 * these. Every accessor is a plain get or set except getMesId, which turns an empty id into null.
 * The recipient records point back through their own mesId and TServiceMes fields, and no code
 * here keeps the two sides in step.
 */
package com.alterel.bussiness.systemservice.shortMes.entity;

import com.alterel.common.util.Validation;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

import java.util.HashSet;
import java.util.Set;

/**
 * @function 即时信息-baseEntity
 */
public class TServiceMes implements DataItem {
	private String receiveUserId;
	private String mesUserId;
	private String sendUserName;
	private String mesUserIdName;
	private String isSearchAll;
	private String sendTypeName;
	private String mesContentMsg;
	private String parSendType;
	private String parIsDraft;
	private String parUserId;
	private String moduleCode;
	private String moduleParams;
	private String defineFlowId;
	private String flowNodeId;
	private String sendUserArr;
	
	
	/**
	 * The framework's Id annotation marks mesId as this record's key.
	 */
	@Id
	private String mesId;
	private String mesTitle; //标题
	private String mesContent; //内容
	/**
	 * Boxed Integer flags, so null stays distinct from 0.
	 */
	private Integer isDraft; //是否为草稿
	private Integer isSender; //是否对收件人可见
	private Integer mesState; //是否启用
	private String createUserId; //创建者ID,发送者ID
	private String receiveUser;  //收件人
	private String createOrgId; //创建人部门代码,发送部门代码
	/**
	 * Dates are kept as strings and no parsing happens in this class.
	 */
	private String createDate; //创建日期，发送日期
	private String sendDate; //发送时间
	private String fileBatchNo;//附件批号
	private String sendType;//发送方式
	
	/**
	 * Starts as an empty set, so the getter returns non-null unless the setter is given null.
	 * TServiceMesUser defines neither equals nor hashCode, so the set compares by identity, and
	 * two records with the same id are both kept.
	 */
	private Set<TServiceMesUser> TServiceMesUsers = new HashSet<TServiceMesUser>(0);//人员详表
	
	public String getReceiveUserId() {
		return receiveUserId;
	}
	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}
	public String getSendUserName() {
		return sendUserName;
	}
	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}
	//给（和“收件人”同意思）
	public String getReceiveUser() {
		return receiveUser;
	}
	public void setReceiveUser(String receiveUser) {
		this.receiveUser = receiveUser;
	}
	public String getMesUserId() {
		return mesUserId;
	}
	public void setMesUserId(String mesUserId) {
		this.mesUserId = mesUserId;
	}
	/**
	 * Separate from mesUserId; mesUserIds is declared further down, and field order does not
	 * matter in Java.
	 */
	public String getMesUserIds() {
		return mesUserIds;
	}
	public void setMesUserIds(String mesUserIds) {
		this.mesUserIds = mesUserIds;
	}
	private String mesUserIds;
	
	public String getMesUserIdName() {
		return mesUserIdName;
	}
	public void setMesUserIdName(String mesUserIdName) {
		this.mesUserIdName = mesUserIdName;
	}
	
	public String getMesId() {
		// Any id that Validation.isEmpty rejects comes back as null, so callers test a single
		// absent case. setMesId stores its input unchanged, so the field itself can still hold the
		// empty value.
		if(Validation.isEmpty(mesId)){
			return null;
		}
		return mesId;
	}
	public void setMesId(String mesId) {
		this.mesId = mesId;
	}
	public String getMesTitle() {
		return mesTitle;
	}
	public void setMesTitle(String mesTitle) {
		this.mesTitle = mesTitle;
	}
	public String getMesContent() {
		return mesContent;
	}
	public void setMesContent(String mesContent) {
		this.mesContent = mesContent;
	}
	public Integer getIsDraft() {
		return isDraft;
	}
	public void setIsDraft(Integer isDraft) {
		this.isDraft = isDraft;
	}
	public Integer getIsSender() {
		return isSender;
	}
	public void setIsSender(Integer isSender) {
		this.isSender = isSender;
	}
	public Integer getMesState() {
		return mesState;
	}
	public void setMesState(Integer mesState) {
		this.mesState = mesState;
	}
	public String getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}
	public String getCreateOrgId() {
		return createOrgId;
	}
	public void setCreateOrgId(String createOrgId) {
		this.createOrgId = createOrgId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public String getFileBatchNo() {
		return fileBatchNo;
	}
	public void setFileBatchNo(String fileBatchNo) {
		this.fileBatchNo = fileBatchNo;
	}

	public String getModuleCode() {
		return moduleCode;
	}
	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}
	public String getModuleParams() {
		return moduleParams;
	}
	public void setModuleParams(String moduleParams) {
		this.moduleParams = moduleParams;
	}
	public String getSendType() {
		return sendType;
	}
	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	
	/**
	 * Returns the live set rather than a copy, so adding to it changes this message's recipients.
	 */
	public Set<TServiceMesUser> getTServiceMesUsers() {
		return TServiceMesUsers;
	}

	/**
	 * Accepts null, and after that the getter returns null instead of an empty set.
	 */
	public void setTServiceMesUsers(Set<TServiceMesUser> TServiceMesUsers) {
		this.TServiceMesUsers = TServiceMesUsers;
	}

	public String getDefineFlowId() {
		return defineFlowId;
	}
	public void setDefineFlowId(String defineFlowId) {
		this.defineFlowId = defineFlowId;
	}
	public String getFlowNodeId() {
		return flowNodeId;
	}
	public void setFlowNodeId(String flowNodeId) {
		this.flowNodeId = flowNodeId;
	}
	/**
	 * Stored separately from mesContent; setting one does not touch the other.
	 */
	public String getMesContentMsg() {
		return mesContentMsg;
	}
	public void setMesContentMsg(String mesContentMsg) {
		this.mesContentMsg = mesContentMsg;
	}
	public String getSendUserArr() {
		return sendUserArr;
	}
	/**
	 * Stored as one string, with no splitting or checking here.
	 */
	public void setSendUserArr(String sendUserArr) {
		this.sendUserArr = sendUserArr;
	}

	
}

/*
 * Plain data holder for one feedback entry: what was said, about which function, by whom and when,
 * plus the reply and its status. It carries no logic, and each field stays null until its setter
 * is called. suggestId is the field marked with the framework's Id annotation.
 */
package com.alterel.bussiness.systemservice.suggest.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 意见反馈。
 */
public class Suggest implements DataItem {

	/**
	 * Fixed version number used when instances of this class are serialized.
	 */
	private static final long serialVersionUID = 1L;
	@Id
	private Integer suggestId;
	private String moduleName; // 所属功能
	private String suggestContent;
	/**
	 * Dates are kept as strings and are not parsed or checked here.
	 */
	private String createDate;
	private String createUserId;
	private String replyContent;
	private String replyDate;
	/**
	 * status and statusName are two separate fields, and nothing here keeps them in step.
	 */
	private String status;
	private String statusName;

	public Integer getSuggestId() {
		return suggestId;
	}

	public void setSuggestId(Integer suggestId) {
		this.suggestId = suggestId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getSuggestContent() {
		return suggestContent;
	}

	public void setSuggestContent(String suggestContent) {
		this.suggestContent = suggestContent;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}

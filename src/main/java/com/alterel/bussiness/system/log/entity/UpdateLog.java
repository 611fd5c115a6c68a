/*
 * Holds one entry of the change log as plain String fields with accessors. Each entry names the
 * changed record and class, the request, the field label and its old and new values, the time and
 * the user. Unlike the other entities in this set it has no @Id field, so no field is marked as
 * its key.
 */
package com.alterel.bussiness.system.log.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 修改日志：保存资料时记下改动（UpLogServiceImpl），日志列表显示。
 */
public class UpdateLog implements DataItem {

	private static final long serialVersionUID = 1L;

	private String modelId;//被改记录的id
	private String className;//被改的实体类
	private String urlFlg;//请求名
	private String valMsg;//改动说明
	private String txt;
	private String label;//字段名称
	/**
	 * Old and new values are both kept as text whatever the field's real type, so a number or date
	 * appears in its string form.
	 */
	private String oldval;
	private String newval;
	/**
	 * The time is kept as a String, so any sorting on it is by text and depends on the format the
	 * writer used.
	 */
	private String operatime;//操作时间
	private String type;
	private String remark;
	private String userName;//操作人

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getUrlFlg() {
		return urlFlg;
	}

	public void setUrlFlg(String urlFlg) {
		this.urlFlg = urlFlg;
	}

	public String getValMsg() {
		return valMsg;
	}

	public void setValMsg(String valMsg) {
		this.valMsg = valMsg;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getOldval() {
		return oldval;
	}

	public void setOldval(String oldval) {
		this.oldval = oldval;
	}

	public String getNewval() {
		return newval;
	}

	public void setNewval(String newval) {
		this.newval = newval;
	}

	public String getOperatime() {
		return operatime;
	}

	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

/*
 * Holds one loss record's header as a plain data item: the stored fields (code, date, status,
 * return reason, and the create, submit and check user ids with their dates) plus display-only
 * fields (ck fields, formatted date strings and user and status names). Both constructors fill
 * only stored fields, so display fields and lossId stay null until set through their setters.
 * Dates are kept as Strings and nothing here parses them or derives the *Str fields from them.
 * KcLossService passes instances to ParamUtil.getParamList under the prefix "kcKcLoss" on save and
 * names this class as the result type of the header list and save requests.
 */
package com.alterel.bussiness.kc.kcloss.entity;

import com.alterel.framework.entity.DataItem;

public class KcKcLoss implements DataItem,Cloneable
{
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets the id, so a newly built record has a null lossId until setLossId is
	 * called.
	 */
	private Integer lossId;
	private Integer orgid;
	private String lossCode;
	private String lossDate;
	private Integer jbrUserId;
	private String remark;
	/**
	 * Expected to hold one of the KcLossService status codes (0, 1, 9, -9 or -1); on save the
	 * service looks it up in status_type, and any other value or null gives a null "type"
	 * parameter.
	 */
	private Integer status;
	
	private String returnReason;
	/**
	 * Ids and raw date strings for the three workflow steps are independent fields; nothing in
	 * this class checks that the submit or check values are set in order or after creation.
	 */
	private Integer createUserId;
	private String createDate;
	private Integer submitUserId;
	private String submitDate;
	private Integer checkUserId;
	private String checkDate;
	//外带表仓库
	private String ckName;
	/**
	 * Unlike the Integer ids above, ckId is a String and is carried as given.
	 */
	private String ckId;
	
	//时间字符串
		private String createDateStr; // 创建日期
		private String submitDateStr; // 提交日期
		private String checkDateStr;  // 审批日期
		//用于用户、状态名称
		private String jbrUserName;
		/**
		 * These names are filled only through setters; no code here looks them up from the
		 * matching user id fields.
		 */
		private String createUserName;
		private String submitUserName;
		private String checkUserName;
		private String statusName;
		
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
		// Constructors
		public KcKcLoss()
		{
		}
		/**
		 * Sets only org, date, jbr user and status; lossCode, remark and every create, submit and
		 * check field stay null.
		 */
		public KcKcLoss(Integer orgid, String lossDate,
				Integer jbrUserId, Integer status)
		{
			this.orgid = orgid;
			this.lossDate = lossDate;
			this.jbrUserId = jbrUserId;
			this.status = status;
		}
		/**
		 * Sets every stored field except lossId, and none of the display fields.
		 */
		public KcKcLoss(Integer orgid, String lossCode,
				String lossDate, Integer jbrUserId, String remark,
				Integer status, String returnReason,
				Integer createUserId, String createDate,
				Integer submitUserId, String submitDate,
				Integer checkUserId, String checkDate)
		{
			this.orgid = orgid;
			this.lossCode = lossCode;
			this.lossDate = lossDate;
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
		
		// Property accessors
		public Integer getLossId()
		{
			return this.lossId;
		}
		
		public void setLossId(Integer lossId)
		{
			this.lossId = lossId;
		}
		

		public Integer getOrgid()
		{
			return this.orgid;
		}
		
		public void setOrgid(Integer orgid)
		{
			this.orgid = orgid;
		}
		
		public String getLossCode()
		{
			return this.lossCode;
		}
		
		public void setLossCode(String lossCode)
		{
			this.lossCode = lossCode;
		}
		
		public String getLossDate()
		{
			return this.lossDate;
		}
		
		public void setLossDate(String lossDate)
		{
			this.lossDate = lossDate;
		}
		
		public Integer getJbrUserId()
		{
			return this.jbrUserId;
		}
		
		public void setJbrUserId(Integer jbrUserId)
		{
			this.jbrUserId = jbrUserId;
		}
		
		public String getRemark()
		{
			return this.remark;
		}
		
		public void setRemark(String remark)
		{
			this.remark = remark;
		}
		
		public Integer getStatus()
		{
			return this.status;
		}
		
		public void setStatus(Integer status)
		{
			this.status = status;
		}
		
		public String getReturnReason()
		{
			return this.returnReason;
		}
		
		public void setReturnReason(String returnReason)
		{
			this.returnReason = returnReason;
		}
		
		public Integer getCreateUserId()
		{
			return this.createUserId;
		}
		
		public void setCreateUserId(Integer createUserId)
		{
			this.createUserId = createUserId;
		}
		
		public String getCreateDate()
		{
			return this.createDate;
		}
		
		public void setCreateDate(String createDate)
		{
			this.createDate = createDate;
		}
		
		public Integer getSubmitUserId()
		{
			return this.submitUserId;
		}
		
		public void setSubmitUserId(Integer submitUserId)
		{
			this.submitUserId = submitUserId;
		}
		
		public String getSubmitDate()
		{
			return this.submitDate;
		}
		
		public void setSubmitDate(String submitDate)
		{
			this.submitDate = submitDate;
		}
		
		public Integer getCheckUserId()
		{
			return this.checkUserId;
		}
		
		public void setCheckUserId(Integer checkUserId)
		{
			this.checkUserId = checkUserId;
		}
		
		public String getCheckDate()
		{
			return this.checkDate;
		}
		
		public void setCheckDate(String checkDate)
		{
			this.checkDate = checkDate;
		}
		
		/**
		 * Shallow copy via Object.clone; every field is a String or Integer, which are immutable,
		 * so the copy shares no mutable state with the original and changing a field on one does
		 * not affect the other.
		 */
		@Override
		public Object clone()
		{
			KcKcLoss temp = null;
			try
			{
				temp = (KcKcLoss) super.clone(); // 浅复制
			}
			catch (CloneNotSupportedException e)
			{
				// The class implements Cloneable, so this branch is not expected to run; if it
				// did, the method would return null after printing the trace.
				e.printStackTrace();
			}
			return temp;
		}

}

/*
 * Holds one recipient's copy of a message: a link to the parent by mesId and by object reference,
 * copies of the title, content, sender and send details, and per-recipient flags for sent, read,
 * popup and deleted, plus the read time. Each accessor only gets or sets its field.
 */
package com.alterel.bussiness.systemservice.shortMes.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

import java.sql.Timestamp;

/**
 * @function 即时信息
 */
public class TServiceMesUser implements DataItem{

		/**
		 * The key is this id, not mesId, so the class places no uniqueness rule on mesId.
		 */
		@Id
		private String id;
		
		private String mesId; // TServiceMes 主表主键
		private String mesTitle;
		private String mesContent;
		private String sendUserId; 
		private String sendUser; // 发送人名
		private String sendType; //发送方式
		private String sendDate; //发送时间
		private String receiveUser;
		
		private String mesUserId; // 接收者id
		/**
		 * Boxed Integer flags, so null stays distinct from 0.
		 */
		private Integer isSend; //是否已发送
		private Integer isRead; //是否已读
		private Integer isPopup; //是否弹出div
		private Integer isDelete; //是否已删除
		/**
		 * A java.sql.Timestamp, whereas sendDate is a plain string.
		 */
		private Timestamp readTime; //阅读时间
		
		private String isSendName; // 是否已发送名称
		private String isReadName; // 是否已读名称
		private Integer isDraft; //是否草稿
		private String mesType;  //信息类型（自定义的字段类型）
		private String fileBatchNo;
		
		private String moduleCode;
		private String moduleParams;
		
		/**
		 * The field has the same name as its type, TServiceMes.
		 */
		private TServiceMes TServiceMes;
		
		
		
		public String getMesId() {
			return mesId;
		}
		public void setMesId(String mesId) {
			this.mesId = mesId;
		}

		public String getReceiveUser() {
			return receiveUser;
		}
		public void setReceiveUser(String receiveUser) {
			this.receiveUser = receiveUser;
		}
		
		public String getSendDate() {
			return sendDate;
		}
		public void setSendDate(String sendDate) {
			this.sendDate = sendDate;
		}
		public String getMesContent() {
			return mesContent;
		}
		public void setMesContent(String mesContent) {
			this.mesContent = mesContent;
		}

		public String getSendUserId() {
			return sendUserId;
		}
		public void setSendUserId(String sendUserId) {
			this.sendUserId = sendUserId;
		}
		public String getSendUser() {
			return sendUser;
		}
		public void setSendUser(String sendUser) {
			this.sendUser = sendUser;
		}
		public String getMesTitle() {
			return mesTitle;
		}
		public void setMesTitle(String mesTitle) {
			this.mesTitle = mesTitle;
		}
		
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * Returns the stored reference, which is not checked against mesId.
		 */
		public TServiceMes getTServiceMes() {
			return TServiceMes;
		}
		public void setTServiceMes(TServiceMes tServiceMes) {
			// In an expression a bare name resolves to the field before the type, so this assigns
			// the field; the parameter's lowercase t keeps the two names apart.
			TServiceMes = tServiceMes;
		}

		public String getMesUserId() {
			return mesUserId;
		}

		public void setMesUserId(String mesUserId) {
			this.mesUserId = mesUserId;
		}

		public Integer getIsSend() {
			return isSend;
		}

		public void setIsSend(Integer isSend) {
			this.isSend = isSend;
		}

		public Integer getIsRead() {
			return isRead;
		}

		public void setIsRead(Integer isRead) {
			this.isRead = isRead;
		}

		public Integer getIsPopup() {
			return isPopup;
		}

		public void setIsPopup(Integer isPopup) {
			this.isPopup = isPopup;
		}

		public Integer getIsDelete() {
			return isDelete;
		}

		public void setIsDelete(Integer isDelete) {
			this.isDelete = isDelete;
		}

		public Timestamp getReadTime() {
			return readTime;
		}

		public void setReadTime(Timestamp readTime) {
			this.readTime = readTime;
		}

		/**
		 * A free-form string with no set of allowed values enforced here.
		 */
		public String getMesType() {
			return mesType;
		}

		public void setMesType(String mesType) {
			this.mesType = mesType;
		}
}

/*
 * Holds one delivery batch (装车单), used both as the online data object and as the mapping for the
 * offline table CX_PS_SHIP. Only the fields carrying @ColumnName are table columns; the rest, such
 * as the names and state texts, exist only in memory or in transfer. It travels between screens as
 * a Serializable Intent extra, and the signing screen updates orgName, signNameIf and status on it
 * before printing. Most numeric fields are Integer and stay null until set.
 */
package com.alterel.bussiness.cx.cxpsship.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 发货批次（在线接口的数据对象，也是离线表 CX_PS_SHIP 的映射类：带 @ColumnName 的字段即该表的列）。
 */
public class CxPsShip implements DataItem {

	/**
	 * Fixed so that instances serialized into Intent extras read back as the same class version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * shipId is the key of the offline table, while appShipId below is kept only in memory.
	 */
	@Id
	@ColumnName(columnName = "SHIP_ID")
	private String shipId;
	private String appShipId;//手机端生成的批次id
	@ColumnName(columnName = "SHIP_CODE")
	private String shipCode;
	@ColumnName(columnName = "SHIP_DATE")
	private String shipDate;
	/**
	 * Integer, so it is null until set; callers that unbox it must check for null first.
	 */
	@ColumnName(columnName = "ORGID")
	private Integer orgid;
	/**
	 * Has no column; the signing screen fills it from the logged-in user so it can be printed.
	 */
	private String orgName;
	@ColumnName(columnName = "STATUS")
	private Integer status;//0保存 1提交 9审核 -1退回
	/**
	 * Display text for status, not stored in the table.
	 */
	private String statusName;
	@ColumnName(columnName = "CURSTATE")
	private Integer curstate;//0空闲 1待出库 2待配送 3配送中 4返回途中 5暂停 6结束
	/**
	 * Display text for curstate, not stored.
	 */
	private String curStateName;
	@ColumnName(columnName = "CAR_ID")
	private Integer carId;
	private String carNumber;
	@ColumnName(columnName = "LINEID")
	private Integer lineId;
	private String lineName;
	@ColumnName(columnName = "CK_ID")
	private String ckId;
	private String ckName;
	@ColumnName(columnName = "DRIVER_USER_ID")
	private Integer driverId;
	private String driverName;
	private String userState;//司机状态
	private String userMobile;//司机电话
	@ColumnName(columnName = "PS_USER_ID1")
	private Integer psUserId1;
	private String psUserName1;
	private String psUser1UserState;
	@ColumnName(columnName = "PS_USER_ID2")
	private Integer psUserId2;
	private String psUserName2;
	private String psUser2UserState;
	private String deliverymans;//配送员
	@ColumnName(columnName = "PACKGES")
	private double packges;//装箱合计
	@ColumnName(columnName = "RSTSENDCOUNT")
	private Integer rstsendcount;//已配送站点数
	@ColumnName(columnName = "IF_SYNC")
	private Integer ifSync;//0未同步 1已同步
	/**
	 * In memory only; 1 marks the batch as being delivered offline.
	 */
	private Integer ifOfflineIng;//离线配送中 1是
	/**
	 * The only field with an initial value, so a new object counts as online unless set false.
	 */
	private boolean ifOnline = true;
	private String readerId;//RFID读写器
	/**
	 * Set to 1 by the signing screen after the signature upload succeeds; not a table column.
	 */
	private Integer signNameIf;//已签名 1是
	@ColumnName(columnName = "RETURN_REASON")
	private String returnReason;
	@ColumnName(columnName = "CREATE_USER_ID")
	private Integer createUserId;
	private String createUserName;
	@ColumnName(columnName = "CREATE_DATE")
	private String createDate;
	@ColumnName(columnName = "SUBMIT_USER_ID")
	private Integer submitUserId;
	@ColumnName(columnName = "SUBMIT_DATE")
	private String submitDate;
	@ColumnName(columnName = "CHECK_USER_ID")
	private Integer checkUserId;
	@ColumnName(columnName = "CHECK_DATE")
	private String checkDate;

	/**
	 * Leaves every field null, except ifOnline, which is true, and packges, which is 0.
	 */
	public CxPsShip() {
	}

	/** 轨迹中的发货批次 */
	public CxPsShip(String shipId, String appShipId, int curstate, String shipCode, String shipDate,
			String carNumber, int driverId, String driverName, String lineName, double packges,
			String curStateName, int rstsendcount, int carId, String userMobile) {
		// Fills only the fields the trail screen shows; the int arguments are boxed into the
		// Integer fields, and status, orgid and lineId stay null.
		this.shipId = shipId;
		this.appShipId = appShipId;
		this.curstate = curstate;
		this.shipCode = shipCode;
		this.shipDate = shipDate;
		this.carNumber = carNumber;
		this.driverId = driverId;
		this.driverName = driverName;
		this.lineName = lineName;
		this.packges = packges;
		this.curStateName = curStateName;
		this.rstsendcount = rstsendcount;
		this.carId = carId;
		this.userMobile = userMobile;
	}

	public String getShipId() {
		return shipId;
	}

	public void setShipId(String shipId) {
		this.shipId = shipId;
	}

	public String getAppShipId() {
		return appShipId;
	}

	public void setAppShipId(String appShipId) {
		this.appShipId = appShipId;
	}

	public String getShipCode() {
		return shipCode;
	}

	public void setShipCode(String shipCode) {
		this.shipCode = shipCode;
	}

	public String getShipDate() {
		return shipDate;
	}

	public void setShipDate(String shipDate) {
		this.shipDate = shipDate;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public Integer getCurstate() {
		return curstate;
	}

	public void setCurstate(Integer curstate) {
		this.curstate = curstate;
	}

	public String getCurStateName() {
		return curStateName;
	}

	public void setCurStateName(String curStateName) {
		this.curStateName = curStateName;
	}

	public Integer getCarId() {
		return carId;
	}

	public void setCarId(Integer carId) {
		this.carId = carId;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public Integer getLineId() {
		return lineId;
	}

	public void setLineId(Integer lineId) {
		this.lineId = lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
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

	public Integer getDriverId() {
		return driverId;
	}

	public void setDriverId(Integer driverId) {
		this.driverId = driverId;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public Integer getPsUserId1() {
		return psUserId1;
	}

	public void setPsUserId1(Integer psUserId1) {
		this.psUserId1 = psUserId1;
	}

	public String getPsUserName1() {
		return psUserName1;
	}

	public void setPsUserName1(String psUserName1) {
		this.psUserName1 = psUserName1;
	}

	public String getPsUser1UserState() {
		return psUser1UserState;
	}

	public void setPsUser1UserState(String psUser1UserState) {
		this.psUser1UserState = psUser1UserState;
	}

	public Integer getPsUserId2() {
		return psUserId2;
	}

	public void setPsUserId2(Integer psUserId2) {
		this.psUserId2 = psUserId2;
	}

	public String getPsUserName2() {
		return psUserName2;
	}

	public void setPsUserName2(String psUserName2) {
		this.psUserName2 = psUserName2;
	}

	public String getPsUser2UserState() {
		return psUser2UserState;
	}

	public void setPsUser2UserState(String psUser2UserState) {
		this.psUser2UserState = psUser2UserState;
	}

	public String getDeliverymans() {
		return deliverymans;
	}

	public void setDeliverymans(String deliverymans) {
		this.deliverymans = deliverymans;
	}

	/**
	 * Never null, because the field is a primitive.
	 */
	public double getPackges() {
		return packges;
	}

	public void setPackges(double packges) {
		this.packges = packges;
	}

	/**
	 * May return null, so compare it with equals or check for null before unboxing.
	 */
	public Integer getRstsendcount() {
		return rstsendcount;
	}

	public void setRstsendcount(Integer rstsendcount) {
		this.rstsendcount = rstsendcount;
	}

	public Integer getIfSync() {
		return ifSync;
	}

	public void setIfSync(Integer ifSync) {
		this.ifSync = ifSync;
	}

	public Integer getIfOfflineIng() {
		return ifOfflineIng;
	}

	public void setIfOfflineIng(Integer ifOfflineIng) {
		this.ifOfflineIng = ifOfflineIng;
	}

	/**
	 * Returns true unless setIfOnline(false) was called, because the field defaults to true.
	 */
	public boolean isIfOnline() {
		return ifOnline;
	}

	public void setIfOnline(boolean ifOnline) {
		this.ifOnline = ifOnline;
	}

	public String getReaderId() {
		return readerId;
	}

	public void setReaderId(String readerId) {
		this.readerId = readerId;
	}

	/**
	 * Returns null until setSignNameIf is called, so null means not yet signed.
	 */
	public Integer getSignNameIf() {
		return signNameIf;
	}

	public void setSignNameIf(Integer signNameIf) {
		this.signNameIf = signNameIf;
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

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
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
}

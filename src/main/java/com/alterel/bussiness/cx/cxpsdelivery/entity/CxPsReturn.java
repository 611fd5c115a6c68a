/*
 * Models a return document header: its code, date and status, the two stores it goes into, the
 * line, vehicle and driver, and the users and dates for the create, submit and check stages. Dates
 * are kept as Strings. Each person or place appears both as an Integer id and as separate name
 * text, and this class never keeps the two in step. A pair of parallel static arrays links status
 * filter codes to their display labels. The class extends BaseObject and adds only plain accessors
 * and one positional constructor.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CxPsReturn extends BaseObject implements DataItem
{
	private static final long serialVersionUID = 1L;
	/**
	 * Parallel to RETURN_STATUES_STR: the code at index i is shown with the label at the same
	 * index, so both arrays must keep six entries in the same order. For example, a status of 1
	 * matches "1" at index 3 and takes the label at index 3. The codes are Strings while the
	 * status field is an Integer, so a match needs the number turned into text. The empty code at
	 * index 0 matches no status and pairs with the "all" label.
	 */
	public static final String[] RETURN_STATUES = {"","-9","0","1","9","-1"};
	/**
	 * Adding or removing a label here without the matching code at the same position shifts every
	 * later pairing.
	 */
	public static final String[] RETURN_STATUES_STR = {"全部","未完成","未提交","已提交","已审核","退回"};

	private Integer returnId;
	private Integer orgid;
	private String returnCode;//单据号
	private String returnDate;//退货日期
	/**
	 * An Integer, not one of the String codes above. statusName holds the text shown for it and is
	 * set separately, never derived here.
	 */
	private Integer status;//状态
	private Integer ckInSYId;//入商鱼库Id
	private String ckInSYName;//入商鱼库
	private Integer ckInHSId;//入活水库Id
	private String ckInHSName;//入活水库
	private Integer lineid;//线路Id
	private String linename;//线路
	private Integer carId;//车辆Id
	private String carnumber;//车辆
	private Integer driverUserId;//司机
	private String remark;//备注
	private String returnReason;//说明
	
	/**
	 * Each of the three stages records a user id and a date string. The matching user-name and
	 * date-text fields further down are display copies that this class never fills from these.
	 */
	private Integer createUserId;//创建人Id
	private String createDate;//创建日期
	private Integer submitUserId;//提交人Id
	private String submitDate;//提交日期
	private Integer checkUserId;//审核人Id
	private String checkDate;//审核日期
	
	private String allLabels;//商品汇总
	
	/**
	 * shipCode and shipId are set independently; neither setter updates the other.
	 */
	private String shipCode;//运单编号
	private Integer shipId;//运单Id
	
	//非数据库字段
	private String driverUserName;
	private String createUserName;
	private String submitUserName;
	private String checkUserName;
	private String statusName;
	private String createDateStr;
	private String submitDateStr;
	private String checkDateStr;
	
	private String orgName;//商家名称
	/**
	 * An Integer flag rather than a boolean, so it reads null until it is set.
	 */
	private Integer signNameIf;//是否需要回单签字
	private String signImagePath;//签收图片路径
	private Integer readerId;//补货员工Id
	
	public Integer getCarId()
	{
		return carId;
	}

	public void setCarId(Integer carId)
	{
		this.carId = carId;
	}

	public String getCarnumber()
	{
		return carnumber;
	}

	public void setCarnumber(String carnumber)
	{
		this.carnumber = carnumber;
	}

	public Integer getLineid()
	{
		return lineid;
	}

	public void setLineid(Integer lineid)
	{
		this.lineid = lineid;
	}

	public String getLinename()
	{
		return linename;
	}

	public void setLinename(String linename)
	{
		this.linename = linename;
	}

	public String getDriverUserName() {
		return driverUserName;
	}

	public void setDriverUserName(String driverUserName) {
		this.driverUserName = driverUserName;
	}

	public Integer getShipId() {
		return shipId;
	}

	public void setShipId(Integer shipId) {
		this.shipId = shipId;
	}

	public String getShipCode() {
		return shipCode;
	}

	public void setShipCode(String shipCode) {
		this.shipCode = shipCode;
	}

	public Integer getCkInSYId() {
		return ckInSYId;
	}

	public void setCkInSYId(Integer ckInSYId) {
		this.ckInSYId = ckInSYId;
	}

	public String getCkInSYName() {
		return ckInSYName;
	}

	public void setCkInSYName(String ckInSYName) {
		this.ckInSYName = ckInSYName;
	}

	public Integer getCkInHSId() {
		return ckInHSId;
	}

	public void setCkInHSId(Integer ckInHSId) {
		this.ckInHSId = ckInHSId;
	}

	public String getCkInHSName() {
		return ckInHSName;
	}

	public void setCkInHSName(String ckInHSName) {
		this.ckInHSName = ckInHSName;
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

	public CxPsReturn() {}
	
	/**
	 * Fills thirteen header fields by position. orgid, remark, returnReason, allLabels, the ship
	 * fields, all audit fields and every display field stay null. The argument order places
	 * driverUserId before lineid, which differs from the field order, so positional calls must
	 * follow the signature rather than the declarations.
	 */
	public CxPsReturn(Integer returnId, String returnCode, String returnDate,
			Integer status, Integer ckInSYId, String ckInSYName,
			Integer ckInHSId, String ckInHSName, Integer driverUserId,
			Integer lineid, String linename, Integer carId, String carnumber) {
		super();
		this.returnId = returnId;
		this.returnCode = returnCode;
		this.returnDate = returnDate;
		this.status = status;
		this.ckInSYId = ckInSYId;
		this.ckInSYName = ckInSYName;
		this.ckInHSId = ckInHSId;
		this.ckInHSName = ckInHSName;
		this.driverUserId = driverUserId;
		this.lineid = lineid;
		this.linename = linename;
		this.carId = carId;
		this.carnumber = carnumber;
	}



	public Integer getReturnId() {
		return returnId;
	}

	public void setReturnId(Integer returnId) {
		this.returnId = returnId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public Integer getDriverUserId() {
		return driverUserId;
	}

	public void setDriverUserId(Integer driverUserId) {
		this.driverUserId = driverUserId;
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

	public String getAllLabels() {
		return allLabels;
	}

	public void setAllLabels(String allLabels) {
		this.allLabels = allLabels;
	}

	public String getOrgName()
	{
		return orgName;
	}

	public void setOrgName(String orgName)
	{
		this.orgName = orgName;
	}

	public Integer getSignNameIf() 
	{
		return signNameIf;
	}

	public void setSignNameIf(Integer signNameIf) 
	{
		this.signNameIf = signNameIf;
	}

	public String getSignImagePath() 
	{
		return signImagePath;
	}

	public void setSignImagePath(String signImagePath) 
	{
		this.signImagePath = signImagePath;
	}

	public Integer getReaderId() {
		return readerId;
	}

	public void setReaderId(Integer readerId) {
		this.readerId = readerId;
	}
}

/*
 * Holds one scan record for a label: which label and product were scanned, when, by whom, where,
 * under which business step, and which delivery, ship or return document it is tied to. The static
 * string constants give the codes that scanBussinessType takes, from "0" for entry prompted by an
 * order through "5" for an empty vehicle coming back. Instances are filled either through the
 * constructors or field by field through the setters. LabelService names this class as the result
 * type of its label queries, and LabelUtil reads labelCode and scanBussinessType from lists of
 * them to sort scanned codes into groups.
 */
package com.alterel.bussiness.basemanage.label.entity;

import com.alterel.framework.entity.DataItem;

/**
 * Scan Type表：
            0-----------用户根据前台订单提示输入！
		1-----------用户装车！
			2-----------用户派送！
			3-----------客户签收！
			4-----------返厂入库！
			5-----------空车返回！
 */
public class LabelBussinessInfo implements DataItem{

	//0-----------用户根据前台订单提示输入！
	public static String SCAN_TYPE_INIT="0";
	//1-----------用户装车！
	public static String SCAN_TYPE_SHIP="1";
	//2-----------用户派送！
	public static String SCAN_TYPE_PS="2";
	//3-----------客户签收！
	public static String SCAN_TYPE_HS="3";
	//4-----------返厂入库！
	public static String SCAN_TYPE_RETURN_IN_CK="4";
	//5-----------空车返回！
	public static String SCAN_TYPE_RETURN_IN_CAR="5";
	
	//标签商务信息表ID
	private String labelBusssinessId;
	//标签ID
	private String labelId; 
	//商品ID
	private Integer hpId; 
	//扫码日期
	private String scanDate; 
	//扫码业务类型
	private String scanBussinessType;
	//扫码人ID
	private Integer scanUserId; 
	//经度坐标
	private Double longitude; 
	//纬度坐标
	private Double latitude;
	//机构ID
	private Integer orgId;
	//批次号
	private String batchNo;
	//标签状态
	private String isValid;
	//无效原因
	private String invalidDesc;
	//备注
	private String remark;
	//关联ps_id业务表
	private Integer psId;
	//绑定出库单id
	private Integer shipId;
	//绑定入库单id
	private Integer returnId;
 
	//标签详情ID
	private Integer detailId;
	//标签标号
	private String labelCode;

	/**
	 * Leaves every field null so the object can be filled through setters alone.
	 */
	public LabelBussinessInfo() {
	}
	
	/**
	 * Sets only the label, product and organization; scan details, status and document links stay
	 * null.
	 */
	public LabelBussinessInfo(String labelId, Integer hpId, Integer orgId) {
		this.labelId = labelId;
		this.hpId = hpId;
		this.orgId = orgId;
	}

	/**
	 * Sets every scan, status and document field, but labelBusssinessId, detailId and labelCode
	 * are not parameters and stay null until their setters are called.
	 */
	public LabelBussinessInfo(String labelId, Integer hpId, String scanDate,
			String scanBussinessType, Integer scanUserId, Double longitude,
			Double latitude, Integer orgId,String batchNo,String isValid, String invalidDesc, String remark, 
			Integer psId,Integer shipId,Integer returnId) {
		super();
		this.labelId = labelId;
		this.hpId = hpId;
		this.scanDate = scanDate;
		this.scanBussinessType = scanBussinessType;
		this.scanUserId = scanUserId;
		this.longitude = longitude;
		this.latitude = latitude;
		this.orgId = orgId;
		this.batchNo = batchNo;
		this.isValid = isValid;
		this.invalidDesc = invalidDesc;
		this.remark = remark;
		this.psId = psId;
		this.shipId = shipId;
		this.returnId = returnId;
	}

	public String getLabelBusssinessId() {
		return labelBusssinessId;
	}

	public void setLabelBusssinessId(String labelBusssinessId) {
		this.labelBusssinessId = labelBusssinessId;
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public Integer getHpId() {
		return hpId;
	}

	public void setHpId(Integer hpId) {
		this.hpId = hpId;
	}

	public String getScanDate() {
		return scanDate;
	}

	public void setScanDate(String scanDate) {
		this.scanDate = scanDate;
	}

	/**
	 * LabelUtil compares this value with the SCAN_TYPE constants using equals, so a matching
	 * record lands in a named group only for "1" to "5"; any other non-null value falls into the
	 * other-type group.
	 */
	public String getScanBussinessType() {
		return scanBussinessType;
	}

	public void setScanBussinessType(String scanBussinessType) {
		this.scanBussinessType = scanBussinessType;
	}

	public Integer getScanUserId() {
		return scanUserId;
	}

	public void setScanUserId(Integer scanUserId) {
		this.scanUserId = scanUserId;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public String getInvalidDesc() {
		return invalidDesc;
	}

	public void setInvalidDesc(String invalidDesc) {
		this.invalidDesc = invalidDesc;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getPsId() {
		return psId;
	}

	public void setPsId(Integer psId) {
		this.psId = psId;
	}

	public Integer getShipId() {
		return shipId;
	}

	public void setShipId(Integer shipId) {
		this.shipId = shipId;
	}

	public Integer getReturnId() {
		return returnId;
	}

	public void setReturnId(Integer returnId) {
		this.returnId = returnId;
	}

	public Integer getDetailId() {
		return detailId;
	}

	public void setDetailId(Integer detailId) {
		this.detailId = detailId;
	}

	/**
	 * The code LabelUtil matches against scanned codes; several records may share one code, one
	 * per scan step.
	 */
	public String getLabelCode() {
		return labelCode;
	}

	public void setLabelCode(String labelCode) {
		this.labelCode = labelCode;
	}

}

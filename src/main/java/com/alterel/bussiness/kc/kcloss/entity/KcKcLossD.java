/*
 * Holds one detail line of a loss record: quantities and costs as doubles, links to the header, ck
 * and hp as String ids, and copies of header and item fields for display. No logic lives here;
 * quantities and amounts are stored exactly as given. KcLossService sends an instance under the
 * prefix "kcKcLossD", adding its ckId, hpId and lossId as separate nested keys, and names this
 * class as the result type of the detail list and content requests.
 */
package com.alterel.bussiness.kc.kcloss.entity;

import com.alterel.framework.entity.DataItem;

public class KcKcLossD implements DataItem
{
	private static final long serialVersionUID = 1L;
	private Integer lossdId;
	private Integer orgid;
	/**
	 * These are primitives, so an unset value reads as 0.0 rather than null; nothing here computes
	 * jeCost from slQua and djCost, for example 3 × 2.5 is not turned into 7.5 by this class.
	 */
	private double slQua;
	private double djCost;
	private double jeCost;
	private String remark;
	
	/**
	 * Sent by the service as kcKcLossD.kcBaseCk.ckId, next to hpId as kcKcLossD.kcBaseHp.hpId.
	 */
	private String ckName;
	private String ckId;
	/**
	 * A String here while KcKcLoss.lossId is an Integer, so moving an id between the two needs a
	 * conversion; it is sent as kcKcLossD.kcKcLoss.lossId.
	 */
	private String lossId;
	
	/**
	 * Package figures are doubles too and default to 0.0 when never set.
	 */
	private double slPackage;
	
	private double packageNum; //包装数量
	private String packageUnit;  //包装单位
	
	/**
	 * Copies of the header's code, status and date held as plain values; changing the header
	 * object does not update them.
	 */
	private String lossCode;
	private String statusName;
	private String lossDate;
	private Integer status;
	private String hpId;
	
	private String hpCode;
	private String hpName;
	private String ggType;
	private String unit;
	
	
	public double getSlPackage() {
		return slPackage;
	}
	public void setSlPackage(double slPackage) {
		this.slPackage = slPackage;
	}
	public double getPackageNum() {
		return packageNum;
	}
	public void setPackageNum(double packageNum) {
		this.packageNum = packageNum;
	}
	public String getPackageUnit() {
		return packageUnit;
	}
	public void setPackageUnit(String packageUnit) {
		this.packageUnit = packageUnit;
	}
	public String getLossCode() {
		return lossCode;
	}
	public void setLossCode(String lossCode) {
		this.lossCode = lossCode;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getLossDate() {
		return lossDate;
	}
	public void setLossDate(String lossDate) {
		this.lossDate = lossDate;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getHpId() {
		return hpId;
	}
	public void setHpId(String hpId) {
		this.hpId = hpId;
	}
	public String getHpCode() {
		return hpCode;
	}
	public void setHpCode(String hpCode) {
		this.hpCode = hpCode;
	}
	public String getHpName() {
		return hpName;
	}
	public void setHpName(String hpName) {
		this.hpName = hpName;
	}
	public String getGgType() {
		return ggType;
	}
	public void setGgType(String ggType) {
		this.ggType = ggType;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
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
	public String getLossId() {
		return lossId;
	}
	public void setLossId(String lossId) {
		this.lossId = lossId;
	}
	// Constructors
	public KcKcLossD()
	{
	}
	
	/**
	 * Leaves remark, all link ids and display fields null; the doubles come only from the
	 * arguments.
	 */
	public KcKcLossD(Integer orgid, double slQua,
			double djCost, double jeCost)
	{
		this.orgid = orgid;
		this.slQua = slQua;
		this.djCost = djCost;
		this.jeCost = jeCost;
	}
	
	/**
	 * Same as the four-argument constructor, plus remark.
	 */
	public KcKcLossD(Integer orgid, double slQua,
			double djCost, double jeCost, String remark)
	{
		this.orgid = orgid;
		this.slQua = slQua;
		this.djCost = djCost;
		this.jeCost = jeCost;
		this.remark = remark;
	}
	
	// Property accessors
	public Integer getLossdId()
	{
		return this.lossdId;
	}
	
	public void setLossdId(Integer lossdId)
	{
		this.lossdId = lossdId;
	}
	
	
	public Integer getOrgid()
	{
		return this.orgid;
	}
	
	public void setOrgid(Integer orgid)
	{
		this.orgid = orgid;
	}
	
	public double getSlQua()
	{
		return this.slQua;
	}
	
	public void setSlQua(double slQua)
	{
		this.slQua = slQua;
	}
	
	public double getDjCost()
	{
		return this.djCost;
	}
	
	public void setDjCost(double djCost)
	{
		this.djCost = djCost;
	}
	
	public double getJeCost()
	{
		return this.jeCost;
	}
	
	public void setJeCost(double jeCost)
	{
		this.jeCost = jeCost;
	}
	
	public String getRemark()
	{
		return this.remark;
	}
	
	public void setRemark(String remark)
	{
		this.remark = remark;
	}
}

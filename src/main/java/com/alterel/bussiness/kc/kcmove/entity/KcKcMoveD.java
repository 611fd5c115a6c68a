/*
 * Holds one line of a transfer order: the goods it moves, the outgoing and incoming warehouses,
 * and quantity, price and amount figures. KcMoveService names this class as the result type of
 * both its detail list request and its per-order content request. A line points to its order
 * through a String moveId and repeats order values such as moveCode, moveDate and statusName. The
 * numeric figures are primitive doubles, so an unset figure reads as 0.0 rather than null.
 */
package com.alterel.bussiness.kc.kcmove.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 调拨详情实体
 * 
 */
public class KcKcMoveD implements DataItem {

	@Id
	private Integer movedId;
	//单位Id
	private Integer orgid;
	//基础档案Id
	private String hpId;
	//调拨单Id
	private String moveId;
	//调出仓库Id
	private String ckId;
	//调出仓库名称
	private String ckName;
	//调入仓库Id
	private String ckIdIn;
	//调入仓库名称
	private String ckNameIn;
	//单据状态
	private Integer status;
	//备注
	private String remark;
	
	/**
	 * hpCode, hpName, ggType and unit are plain strings kept beside hpId. No constructor sets
	 * them, so only the setters fill them.
	 */
	private String hpCode;
	private String hpName;
	private String ggType;
	private String unit;
	//日期
	private String moveDate;
	/**
	 * These repeat values from the header on each line. Nothing here reads them from a KcKcMove,
	 * so they hold only what the setters store.
	 */
	private String statusName;
	private String moveCode;
	
	//库存数量
	private double slQua;
	//单价
	private double djCost;
	//金额
	private double jeCost;
	//给排数
	private double slPackage;
	//包装数量 
	private double packageNum;
	//包装单位
	private String packageUnit;
	//条形码
	private String barcode;
	
	/**
	 * Unlike the double figures above, these are Strings, so they must be parsed before any
	 * arithmetic. When unset they are null, not 0.
	 */
	private String slZc;
	private String slSy;
	
	/**
	 * 无参构造函数
	 */
	public KcKcMoveD() {
		super();
	}

	/**
	 * 有参构造函数
	 * @param orgid
	 * @param slQua
	 * @param djCost
	 * @param jeCost
	 */
	public KcKcMoveD(Integer orgid,double slQua, double djCost, double jeCost) {
		super();
		// Stores quantity, unit price and amount exactly as passed. For example, 3, 2.5 and 7.5
		// are kept as given, and nothing checks that amount equals quantity times price.
		this.orgid=orgid;
		this.slQua=slQua;
		this.djCost=djCost;
		this.jeCost=jeCost;
	}

	public KcKcMoveD(Integer orgid, double slQua, double djCost,
			double jeCost, String remark) {
		super();
		// Same as the four-argument constructor plus remark. Every other reference field, movedId
		// included, stays null, and the remaining doubles stay 0.0.
		this.orgid = orgid;
		this.slQua = slQua;
		this.djCost = djCost;
		this.jeCost = jeCost;
		this.remark = remark;
	}

	public String getMoveId() {
		return moveId;
	}

	public void setMoveId(String moveId) {
		this.moveId = moveId;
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

	public String getCkIdIn() {
		return ckIdIn;
	}

	public void setCkIdIn(String ckIdIn) {
		this.ckIdIn = ckIdIn;
	}

	public String getCkNameIn() {
		return ckNameIn;
	}

	public void setCkNameIn(String ckNameIn) {
		this.ckNameIn = ckNameIn;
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

	public String getMoveDate() {
		return moveDate;
	}

	public void setMoveDate(String moveDate) {
		this.moveDate = moveDate;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getMoveCode() {
		return moveCode;
	}

	public void setMoveCode(String moveCode) {
		this.moveCode = moveCode;
	}

	public Integer getMovedId() {
		return movedId;
	}

	public void setMovedId(Integer movedId) {
		this.movedId = movedId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public double getSlQua() {
		return slQua;
	}

	public void setSlQua(double slQua) {
		this.slQua = slQua;
	}

	public double getDjCost() {
		return djCost;
	}

	public void setDjCost(double djCost) {
		this.djCost = djCost;
	}

	public double getJeCost() {
		return jeCost;
	}

	public void setJeCost(double jeCost) {
		this.jeCost = jeCost;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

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

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getSlZc() {
		return slZc;
	}

	public void setSlZc(String slZc) {
		this.slZc = slZc;
	}

	public String getSlSy() {
		return slSy;
	}

	public void setSlSy(String slSy) {
		this.slSy = slSy;
	}
}

/*
 * Holds one detail row of a stock count as a plain bean. KcPdSeriviceImpl names it as the result
 * class for detail-content and delete requests, and reads its ckId, mid, hpId, did, slPd and slZm
 * when it builds a submit request. Quantities and costs are primitive doubles, so a row that never
 * had them set reports 0.0 rather than null. did and orgid are Integer and may be null. Getters
 * and setters copy values straight through, with no checks or derived fields.
 */
package com.alterel.bussiness.kc.kcpd.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class KcPdD extends BaseObject implements DataItem {
	
	private String barcode;//条码
	/**
	 * slPackage, packageNum and packageUnit describe the larger package form of the item, and
	 * nothing in this class converts between package counts and unit quantities.
	 */
	private double slPackage;//装量
	private double packageNum;//大包装数量
	private String packageUnit;//大包装单位
	@Id
	private Integer did;
	private Integer orgid;
	/**
	 * submitAddKcPd sends slZm and slPd through string concatenation, so a value of 12 goes out as
	 * "12.0" and an unset value as "0.0".
	 */
	private double slZm;
	private double slPd;
	private double slQua;
	private double djCost;
	private double jeCost;
	private String remark;
	/**
	 * mid is the same value getKcPDetailList uses to fetch rows; submitAddKcPd maps a null mid to
	 * an empty string so the row still contributes a value.
	 */
	private String mid;
	private String ckId;
	private String ckAllName;
	private String hpId;
	private String hpName;
	private String hpCode;
	private String ggType;
	private String unit;
	private String pdStatus;
	private String ykStatus;
	private String keyWord;
	
	
	
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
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
	public Integer getDid() {
		return did;
	}
	public void setDid(Integer did) {
		this.did = did;
	}
	public Integer getOrgid() {
		return orgid;
	}
	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	public double getSlZm() {
		return slZm;
	}
	public void setSlZm(double slZm) {
		this.slZm = slZm;
	}
	public double getSlPd() {
		return slPd;
	}
	public void setSlPd(double slPd) {
		this.slPd = slPd;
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
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getCkId() {
		return ckId;
	}
	public void setCkId(String ckId) {
		this.ckId = ckId;
	}
	public String getCkAllName() {
		return ckAllName;
	}
	public void setCkAllName(String ckAllName) {
		this.ckAllName = ckAllName;
	}
	public String getHpId() {
		return hpId;
	}
	public void setHpId(String hpId) {
		this.hpId = hpId;
	}
	public String getHpName() {
		return hpName;
	}
	public void setHpName(String hpName) {
		this.hpName = hpName;
	}
	public String getHpCode() {
		return hpCode;
	}
	public void setHpCode(String hpCode) {
		this.hpCode = hpCode;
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
	public String getPdStatus() {
		return pdStatus;
	}
	public void setPdStatus(String pdStatus) {
		this.pdStatus = pdStatus;
	}
	public String getYkStatus() {
		return ykStatus;
	}
	public void setYkStatus(String ykStatus) {
		this.ykStatus = ykStatus;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	

}

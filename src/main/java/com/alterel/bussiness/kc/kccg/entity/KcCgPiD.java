/*
 * Plain mutable record implementing DataItem: each member is a private field whose getter and
 * setter read or write it directly, with no validation, conversion or derived values. It carries
 * quantities and money as primitive doubles, descriptive strings, two Integer fields, and
 * references to a KcCgOrderD, a CkInfo, a KcCgPi and a KcBaseHp.
 */
package com.alterel.bussiness.kc.kccg.entity;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class KcCgPiD implements DataItem{
	private String barcode;
	
	private String wldwName;
	
	private String picode;
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

	public String getPicode() {
		return picode;
	}

	public void setPicode(String picode) {
		this.picode = picode;
	}

	public String getPidate() {
		return pidate;
	}

	public void setPidate(String pidate) {
		this.pidate = pidate;
	}

	/**
	 * Held as a String, so this class does no date parsing or format check.
	 */
	private String pidate;

	public Integer getPidid() {
		return pidid;
	}

	public void setPidid(Integer pidid) {
		this.pidid = pidid;
	}

	@Id
	private Integer pidid;

	public KcCgOrderD getKcCgOrderD() {
		return kcCgOrderD;
	}

	public void setKcCgOrderD(KcCgOrderD kcCgOrderD) {
		this.kcCgOrderD = kcCgOrderD;
	}

	/**
	 * Named for kcBaseCk but typed as CkInfo, so these accessors take and return a CkInfo.
	 */
	public CkInfo getKcBaseCk() {
		return kcBaseCk;
	}

	public void setKcBaseCk(CkInfo kcBaseCk) {
		this.kcBaseCk = kcBaseCk;
	}

	public KcCgPi getKcCgPi() {
		return kcCgPi;
	}

	public void setKcCgPi(KcCgPi kcCgPi) {
		this.kcCgPi = kcCgPi;
	}

	public KcBaseHp getKcBaseHp() {
		return kcBaseHp;
	}

	public void setKcBaseHp(KcBaseHp kcBaseHp) {
		this.kcBaseHp = kcBaseHp;
	}

	private KcCgOrderD kcCgOrderD;
	
	private CkInfo kcBaseCk;
	
	private KcCgPi kcCgPi;
	
	private KcBaseHp kcBaseHp;
	
	private Integer orgid;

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

	public double getDjPrice() {
		return djPrice;
	}

	public void setDjPrice(double djPrice) {
		this.djPrice = djPrice;
	}

	public double getDisPer() {
		return disPer;
	}

	public void setDisPer(double disPer) {
		this.disPer = disPer;
	}

	public double getJeMoney() {
		return jeMoney;
	}

	public void setJeMoney(double jeMoney) {
		this.jeMoney = jeMoney;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getSlTh() {
		return slTh;
	}

	public void setSlTh(double slTh) {
		this.slTh = slTh;
	}

	/**
	 * Unset doubles read as 0.0 rather than null, so a zero here cannot be told apart from a value
	 * that was never set.
	 */
	private double slQua;
	
	private double djPrice;
	
	private double disPer;
	
	/**
	 * jeMoney is stored as given; nothing here derives it from slQua, djPrice or disPer, so
	 * callers must keep it consistent with them.
	 */
	private double jeMoney;
	
	private String remark;
	
	private double slTh;
	
	private String pocode;
	public String getPocode() {
		return pocode;
	}

	public void setPocode(String pocode) {
		this.pocode = pocode;
	}

	public String getPiid() {
		return piid;
	}

	public void setPiid(String piid) {
		this.piid = piid;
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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getGgType() {
		return ggType;
	}

	public void setGgType(String ggType) {
		this.ggType = ggType;
	}

	/**
	 * These ids and names sit beside the kcBaseCk and kcBaseHp references; setting either side
	 * leaves the other unchanged.
	 */
	private String piid ;
	private String ckId;
	private String ckName;
	private String hpId ;
	private String hpName ;
	private String unit ;
	private String ggType ;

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

	public double getSlPackage() {
		return slPackage;
	}

	public void setSlPackage(double slPackage) {
		this.slPackage = slPackage;
	}

	/**
	 * packageNum and slPackage default to 0.0 and packageUnit to null; this class enforces no
	 * relation to slQua or unit.
	 */
	private double packageNum;
	private String packageUnit ;
	private double slPackage ;

}

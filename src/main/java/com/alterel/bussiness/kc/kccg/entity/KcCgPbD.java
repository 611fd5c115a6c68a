/*
 * Holds one detail line as a mutable bean implementing DataItem, keyed by pbdid, with accessors
 * that only read and write fields. The line names its parent twice: as a KcCgPb object and as the
 * String pbid, pbcode and pbdate values. It names a line from another document through the Integer
 * pidid and String picode. Warehouse and item are likewise held as CkInfo and KcBaseHp objects
 * beside copied strings. Quantities, prices and amounts are independent doubles with no
 * calculation here.
 */
package com.alterel.bussiness.kc.kccg.entity;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 
 * 采购配比明细
 * 
 * @ClassName:KcCgPbD
 * 
 */
public class KcCgPbD implements DataItem {
	@Id
	private Integer pbdid;

	/**
	 * pidid is an Integer while pbid is a String; the two identifier styles differ, and callers
	 * must convert when matching.
	 */
	private Integer pidid;// 采购单明细ID
	private Integer orgid; // 所属机构
	private CkInfo kcBaseCk; // 仓库明细
	private String pbcode; // 配比编号
	private String pbdate; // 配比日期
	private String ckName; // 仓库名称
	private String ckId; // 仓库ID
	/**
	 * pbid is not tied to kcCgPb; setting the object leaves this string unchanged.
	 */
	private String pbid;	// 采购配比ID
	private String picode; // 进货编号
	private String hpId;// 物品编号
	private String hpName; // 物品名称
	private String unit;// 单位
	private String wldwName;// 物料单位
	private String ggType;// 规格

	private double packageNum; // 包装数量
	private String packageUnit; // 包装单位
	/**
	 * slPackage and packageNum are separate doubles despite the shared label; neither updates the
	 * other.
	 */
	private double slPackage; // 包装数量
	private double slQua; // 采购数量
	private double djPrice; // 单价
	private double disPer; // 折扣
	/**
	 * jeMoney is not derived: setting slQua to 4 and djPrice to 3 on a new line leaves jeMoney at
	 * 0.0 until setJeMoney is called.
	 */
	private double jeMoney; // 金额
	/**
	 * djCost and jeCost are likewise stored as given; jeCost is not computed from djCost and
	 * slQua.
	 */
	private double djCost; // 费用单价
	private double jeCost; // 费用金额

	private String remark; // 备注
	private String barcode; // 条形码

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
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

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

	public String getPbcode() {
		return pbcode;
	}

	public void setPbcode(String pbcode) {
		this.pbcode = pbcode;
	}

	public String getPbdate() {
		return pbdate;
	}

	public void setPbdate(String pbdate) {
		this.pbdate = pbdate;
	}

	public Integer getPbdid() {
		return pbdid;
	}

	public void setPbdid(Integer pbdid) {
		this.pbdid = pbdid;
	}

	public CkInfo getKcBaseCk() {
		return kcBaseCk;
	}

	public void setKcBaseCk(CkInfo kcBaseCk) {
		this.kcBaseCk = kcBaseCk;
	}

	/**
	 * Reads kcCgPb, which is declared below its accessors; Java field scope covers the whole
	 * class, so this acts like any other getter and returns the stored reference, not a copy.
	 */
	public KcCgPb getKcCgPb() {
		return kcCgPb;
	}

	public void setKcCgPb(KcCgPb kcCgPb) {
		this.kcCgPb = kcCgPb;
	}

	private KcCgPb kcCgPb; // 采购配比

	/**
	 * kcBaseHp is independent of the hpId, hpName, unit and ggType strings; replacing it does not
	 * refresh them.
	 */
	private KcBaseHp kcBaseHp; // 收费物品明细

	public KcBaseHp getKcBaseHp() {
		return kcBaseHp;
	}

	public void setKcBaseHp(KcBaseHp kcBaseHp) {
		this.kcBaseHp = kcBaseHp;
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

	public Integer getPidid() {
		return pidid;
	}

	public void setPidid(Integer pidid) {
		this.pidid = pidid;
	}

	public String getPicode() {
		return picode;
	}

	public void setPicode(String picode) {
		this.picode = picode;
	}

	public String getPbid() {
		return pbid;
	}

	public void setPbid(String pbid) {
		this.pbid = pbid;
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

	public String getHpId() {
		return hpId;
	}

	public void setHpId(String hpId) {
		this.hpId = hpId;
	}

	public String getGgType() {
		return ggType;
	}

	public void setGgType(String ggType) {
		this.ggType = ggType;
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

	public double getSlPackage() {
		return slPackage;
	}

	public void setSlPackage(double slPackage) {
		this.slPackage = slPackage;
	}
}

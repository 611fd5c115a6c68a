/*
 * Holds one order line as a mutable bean implementing DataItem, keyed by podid, whose accessors
 * only read and write fields. The line points to its header in two ways: as a KcCgOrder object and
 * as the String values poid, pocode and podate. It points to an item as a KcBaseHp object plus
 * copied strings such as hpId and hpName. None of these are synchronised here. Quantities, price,
 * discount and amount are separate doubles with no arithmetic between them.
 */
package com.alterel.bussiness.kc.kccg.entity;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 采购订单详情
 * 
 * @ClassName: KcCgOrderD
 * 
 */
public class KcCgOrderD implements DataItem {
	@Id
	private Integer podid;

	private KcCgOrder kcCgOrder; // 采购订单
	private Integer orgid; // 所属机构

	private KcBaseHp kcBaseHp; // 货品明细

	private double slPo; // 采购数量(即订单数量)
	private double djPo; // 单价
	private double disPer; // 折扣
	/**
	 * jePo is stored, not computed: on a new object, setting slPo to 10 and djPo to 2.5 leaves
	 * jePo at 0.0 until setJePo is called.
	 */
	private double jePo; // 金额
	private double slRk; // 验收数量

	/**
	 * poid here is a String while KcCgOrder.poid is an Integer, so relating a line to its header
	 * requires a conversion by the caller; it is also independent of the kcCgOrder field.
	 */
	private String poid; // 采购订单ID
	private String pocode; // 采购编号
	private String podate; // 采购日期
	private String remark; // 备注
	private String hpId;// 物品编号
	private String hpName; // 物品名称
	private String unit;// 单位
	private String ggType;// 规格
	private String wldwName;// 物料单位

	/**
	 * packageNum and slPackage are distinct doubles despite sharing a label; writing one never
	 * changes the other.
	 */
	private double packageNum; // 包装数量
	private String packageUnit; // 包装单位
	private double slPackage; // 包装数量
	private String barcode; // 条形码

	public String getPocode() {
		return pocode;
	}

	public void setPocode(String pocode) {
		this.pocode = pocode;
	}

	public String getPodate() {
		return podate;
	}

	public void setPodate(String podate) {
		this.podate = podate;
	}

	public Integer getPodid() {
		return podid;
	}

	public void setPodid(Integer podid) {
		this.podid = podid;
	}

	public KcCgOrder getKcCgOrder() {
		return kcCgOrder;
	}

	public void setKcCgOrder(KcCgOrder kcCgOrder) {
		this.kcCgOrder = kcCgOrder;
	}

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

	public double getSlPo() {
		return slPo;
	}

	public void setSlPo(double slPo) {
		this.slPo = slPo;
	}

	public double getDjPo() {
		return djPo;
	}

	public void setDjPo(double djPo) {
		this.djPo = djPo;
	}

	public double getDisPer() {
		return disPer;
	}

	public void setDisPer(double disPer) {
		this.disPer = disPer;
	}

	public double getJePo() {
		return jePo;
	}

	public void setJePo(double jePo) {
		this.jePo = jePo;
	}

	public double getSlRk() {
		return slRk;
	}

	public void setSlRk(double slRk) {
		this.slRk = slRk;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPoid() {
		return poid;
	}

	public void setPoid(String poid) {
		this.poid = poid;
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

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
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

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

}

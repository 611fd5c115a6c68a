/*
 * Holds one detail row: the item, warehouse and wldw party it refers to, and its quantity,
 * returned quantity, package conversion, price, discount, cost and billed amounts. It also holds
 * identifiers and values that appear on the sale and order records, namely sscode, ssdate, orgid,
 * ssid, socode and sodid. Every accessor is a plain get or set with no validation or calculation.
 * Numeric quantities and money are primitive doubles that read 0.0 until set, and ids, codes and
 * names stay null.
 */
package com.alterel.bussiness.kc.kcSale.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class KcSaleSaleDInfo implements DataItem {
	@Id
	private Integer ssdid;		//主键id
	private String ssid;		//销售表id
	private String wldwId;		//供应商id
	private String wldwName;	//供应商名
	private String ckId;		//仓库id
	private String ckName;		//仓库名
	private String hpCode;		//物料编码
	private String hpName;		//物料名
	/**
	 * The quantity and money fields are doubles that read 0.0 until set, so an unset slTh looks
	 * the same as no returns. Binary doubles can also leave small rounding errors in money sums.
	 */
	private double slQua;		//数量
	private double slTh;		//已退货数量
	/**
	 * Nothing in this class relates packageNum, slPackage and slQua; any conversion between them
	 * happens elsewhere.
	 */
	private double packageNum;	//换算率
	private double djPrice;		//价格
	private double jeMoney;		//金额	
	private double disPer;		//折扣率
	private double djCost;		//当前含税成本
	private double jeCost;		//金额(成本)
	/**
	 * status and statusName are stored separately, so setting the code does not update the name.
	 */
	private Integer status;		//状态	
	private String barcode;		//批次号
	private double jeBill;		//开票金额
	
	/**
	 * sscode, ssdate and orgid share their names and types with fields on KcSaleSaleInfo, but here
	 * they are independent copies that this class does not keep in step.
	 */
	private String sscode;		//销售单号
	private String ssdate;		//销售日期
	private Integer orgid;		//机构id
	private String statusName;	//状态名称
		
	private String remark;		//备注
	
	/**
	 * sodid is an Integer like KcSaleOrderInfo.soid, and socode is a String like
	 * KcSaleOrderInfo.socode, so the order reference can be compared without conversion.
	 */
	private Integer sodid;		//订单明细id
	private String socode;		//订单单号
	private String ggType;		//规格
	private String unit;		//单位
	/**
	 * hpId is a String kept separately from hpCode and hpName; setting one leaves the others
	 * unchanged.
	 */
	private String hpId;		//物料id
	
	private double slPackage;	//包装量
	private String packageUnit;	//包装单位
			
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public double getJeBill() {
		return jeBill;
	}
	public void setJeBill(double jeBill) {
		this.jeBill = jeBill;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public Integer getSsdid() {
		return ssdid;
	}
	public void setSsdid(Integer ssdid) {
		this.ssdid = ssdid;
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
	public String getWldwId() {
		return wldwId;
	}
	public void setWldwId(String wldwId) {
		this.wldwId = wldwId;
	}
	public String getWldwName() {
		return wldwName;
	}
	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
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
	public String getSscode() {
		return sscode;
	}
	public void setSscode(String sscode) {
		this.sscode = sscode;
	}
	public String getSsdate() {
		return ssdate;
	}
	public void setSsdate(String ssdate) {
		this.ssdate = ssdate;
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
	public double getSlTh() {
		return slTh;
	}
	public void setSlTh(double slTh) {
		this.slTh = slTh;
	}
	public Integer getSodid() {
		return sodid;
	}
	public void setSodid(Integer sodid) {
		this.sodid = sodid;
	}
	public String getSocode() {
		return socode;
	}
	public void setSocode(String socode) {
		this.socode = socode;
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
	public String getHpId() {
		return hpId;
	}
	public void setHpId(String hpId) {
		this.hpId = hpId;
	}
	public double getSlPackage() {
		// slPackage is returned exactly as stored and is not recomputed from slQua or packageNum.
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
	
}

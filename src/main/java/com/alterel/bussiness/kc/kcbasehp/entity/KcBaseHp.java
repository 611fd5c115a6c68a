/*
 * Holds one inventory product record as a plain bean. hpId is marked @Id, and each field annotated
 * with @ColumnName names its column, for example hpCode to HP_CODE. Unannotated fields, such as
 * the category object, the warehouse object, remark and the names and quantities further down,
 * declare no column. Every field is read and written through a matching getter and setter with no
 * checks or derived values, so relations between fields, such as djSale against djSaleMin or slMin
 * against slMax, are not enforced here.
 */
package com.alterel.bussiness.kc.kcbasehp.entity;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 库存商品基础信息
 */

public class KcBaseHp implements DataItem {

	private static final long serialVersionUID = 1L;

	@Id
	@ColumnName(columnName = "HP_ID")
	private Integer hpId;

	/* 商品所属分类 */
	private KcBaseHpfl kcBaseHpfl;

	/**
	 * The warehouse object has no column name. ckId and ckName further down hold the warehouse as
	 * separate strings, and nothing here keeps the three in step.
	 */
	private CkInfo ck;

	/* 所属组织 */
	@ColumnName(columnName = "ORGID")
	private Integer orgid;

	/* 商品类型 */
	@ColumnName(columnName = "HP_KIND")
	private Integer hpKind;

	/* 组商品标志(0是普通商品，1是组商品) */
	@ColumnName(columnName = "GROUP_FLG")
	private Integer groupFlg;

	/* 商品编码(如:6923528000540) */
	@ColumnName(columnName = "HP_CODE")
	private String hpCode;

	/* 商品名称 */
	@ColumnName(columnName = "HP_NAME")
	private String hpName;

	/* 规格型号 */
	@ColumnName(columnName = "GG_TYPE")
	private String ggType;

	/* 单位(基本单位<小单位>) */
	@ColumnName(columnName = "UNIT")
	private String unit;

	/* 成本单价 */
	@ColumnName(columnName = "DJ_CKCB")
	private double djCkcb;

	/* 默认采购单价 */
	@ColumnName(columnName = "DJ_BUY")
	private double djBuy;

	/* 最高采购单价 */
	@ColumnName(columnName = "DJ_BUY_MAX")
	private double djBuyMax;

	/* 默认销售单价 */
	@ColumnName(columnName = "DJ_SALE")
	private double djSale;

	/* 最低销售单价 */
	@ColumnName(columnName = "DJ_SALE_MIN")
	private double djSaleMin;

	/* 最大库存数量上限 */
	@ColumnName(columnName = "SL_MAX")
	private double slMax;

	/* 包装数量(大小单位之间的转换) */
	@ColumnName(columnName = "PACKAGE_NUM")
	private double packageNum;

	/* 大单位 */
	@ColumnName(columnName = "PACKAGE_UNIT")
	private String packageUnit;

	/* 最小库存数量下限 */
	@ColumnName(columnName = "SL_MIN")
	private double slMin;

	/* 是否停用(1是停用，0不停用)*/
	@ColumnName(columnName = "STOP_IF")
	private Integer stopIf;

	/* 商品备注说明 */
	private String remark;

	/* 是否销售 */
	@ColumnName(columnName = "IF_SALE")
	private Integer ifSale;

	/**
	 * Mapped to IF_COM_PACKAGE. Like hpKind, groupFlg, stopIf and ifSale it is a boxed Integer, so
	 * a flag that was never set reads null. Comparing such a null flag with == 1, or unboxing it
	 * to int, throws NullPointerException.
	 */
	@ColumnName(columnName = "IF_COM_PACKAGE")
	private Integer ifComPackage;

	//仓库参数
	//仓库单位类型 0.小单位  1.大单位
	private Integer kcCkUnitType = 0;

	/**
	 * flName and the fields after it, except flId, declare no column name. They carry values
	 * alongside the mapped columns, such as the category name and the warehouse name.
	 */
	private String flName;

	/**
	 * flId is a String mapped to FL_ID, while the category is also held as the kcBaseHpfl object.
	 * The two are set independently through their own setters.
	 */
	@ColumnName(columnName = "FL_ID")
	private String flId;

	private String ckId;

	private String ckName;

	private String flCode;

	/**
	 * slPo, jePo, djPo, slPackage and slZm are primitive doubles. Unset values read 0.0 and cannot
	 * be told apart from a real zero.
	 */
	private double slPo;

	private double jePo;

	private double djPo;

	private double slPackage;

	private String barcode;

	private String producer;

	private String producePlace;

	private double slZm;

	/**
	 * ifUnboxing has no column name and no default, so getIfUnboxing returns null until
	 * setIfUnboxing is called.
	 */
	private Integer ifUnboxing;


	public Integer getIfUnboxing() {
		return ifUnboxing;
	}

	public void setIfUnboxing(Integer ifUnboxing) {
		this.ifUnboxing = ifUnboxing;
	}

	public double getSlZm() {
		return slZm;
	}

	public void setSlZm(double slZm) {
		this.slZm = slZm;
	}

	public Integer getHpId() {
		return hpId;
	}

	public void setHpId(Integer hpId) {
		this.hpId = hpId;
	}

	public KcBaseHpfl getKcBaseHpfl() {
		return kcBaseHpfl;
	}

	public void setKcBaseHpfl(KcBaseHpfl kcBaseHpfl) {
		this.kcBaseHpfl = kcBaseHpfl;
	}

	public CkInfo getCk() {
		return ck;
	}

	public void setCk(CkInfo ck) {
		this.ck = ck;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getHpKind() {
		return hpKind;
	}

	public void setHpKind(Integer hpKind) {
		this.hpKind = hpKind;
	}

	public Integer getGroupFlg() {
		return groupFlg;
	}

	public void setGroupFlg(Integer groupFlg) {
		this.groupFlg = groupFlg;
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

	public double getDjCkcb() {
		return djCkcb;
	}

	public void setDjCkcb(double djCkcb) {
		this.djCkcb = djCkcb;
	}

	public double getDjBuy() {
		return djBuy;
	}

	public void setDjBuy(double djBuy) {
		this.djBuy = djBuy;
	}

	public double getDjBuyMax() {
		return djBuyMax;
	}

	public void setDjBuyMax(double djBuyMax) {
		this.djBuyMax = djBuyMax;
	}

	public double getDjSale() {
		return djSale;
	}

	public void setDjSale(double djSale) {
		this.djSale = djSale;
	}

	public double getDjSaleMin() {
		return djSaleMin;
	}

	public void setDjSaleMin(double djSaleMin) {
		this.djSaleMin = djSaleMin;
	}

	public double getSlMax() {
		return slMax;
	}

	/**
	 * packageNum converts between the big unit packageUnit and the base unit unit. Going by the
	 * field comments, with packageNum 12 one packageUnit equals 12 of unit. Nothing here rejects 0
	 * or negative values.
	 */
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

	public void setSlMax(double slMax) {
		this.slMax = slMax;
	}

	public double getSlMin() {
		return slMin;
	}

	public void setSlMin(double slMin) {
		this.slMin = slMin;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getProducePlace() {
		return producePlace;
	}

	public void setProducePlace(String producePlace) {
		this.producePlace = producePlace;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getStopIf() {
		return stopIf;
	}

	public void setStopIf(Integer stopIf) {
		this.stopIf = stopIf;
	}

	public String getFlId() {
		return flId;
	}

	public void setFlId(String flId) {
		this.flId = flId;
	}

	public String getFlName() {
		return flName;
	}

	public void setFlName(String flName) {
		this.flName = flName;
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

	public String getFlCode() {
		return flCode;
	}

	public void setFlCode(String flCode) {
		this.flCode = flCode;
	}

	public double getSlPo() {
		return slPo;
	}

	public void setSlPo(double slPo) {
		this.slPo = slPo;
	}

	public double getJePo() {
		return jePo;
	}

	public void setJePo(double jePo) {
		this.jePo = jePo;
	}

	public double getDjPo() {
		return djPo;
	}

	public void setDjPo(double djPo) {
		this.djPo = djPo;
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

	public Integer getIfSale() {
		return ifSale;
	}

	public void setIfSale(Integer ifSale) {
		this.ifSale = ifSale;
	}

	public Integer getIfComPackage() {
		return ifComPackage;
	}

	public void setIfComPackage(Integer ifComPackage) {
		this.ifComPackage = ifComPackage;
	}

	/**
	 * Returns 0, the small unit according to the field comment, unless setKcCkUnitType has stored
	 * another value. The setter also accepts null.
	 */
	public Integer getKcCkUnitType() {
		return kcCkUnitType;
	}

	public void setKcCkUnitType(Integer kcCkUnitType) {
		this.kcCkUnitType = kcCkUnitType;
	}

}

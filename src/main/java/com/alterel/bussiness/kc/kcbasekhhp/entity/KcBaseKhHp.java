/*
 * Holds one link between a wldw record and an hp goods item: names, codes, spec, unit, packaging
 * quantities, price and sale flags, all exposed through plain getters and setters with no logic of
 * their own. Seven fields carry @ColumnName mappings (ORGID, WLDW_ID, HP_ID, IF_DEFAULT,
 * DJ_DEFAULT, EA_TYPE, WLDW_HP_ID), and wldwHpId is marked @Id as the record key; it is declared
 * after its own accessors, which Java allows. The quantities and the price are primitive doubles
 * that read 0.0 until set. The Integer fields read null until set, except kcCkUnitType, which
 * starts at 0.
 */
package com.alterel.bussiness.kc.kcbasekhhp.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * KcBaseKhHp entity.
 */
public class KcBaseKhHp extends BaseObject implements DataItem {

	// Fields

	private static final long serialVersionUID = 1L;
	/**
	 * 大包装名称
	 */
	private String packageUnit;
	
	/**
	 * 大包装数量
	 */
	private double packageNum;
	
	/**
	 * 组织机构id
	 */
	@ColumnName(columnName = "ORGID")
	private Integer orgid;
	
	/**
	 * 单位id
	 */
	@ColumnName(columnName = "WLDW_ID")
	private String wldwId;
	/**
	 * 单位名称
	 */
	private String wldwName;
	/**
	 * 单位编码
	 */
	private String wldwCode;
	/**
	 * 货品ID
	 */
	@ColumnName(columnName = "HP_ID")
	private String hpId;

	/**
	 * 货品名称
	 */
	private String hpName;
	/**
	 * 货品编码
	 */
	private String hpCode;

	/**
	 * 规格
	 */
	private String ggType;

	/**
	 * 单位
	 */
	private String unit;

	/**
	 * 默认规格
	 */
	@ColumnName(columnName = "IF_DEFAULT")
	private Integer ifDefault;

	/**
	 * 是否允许销售
	 */
	private Integer ifSale;

	/**
	 * 是否可拆箱销售
	 */
	private Integer ifUnboxing;

	/**
	 * 单价
	 */
	@ColumnName(columnName = "DJ_DEFAULT")
	private double djDefault;

	/**
	 * 标准大包装数量
	 */
	private double slPackage;

	/**
	 * 中、大包装数量
	 */
	private double slZm;
	
	/**
	 * 是否含有完整包装
	 */
	private Integer ifComPackage;
	
	/**
	 * 仓库单位类型 0:默认单位   1:大包装   10中包装.....
	 */
	private Integer kcCkUnitType = 0;
	
	/**
	 * 正装：0单件  1大单位
	 */
	@ColumnName(columnName = "EA_TYPE")
	private Integer eaType;
	
	public Integer getIfUnboxing() {
		return ifUnboxing;
	}

	public void setIfUnboxing(Integer ifUnboxing) {
		this.ifUnboxing = ifUnboxing;
	}

	public Integer getWldwHpId() {
		return wldwHpId;
	}

	public void setWldwHpId(Integer wldwHpId) {
		this.wldwHpId = wldwHpId;
	}

	/**
	 * 单位与货品关联ID
	 */
	@ColumnName(columnName = "WLDW_HP_ID")
	
	@Id
	private Integer wldwHpId;

	/**
	 * orgid maps to the ORGID column and is null until set.
	 */
	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	// Property accessors

	public double getDjDefault() {
		// djDefault is a primitive mapped to DJ_DEFAULT, so an unset price reads 0.0 rather than
		// null and cannot be told apart from a real zero price.
		return djDefault;
	}

	public void setDjDefault(double djDefault) {
		this.djDefault = djDefault;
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

	public String getWldwCode() {
		return wldwCode;
	}

	public void setWldwCode(String wldwCode) {
		this.wldwCode = wldwCode;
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

	/**
	 * packageNum, slPackage and slZm are primitives, so 0.0 here means either never set or truly
	 * zero.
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

	public Integer getIfSale() {
		return ifSale;
	}

	public void setIfSale(Integer ifSale) {
		this.ifSale = ifSale;
	}

	public double getSlPackage() {
		return slPackage;
	}

	public void setSlPackage(double slPackage) {
		this.slPackage = slPackage;
	}

	public double getSlZm() {
		return slZm;
	}

	public void setSlZm(double slZm) {
		this.slZm = slZm;
	}

	public Integer getIfComPackage() {
		return ifComPackage;
	}

	public void setIfComPackage(Integer ifComPackage) {
		this.ifComPackage = ifComPackage;
	}

	/**
	 * Returns 0 for a new object because of the field initializer, not null like the other Integer
	 * flags.
	 */
	public Integer getKcCkUnitType() {
		return kcCkUnitType;
	}

	/**
	 * Passing null replaces the 0 default; after that getKcCkUnitType returns null, and unboxing
	 * that value throws NullPointerException.
	 */
	public void setKcCkUnitType(Integer kcCkUnitType) {
		this.kcCkUnitType = kcCkUnitType;
	}

	/**
	 * eaType maps to EA_TYPE and is null until set.
	 */
	public Integer getEaType() {
		return eaType;
	}

	public void setEaType(Integer eaType) {
		this.eaType = eaType;
	}

	/**
	 * ifDefault maps to IF_DEFAULT and is null until set; unboxing a null value for a comparison
	 * throws NullPointerException.
	 */
	public Integer getIfDefault() {
		return ifDefault;
	}

	public void setIfDefault(Integer ifDefault) {
		this.ifDefault = ifDefault;
	}
}

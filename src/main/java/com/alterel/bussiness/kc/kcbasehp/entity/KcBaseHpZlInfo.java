/*
 * Carries a reduced set of product fields as a plain bean that extends BaseObject: id, kind, code,
 * name, spec, both units, sale price, cost price and conversion quantity. hpId is marked @Id, no
 * field names a column, and the accessors pass values through unchanged.
 */
package com.alterel.bussiness.kc.kcbasehp.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class KcBaseHpZlInfo extends BaseObject implements DataItem {

	@Id
	private Integer hpId;// 商品ID

	private Integer hpKind; // 商品种类

	private String hpCode;// 商品编码

	private String hpName;// 商品名称

	private String ggType; // 商品规格

	/**
	 * Here unit is commented as the secondary unit and packageUnit as the main unit, and
	 * packageNum converts between them.
	 */
	private String unit; // 副单位

	private double djSale; // 默认销售单价

	/**
	 * djCkcb is a String here while KcBaseHp holds it as a double, so copying between the two
	 * needs a conversion. This field reads null, not 0, when unset.
	 */
	private String djCkcb; // 成本单价

	private double packageNum; // 单位转换数量

	private String packageUnit; // 主单位

	public Integer getHpId() {
		return hpId;
	}

	public void setHpId(Integer hpId) {
		this.hpId = hpId;
	}

	public Integer getHpKind() {
		return hpKind;
	}

	public void setHpKind(Integer hpKind) {
		this.hpKind = hpKind;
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

	public double getDjSale() {
		return djSale;
	}

	public void setDjSale(double djSale) {
		this.djSale = djSale;
	}

	public String getDjCkcb() {
		return djCkcb;
	}

	public void setDjCkcb(String djCkcb) {
		this.djCkcb = djCkcb;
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

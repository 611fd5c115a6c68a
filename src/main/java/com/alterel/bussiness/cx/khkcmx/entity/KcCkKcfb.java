/*
 * Holds one display row of stock for a customer or car: the warehouse, the goods name, and
 * quantities kept as the server's text. No arithmetic is done on the quantities.
 */
package com.alterel.bussiness.cx.khkcmx.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 客户库存明细 / 车辆库存（khkcmx、carkclist）的一行：数量按服务器给的文字显示。
 */
public class KcCkKcfb implements DataItem {

	private static final long serialVersionUID = 1L;

	/**
	 * The customer or warehouse id as a String, matching ckId in CxPsShip.
	 */
	private String ckId;//客户（仓库）id
	private String ckName;
	private String hpName;
	/**
	 * Kept as text, so a value such as "12箱" shows unchanged and is never parsed.
	 */
	private String slZm;//数量
	private String packagesl;//包装数量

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

	public String getHpName() {
		return hpName;
	}

	public void setHpName(String hpName) {
		this.hpName = hpName;
	}

	public String getSlZm() {
		return slZm;
	}

	public void setSlZm(String slZm) {
		this.slZm = slZm;
	}

	public String getPackagesl() {
		return packagesl;
	}

	public void setPackagesl(String packagesl) {
		this.packagesl = packagesl;
	}
}

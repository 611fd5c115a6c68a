/*
 * Holds one line of a mini shop sale order: quantity, discount, unit price, subtotal and a derived
 * discounted price. It also keeps goods, spec, order-line and org identifiers and a link back to
 * its MiniShopOrder header. Only getDisAmount computes anything; every other member stores or
 * returns a field.
 */
package com.alterel.bussiness.shop.entity;

import com.alterel.framework.entity.DataItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MiniShopOrderD implements DataItem {
	private double num;// 数量
	private double dis;// 折扣
	private double amount;// 小计
	private double price;// 单价
	private double disAmount;// 折后金额
	private String hpName;// 货品名称
	private Integer hpId;
	private String picPath;
	private Integer orderdId;
	private String sepcName;
	private String sepcUnit;
	private Integer sepcId;
	private MiniShopOrder miniShopOrder;// 小店销售主表
	private Integer orgId;

	public double getDisAmount() {
		// The value is recomputed on every call from price and dis, where dis is a percentage. For
		// example, price 20 with dis 85 gives 20 * 0.85 = 17, which is formatted as "17.00" and
		// parsed back to 17.0. Locale.US keeps the decimal separator a dot, so parseDouble accepts
		// the text under any device locale.
		String v = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format((price * (dis / 100)));
		if (v != null)
			disAmount = Double.parseDouble(v);
		return disAmount;
	}

	/**
	 * The stored value is replaced on the next getDisAmount call, which always recomputes it from
	 * price and dis.
	 */
	public void setDisAmount(double disAmount) {
		this.disAmount = disAmount;
	}

	public Integer getHpId() {
		return hpId;
	}

	public void setHpId(Integer hpId) {
		this.hpId = hpId;
	}

	public String getHpName() {
		return hpName;
	}

	public void setHpName(String hpName) {
		this.hpName = hpName;
	}

	public Integer getSepcId() {
		return sepcId;
	}

	public void setSepcId(Integer sepcId) {
		this.sepcId = sepcId;
	}

	public String getSepcName() {
		return sepcName;
	}

	public void setSepcName(String sepcName) {
		this.sepcName = sepcName;
	}

	public String getSepcUnit() {
		return sepcUnit;
	}

	public void setSepcUnit(String sepcUnit) {
		this.sepcUnit = sepcUnit;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public Integer getOrderdId() {
		return orderdId;
	}

	public void setOrderdId(Integer orderdId) {
		this.orderdId = orderdId;
	}

	public MiniShopOrder getMiniShopOrder() {
		return miniShopOrder;
	}

	public void setMiniShopOrder(MiniShopOrder miniShopOrder) {
		this.miniShopOrder = miniShopOrder;
	}

	public double getNum() {
		return num;
	}

	public void setNum(double num) {
		this.num = num;
	}

	public double getDis() {
		return dis;
	}

	public void setDis(double dis) {
		this.dis = dis;
	}

	/**
	 * amount is stored as given; nothing here derives it from num and price.
	 */
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

}

/*
 * Plain data holder for a menu item: codes, names, units, prices and many Integer flags. It holds
 * the item's kind in two forms, as a CybItemKind object and as flattened itemKindId and
 * cybItemKindName strings, and setting one form does not update the other. Sold-out and price-now
 * states exist both as Integer flags and as the String fields isSoldOut and isPriceNow, again with
 * no syncing.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CybItem extends BaseObject implements DataItem {

	private Integer itemid;
	/**
	 * Kind as an object; the flat itemKindId and cybItemKindName strings are kept apart from it.
	 */
	private CybItemKind cybItemKind;
	private Integer orgid;
	/**
	 * Integer flags such as this one stay null until set, while the primitive prices default to
	 * 0.0.
	 */
	private Integer packagesFlg;
	private String itemcode;
	private String itemname;
	private String quickCode;
	private String unitName;
	private String unitAdd;
	private Integer qtyCheckFlg;
	/**
	 * Primitive doubles: stdPrice, costPrice and membPrice read 0.0 when never set and can never
	 * be null.
	 */
	private double stdPrice;
	private double costPrice;
	private Integer discountFlg;
	private double membPrice;
	private Integer kcFlg;
	private String remark;
	private Integer hpId;
	private Integer stopFlg;
	private String effect;
	private Integer makeMin;
	private Integer priceNowFlg;
	private Integer soldOutFlg;
	/**
	 * Stored apart from soldOutFlg; neither field is derived from the other here.
	 */
	private Integer soldOut;
	private Integer classicFlg;
	private Integer newFlg;
	private Integer minFeeFlg;
	private Integer serviceFeeFlg;
	private String bookid;

	/**
	 * String id, while CybItemKind holds its itemKindId as an Integer.
	 */
	private String itemKindId;
	private String cybItemKindName;
	
	/**
	 * Text forms kept next to soldOutFlg and priceNowFlg; none of the four fields is computed from
	 * another.
	 */
	private String isSoldOut;
	private String isPriceNow;
	
	public Integer getItemid() {
		return itemid;
	}

	public void setItemid(Integer itemid) {
		this.itemid = itemid;
	}

	public CybItemKind getCybItemKind() {
		return cybItemKind;
	}

	public void setCybItemKind(CybItemKind cybItemKind) {
		this.cybItemKind = cybItemKind;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getPackagesFlg() {
		return packagesFlg;
	}

	public void setPackagesFlg(Integer packagesFlg) {
		this.packagesFlg = packagesFlg;
	}

	public String getItemcode() {
		return itemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getQuickCode() {
		return quickCode;
	}

	public void setQuickCode(String quickCode) {
		this.quickCode = quickCode;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnitAdd() {
		return unitAdd;
	}

	public void setUnitAdd(String unitAdd) {
		this.unitAdd = unitAdd;
	}

	public Integer getQtyCheckFlg() {
		return qtyCheckFlg;
	}

	public void setQtyCheckFlg(Integer qtyCheckFlg) {
		this.qtyCheckFlg = qtyCheckFlg;
	}

	/**
	 * Returns 0.0 for an item whose price was never set, so a zero here does not show whether a
	 * price was given.
	 */
	public double getStdPrice() {
		return stdPrice;
	}

	public void setStdPrice(double stdPrice) {
		this.stdPrice = stdPrice;
	}

	public double getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(double costPrice) {
		this.costPrice = costPrice;
	}

	public Integer getDiscountFlg() {
		return discountFlg;
	}

	public void setDiscountFlg(Integer discountFlg) {
		this.discountFlg = discountFlg;
	}

	public double getMembPrice() {
		return membPrice;
	}

	public void setMembPrice(double membPrice) {
		this.membPrice = membPrice;
	}

	public Integer getKcFlg() {
		return kcFlg;
	}

	public void setKcFlg(Integer kcFlg) {
		this.kcFlg = kcFlg;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getHpId() {
		return hpId;
	}

	public void setHpId(Integer hpId) {
		this.hpId = hpId;
	}

	public Integer getStopFlg() {
		return stopFlg;
	}

	public void setStopFlg(Integer stopFlg) {
		this.stopFlg = stopFlg;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public Integer getMakeMin() {
		return makeMin;
	}

	public void setMakeMin(Integer makeMin) {
		this.makeMin = makeMin;
	}

	public Integer getPriceNowFlg() {
		return priceNowFlg;
	}

	public void setPriceNowFlg(Integer priceNowFlg) {
		this.priceNowFlg = priceNowFlg;
	}

	public Integer getSoldOutFlg() {
		return soldOutFlg;
	}

	public void setSoldOutFlg(Integer soldOutFlg) {
		this.soldOutFlg = soldOutFlg;
	}

	public Integer getSoldOut() {
		return soldOut;
	}

	public void setSoldOut(Integer soldOut) {
		this.soldOut = soldOut;
	}

	public Integer getClassicFlg() {
		return classicFlg;
	}

	public void setClassicFlg(Integer classicFlg) {
		this.classicFlg = classicFlg;
	}

	public Integer getNewFlg() {
		return newFlg;
	}

	public void setNewFlg(Integer newFlg) {
		this.newFlg = newFlg;
	}

	public Integer getMinFeeFlg() {
		return minFeeFlg;
	}

	public void setMinFeeFlg(Integer minFeeFlg) {
		this.minFeeFlg = minFeeFlg;
	}

	public Integer getServiceFeeFlg() {
		return serviceFeeFlg;
	}

	public void setServiceFeeFlg(Integer serviceFeeFlg) {
		this.serviceFeeFlg = serviceFeeFlg;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getItemKindId() {
		return itemKindId;
	}

	public void setItemKindId(String itemKindId) {
		this.itemKindId = itemKindId;
	}

	public String getCybItemKindName() {
		return cybItemKindName;
	}

	public void setCybItemKindName(String cybItemKindName) {
		this.cybItemKindName = cybItemKindName;
	}

	public String getIsSoldOut() {
		return isSoldOut;
	}

	public void setIsSoldOut(String isSoldOut) {
		this.isSoldOut = isSoldOut;
	}

	public String getIsPriceNow() {
		return isPriceNow;
	}

	public void setIsPriceNow(String isPriceNow) {
		this.isPriceNow = isPriceNow;
	}

	
}

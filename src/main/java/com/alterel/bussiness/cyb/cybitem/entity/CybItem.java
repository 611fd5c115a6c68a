/*
 * Holds one dish record as a mutable bean that implements the framework's DataItem interface. It
 * has no logic of its own, so values go in and out only through getter and setter pairs that store
 * and return the field directly, with no checks or conversion. Flag and id fields use Integer and
 * stay null until set. The three prices are primitive double and read 0.0 when unset, so a caller
 * cannot tell an unset price from a zero price.
 */
package com.alterel.bussiness.cyb.cybitem.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 餐饮店菜品(CybItem)实体类
 * 
 */
public class CybItem  implements DataItem{
	@Id
	private Integer  itemid;
	private Integer  orgid;
    /**
     * Flags are Integer, not boolean, so setters accept null and any int value; the class gives no
     * meaning to particular values.
     */
    private Integer	 packagesFlg;
	private String   itemcode;
	private String   itemname;
	private String   quickCode;
	private String   unitName;
	private String   unitAdd;
	private Integer  qtyCheckFlg;
	/**
	 * stdPrice, costPrice and membPrice are binary floating point, so 0.1 + 0.2 gives
	 * 0.30000000000000004; money shown to users may need rounding after arithmetic.
	 */
	private double	 stdPrice;
	private double	 costPrice;
	private Integer  discountFlg;
	private double	 membPrice;
	private Integer  kcFlg;
	private String   remark;
	/**
	 * hpId is an Integer here, while CybItemHp declares its own hpId as a String.
	 */
	private Integer  hpId;
	private Integer  stopFlg;
	private String   effect;
	/**
	 * proName and deliverName have the Integer ids proId and deliverId beside them, but their
	 * setters are independent, so changing an id leaves the matching name as it was.
	 */
	private String   proName;
	private String   deliverName;
	
	public String getProName() {
		return proName;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	public String getDeliverName() {
		return deliverName;
	}
	public void setDeliverName(String deliverName) {
		this.deliverName = deliverName;
	}
	/**
	 * These fields are declared after some accessors; field order in the source has no effect on
	 * Java behaviour.
	 */
	private Integer makeMin;
	private Integer priceNowFlg;
	/**
	 * soldOutFlg and soldOut are Integer while isSoldOut is a String, and likewise priceNowFlg and
	 * isPriceNow. Each has its own setter, so the class does not keep these pairs consistent.
	 */
	private Integer soldOutFlg;
	private Integer soldOut;
	private Integer classicFlg;
	private Integer newFlg;
	private Integer minFeeFlg;
	private Integer serviceFeeFlg;
	/**
	 * bookid and itemKindId are kept as Strings, unlike the Integer ids above, so a numeric
	 * comparison with an Integer key needs a parse.
	 */
	private String bookid;
	private String itemKindId;
	private String isSoldOut;
	private String isPriceNow;
	/**
	 * cybItemKindName is a separate String from itemKindId, and setting one does not update the
	 * other.
	 */
	private String cybItemKindName;
	private Integer	proId;
	private Integer	deliverId;
	private Integer ifPrintPro;
	private Integer ifPrintDeliver;
		
	public Integer getItemid() {
		return itemid;
	}
	public void setItemid(Integer itemid) {
		this.itemid = itemid;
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
	 * Returns a primitive, so it never gives null; an unset price reads as 0.0.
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
	/**
	 * Like the other prices, membPrice is a plain double with no rounding or range check, so
	 * negative values are stored as given.
	 */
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
	public String getCybItemKindName() {
		return cybItemKindName;
	}
	public void setCybItemKindName(String cybItemKindName) {
		this.cybItemKindName = cybItemKindName;
	}
	public Integer getProId() {
		return proId;
	}
	public void setProId(Integer proId) {
		this.proId = proId;
	}
	public Integer getDeliverId() {
		return deliverId;
	}
	public void setDeliverId(Integer deliverId) {
		this.deliverId = deliverId;
	}
	public Integer getIfPrintPro() {
		return ifPrintPro;
	}
	public void setIfPrintPro(Integer ifPrintPro) {
		this.ifPrintPro = ifPrintPro;
	}
	public Integer getIfPrintDeliver() {
		return ifPrintDeliver;
	}
	public void setIfPrintDeliver(Integer ifPrintDeliver) {
		this.ifPrintDeliver = ifPrintDeliver;
	}

	
	
}

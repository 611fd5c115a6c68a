/*
 * Holds one line of a sales-return document: the warehouse, the goods and their specification,
 * quantity, price, discount, amounts and cost. It also carries fields copied from the header
 * (code, date, customer, bill total) and from the sale line being returned, and packaging and
 * barcode data. It is a plain DataItem with getters and setters and does no calculation itself.
 */
package com.alterel.bussiness.kc.kcSale.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class KcSaleBackD implements DataItem {
    @Id
    private Integer sbdid;
    /**
     * Parent return-document id, kept as a String. KcSaleBack's sbid is an Integer, so code that
     * matches lines to their header must convert between the two.
     */
    private String sbid;
    /**
     * Warehouse id and name for this line. They can differ from the warehouse fields on the
     * header, because each line stores its own.
     */
    private String ckId;
    private String ckName;
    /**
     * Goods id, code, name, specification and unit, all copied onto the line as Strings.
     */
    private String hpId;
    private String hpCode;
    private String hpName;
    private String ggType;
    private String unit;
    /**
     * Customer fields repeated from the header, so a line can be shown without its parent.
     */
    private String wldwId;
    private String wldwName;
    private Integer orgid;
    /**
     * Quantity, unit price, discount rate, amount, unit cost and total cost. Nothing here keeps
     * jeMoney consistent with slQua, djPrice and disPer, so whoever sets them must keep them in
     * step.
     */
    private double slQua;
    private double djPrice;
    private double disPer;
    private double jeMoney;
    private double djCost;
    private double jeCost;
    private String remark;
    /**
     * Id and code of a sale document line this return line refers to. The id can be null when no
     * line is linked.
     */
    private Integer ssdid;
    private String sscode;
    private String sbdate;

    /**
     * Header code and bill total copied onto the line. jeBill is a total for the whole document,
     * not for this line.
     */
    private String sbcode;
    private double jeBill;

    /**
     * Packaging data: a package-based quantity, the count of units per package, and the package
     * unit name. The barcode is held as a String.
     */
    private double slPackage;
    private double packageNum;
    private String packageUnit;
    private String barcode;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSbcode() {
        return sbcode;
    }

    public void setSbcode(String sbcode) {
        this.sbcode = sbcode;
    }

    public double getJeBill() {
        return jeBill;
    }

    public void setJeBill(double jeBill) {
        this.jeBill = jeBill;
    }

    public Integer getSbdid() {
        return sbdid;
    }

    public void setSbdid(Integer sbdid) {
        this.sbdid = sbdid;
    }

    public String getSbid() {
        return sbid;
    }

    public void setSbid(String sbid) {
        this.sbid = sbid;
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

    public String getHpId() {
        return hpId;
    }

    public void setHpId(String hpId) {
        this.hpId = hpId;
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

    public Integer getSsdid() {
        return ssdid;
    }

    public void setSsdid(Integer ssdid) {
        this.ssdid = ssdid;
    }

    public String getSscode() {
        return sscode;
    }

    public void setSscode(String sscode) {
        this.sscode = sscode;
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

    public String getSbdate() {
        return sbdate;
    }

    public void setSbdate(String sbdate) {
        this.sbdate = sbdate;
    }

    public double getSlPackage() {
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

/*
 * Holds one line of a sales order: the goods and their specification, the ordered quantity, price,
 * discount and amount, and how much has already left the warehouse. It also carries fields
 * repeated from the order header and from the customer, plus packaging and barcode data. It is a
 * plain DataItem with getters and setters and does no calculation.
 */
package com.alterel.bussiness.kc.kcSale.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * kcSale 销售业务 订单明细
 */
public class KcSaleOrderDInfo implements DataItem{
    @Id
    private Integer sodid;//'销售订单从表id',
    /**
     * The parent order id is a String, while this line's own key is an Integer.
     */
    private String soid;//'销售订单主表id',
    private Integer orgid;//'机构id',
    /**
     * Order quantity and the quantity already shipped, as doubles that default to 0.0. The class
     * does not check them against each other, so slCk can exceed slSo if it is set that way.
     */
    private double slSo;//'销售订单数量',
    private double djSo;//'销售订单单价',
    private double disPer;//'折扣率',
    /**
     * The amount is stored as given and is not worked out from the quantity, price and discount
     * held on this line.
     */
    private double jeSo;//'金额',
    private double slCk;//'出库数量',
    private String remark;//'备注',
    private String hpId;//'货品id',
    private String hpName;//'货品名称',
    private String ggType;//'规格型号',
    private String unit;//'单位',

    /**
     * Customer fields copied onto the line, so lists of order lines can show them without loading
     * the header.
     */
    private String wldwId;//'往来单位id'
    private String wldwName;//往来单位名字

    /**
     * Order code, date and amount taken from the header. jeAccount belongs to the header, not to
     * this line.
     */
    private String socode;//'销售订单订单号',
    private String sodate;//'销售订单日期',
    private double jeAccount;//'金额

    /**
     * Packaging fields. packageNum is the count per package taken from the barcode, and slPackage
     * is a quantity counted in packages.
     */
    private double slPackage;//'规格数量',
    private double packageNum;//'条码中指定包装规格数量',
    private String packageUnit;//'包装规格单位',


    private String barcode;//条码

    public String getWldwId() {
        return wldwId;
    }

    public void setWldwId(String wldwId) {
        this.wldwId = wldwId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public double getJeAccount() {
        return jeAccount;
    }

    public void setJeAccount(double jeAccount) {
        this.jeAccount = jeAccount;
    }

    public Integer getSodid() {
        return sodid;
    }

    public void setSodid(Integer sodid) {
        this.sodid = sodid;
    }

    public String getSoid() {
        return soid;
    }

    public void setSoid(String soid) {
        this.soid = soid;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public double getSlSo() {
        return slSo;
    }

    public void setSlSo(double slSo) {
        this.slSo = slSo;
    }

    public double getDjSo() {
        return djSo;
    }

    public void setDjSo(double djSo) {
        this.djSo = djSo;
    }

    public double getDisPer() {
        return disPer;
    }

    public void setDisPer(double disPer) {
        this.disPer = disPer;
    }

    public double getJeSo() {
        return jeSo;
    }

    public void setJeSo(double jeSo) {
        this.jeSo = jeSo;
    }

    public double getSlCk() {
        return slCk;
    }

    public void setSlCk(double slCk) {
        this.slCk = slCk;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getSocode() {
        return socode;
    }

    public void setSocode(String socode) {
        this.socode = socode;
    }

    public String getSodate() {
        return sodate;
    }

    public void setSodate(String sodate) {
        this.sodate = sodate;
    }

    public String getWldwName() {
        return wldwName;
    }

    public void setWldwName(String wldwName) {
        this.wldwName = wldwName;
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

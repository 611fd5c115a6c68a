/*
 * Holds one delivery line: item descriptors, quantities kept in both package and minimum units,
 * and prices, amounts and costs for delivered, returned, gift, loss, back and damaged goods, plus
 * sync and link fields. psdId carries @Id, most fields carry @ColumnName naming a column, and the
 * rest carry neither. Every constructor writes 1 into eaType, and getEaType turns a stored null
 * back into 1. No method computes any quantity or amount from another, so callers must keep paired
 * values consistent themselves.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CxPsDeliveryD implements DataItem {


    /**
     * Used only by Java serialization: instances written under one value cannot be read back under
     * a different one.
     */
    private static final long serialVersionUID = 1L;
    @Id
    @ColumnName(columnName = "PSD_ID")
    private String psdId;//配送单明细id
    @ColumnName(columnName = "HP_ID")
    private Integer hpId; //商品id
    private String hpName; //商品名称
    private String hpCode;// 商品编码
    private String ggType; //规格
    private String unit;//最小单位
    private String packageUnit;//包单位
    /**
     * A double here but an Integer in CxKhOrderD. Nothing here converts between units: with
     * packageNum 12, setting slPackagePs to 2 leaves slQuaPs unchanged rather than 24, so the
     * caller must set both.
     */
    private double packageNum;//包装数
    @ColumnName(columnName = "SL_PACKAGE_PS")
    private double slPackagePs;//数量（包）
    @ColumnName(columnName = "SL_QUA_PS")
    private double slQuaPs;//数量（最小单位）
    @ColumnName(columnName = "DJ_PRICE")
    private double djPrice;  //单价
    @ColumnName(columnName = "JE_MONEY")
    private double jeMoney; //金额

    @ColumnName(columnName = "SL_PACKAGE_RETURN")
    private double slPackageReturn;//计划退货量(包)
    @ColumnName(columnName = "SL_QUA_RETURN")
    private double slQuaReturn;//计划退货量(最小单位)
    @ColumnName(columnName = "SL_PACKAGE_GIFT")
    private double slPackageGift;//赠送量(包)
    @ColumnName(columnName = "SL_QUA_GIFT")
    private double slQuaGift;//赠送量(最小单位)
    @ColumnName(columnName = "SL_PACKAGE_LOSS")
    private double slPackageLoss;//报损量(包)
    @ColumnName(columnName = "SL_QUA_LOSS")
    private double slQuaLoss;//报损量(最小单位)
    private String psDate;
    @ColumnName(columnName = "DJ_COST_GIFT")
    private double djCostGift;//赠送量成本单价
    @ColumnName(columnName = "JE_COST_GIFT")
    private double jeCostGift;//赠送量成本金额
    @ColumnName(columnName = "DJ_COST_LOSS")
    private double djCostLoss;//报损量成本单价
    @ColumnName(columnName = "JE_COST_LOSS")
    private double jeCostLoss;//报损量成本金额

    @ColumnName(columnName = "MONTH_GIFT")
    private double monthGift;//计算月份市场费用成本
    @ColumnName(columnName = "EA_TYPE")
    private Integer eaType;//订货明细编码级别（0为订货明细，1为配送明细）

    @ColumnName(columnName = "SL_PACKAGE_BACK")
    private double slPackageBack;//退货量(包装单位)：配送方退给收货方的数量
    @ColumnName(columnName = "SL_QUA_BACK")
    private double slQuaBack;//退货量(最小单位)：配送方退给收货方的数量
    @ColumnName(columnName = "JE_BACK")
    private double jeBack;//退货量金额

    @ColumnName(columnName = "SL_HP_PACKAGE_REAL")
    private double slHpPackageReal;//实发量(包装单位)
    @ColumnName(columnName = "SL_HP_REAL")
    private double slHpReal;//实发量(最小单位)
    @ColumnName(columnName = "SL_HP_PACKAGE_BEGIN")
    private double slHpPackageBegin;//初检量(包装单位)
    /**
     * Starts true in every new instance because no constructor changes it; only setIfOnline can
     * turn it off.
     */
    private boolean ifOnline = true;
    @ColumnName(columnName = "PS_ID")
    private String psId;
    /**
     * The field name and the column name differ here, so a search for the column by the field's
     * name will not find this mapping.
     */
    @ColumnName(columnName = "LWDW_CK_ID")
    private String wldwId;
    /**
     * Primitive int, so it defaults to 0 and can never be null, even though getOrgid and one
     * setter use Integer.
     */
    @ColumnName(columnName = "ORGID")
    private int orgid;
    //选择的发货批次
    private Integer lineid;
    private String barcode;
    private String psCode;  //配送单号
    private String wldwName;
    private String psDateStr;
    @ColumnName(columnName = "SHIP_ID")
    private String shipId;
    //同步标志0未同步 -1 同步中    1已同步
    @ColumnName(columnName = "IF_SYNC")
    private int ifSync;
    @ColumnName(columnName = "DJ_COST_PS")
    private double djCostPs;//配送单价成本

    @ColumnName(columnName = "JE_COST_PS")
    private double jeCostPs;//配送价成本金额

    @ColumnName(columnName = "DJ_COST_RETURN")
    private double djCostReturn;//退回量单价成本

    @ColumnName(columnName = "JE_COST_RETURN")
    private double jeCostReturn;//退回量金额

    /**
     * Nothing in this class relates slHpEnd to slHpBegin or to the package-unit counterparts; each
     * is set and read on its own.
     */
    @ColumnName(columnName = "SL_HP_END")
    private double slHpEnd;

    @ColumnName(columnName = "SL_HP_BEGIN")
    private double slHpBegin;

    @ColumnName(columnName = "SL_HP_PACKAGE_END")
    private double slHpPackageEnd;

    @ColumnName(columnName = "JE_DAMAGE")
    private double jeDamage;//破损量金额

    @ColumnName(columnName = "SL_DAMAGE")
    private double slDamage;//破损量

    private Integer ifUnboxing;

    private String appPsdId;
    private Integer ifComPackage;//是否连包  1 是  0 否
    private Integer kcCkUnitType;//商品码单位类型  0是包装码  1是最小码
    private String labelPSs;
    private String labelHSs;

    /**
     * A boxed Double, unlike the other money fields, which are primitive doubles starting at 0.0.
     * It stays null until set, so unboxing it without a check throws NullPointerException.
     */
    private Double jePay;

    private Double jeDis;

    /**
     * Sets eaType to 1. Every other field keeps its default: 0 for primitives, null for objects,
     * and true for ifOnline.
     */
    public CxPsDeliveryD() {
        this.eaType = 1;
    }

    /**
     * super() reaches Object's constructor because the class extends nothing. Only psDate and the
     * two package quantities are filled; all minimum-unit, price and money fields stay 0.
     */
    public CxPsDeliveryD(String psDate, double slPackageReturn,
                         double slPackagePs) {
        super();
        this.eaType = 1;
        this.psDate = psDate;
        this.slPackageReturn = slPackageReturn;
        this.slPackagePs = slPackagePs;

    }

    /**
     * Writes eaType twice, first 1 and then the argument, so the argument wins; a null argument
     * leaves the field null until getEaType restores 1. packageUnit comes before unit and several
     * double parameters sit side by side, so swapped arguments compile without any error.
     */
    public CxPsDeliveryD(String hpName, String packageUnit, String unit, double slPackagePs,
                         double slQuaPs,
                         double packageNum, Integer eaType ,double djPrice,double jeMoney) {
        super();
        this.eaType = 1;
        this.hpName = hpName;
        this.packageUnit = packageUnit;
        this.unit = unit;
        this.slPackagePs = slPackagePs;
        this.slQuaPs = slQuaPs;
        this.packageNum = packageNum;
        this.eaType = eaType;
        this.djPrice = djPrice;
        this.jeMoney = jeMoney;


    }

    /**
     * Fills package quantities plus slQuaBack only; slQuaPs, slQuaReturn, slQuaLoss and slQuaGift
     * stay 0. The four package values after slPackagePs are all doubles in the order return, loss,
     * gift, back, so a swapped argument compiles and lands in the wrong field.
     */
    public CxPsDeliveryD(String psDate, String hpName, String packageUnit, String unit, double slPackagePs,
                         double slPackageReturn, double slPackageLoss, double slPackageGift, double slPackageBack,
                         double slQuaBack, double djPrice, double jeMoney, double slDamage) {
        super();
        this.eaType = 1;
        this.psDate = psDate;
        this.hpName = hpName;
        this.packageUnit = packageUnit;
        this.unit = unit;
        this.slPackagePs = slPackagePs;
        this.slPackageReturn = slPackageReturn;
        this.slPackageLoss = slPackageLoss;
        this.slPackageGift = slPackageGift;
        this.slPackageBack = slPackageBack;
        this.slQuaBack = slQuaBack;
        this.djPrice = djPrice;
        this.jeMoney = jeMoney;
        this.slDamage = slDamage;

    }

    public Integer getIfUnboxing() {
        return ifUnboxing;
    }

    public void setIfUnboxing(Integer ifUnboxing) {
        this.ifUnboxing = ifUnboxing;
    }

    public String getPsDate() {
        return psDate;
    }

    public void setPsDate(String psDate) {
        this.psDate = psDate;
    }

    public String getPsCode() {
        return psCode;
    }

    public void setPsCode(String psCode) {
        this.psCode = psCode;
    }

    public String getWldwName() {
        return wldwName;
    }

    public void setWldwName(String wldwName) {
        this.wldwName = wldwName;
    }

    public String getPsdId() {
        return psdId;
    }

    public void setPsdId(String psdId) {
        this.psdId = psdId;
    }

    /**
     * Boxes the int, so the result is never null and is 0 when nothing was set.
     */
    public Integer getOrgid() {
        return orgid;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException. A call with a plain int
     * goes to setOrgid(int) instead, because Java picks an exact primitive match before boxing.
     */
    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public double getSlPackagePs() {
        return slPackagePs;
    }

    public void setSlPackagePs(double slPackagePs) {
        this.slPackagePs = slPackagePs;
    }

    public double getSlQuaPs() {
        return slQuaPs;
    }

    public void setSlQuaPs(double slQuaPs) {
        this.slQuaPs = slQuaPs;
    }

    public double getDjPrice() {
        return djPrice;
    }

    public void setDjPrice(double djPrice) {
        this.djPrice = djPrice;
    }

    public double getJeMoney() {
        return jeMoney;
    }

    public void setJeMoney(double jeMoney) {
        this.jeMoney = jeMoney;
    }

    public double getSlPackageReturn() {
        return slPackageReturn;
    }

    public void setSlPackageReturn(double slPackageReturn) {
        this.slPackageReturn = slPackageReturn;
    }

    public double getSlQuaReturn() {
        return slQuaReturn;
    }

    public void setSlQuaReturn(double slQuaReturn) {
        this.slQuaReturn = slQuaReturn;
    }

    public double getSlPackageGift() {
        return slPackageGift;
    }

    public void setSlPackageGift(double slPackageGift) {
        this.slPackageGift = slPackageGift;
    }

    public double getSlQuaGift() {
        return slQuaGift;
    }

    public void setSlQuaGift(double slQuaGift) {
        this.slQuaGift = slQuaGift;
    }

    public double getSlPackageLoss() {
        return slPackageLoss;
    }

    public void setSlPackageLoss(double slPackageLoss) {
        this.slPackageLoss = slPackageLoss;
    }

    public double getSlQuaLoss() {
        return slQuaLoss;
    }

    public void setSlQuaLoss(double slQuaLoss) {
        this.slQuaLoss = slQuaLoss;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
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

    public Integer getHpId() {
        return hpId;
    }

    public void setHpId(Integer hpId) {
        this.hpId = hpId;
    }

    public String getPackageUnit() {
        return packageUnit;
    }

    public void setPackageUnit(String packageUnit) {
        this.packageUnit = packageUnit;
    }

    public double getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(double packageNum) {
        this.packageNum = packageNum;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getWldwId() {
        return wldwId;
    }

    public void setWldwId(String wldwId) {
        this.wldwId = wldwId;
    }

    public Integer getLineid() {
        return lineid;
    }

    public void setLineid(Integer lineid) {
        this.lineid = lineid;
    }

    /**
     * Overload of setOrgid(Integer); both write into the same int field, so they behave alike for
     * any non-null value.
     */
    public void setOrgid(int orgid) {
        this.orgid = orgid;
    }

    public String getPsDateStr() {
        return psDateStr;
    }

    public void setPsDateStr(String psDateStr) {
        this.psDateStr = psDateStr;
    }

    public int getIfSync() {
        return ifSync;
    }

    public void setIfSync(int ifSync) {
        this.ifSync = ifSync;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public double getSlPackageBack() {
        return slPackageBack;
    }

    public void setSlPackageBack(double slPackageBack) {
        this.slPackageBack = slPackageBack;
    }

    public double getSlQuaBack() {
        return slQuaBack;
    }

    public void setSlQuaBack(double slQuaBack) {
        this.slQuaBack = slQuaBack;
    }

    public double getJeBack() {
        return jeBack;
    }

    public void setJeBack(double jeBack) {
        this.jeBack = jeBack;
    }


    public double getSlHpPackageReal() {
        return slHpPackageReal;
    }

    public void setSlHpPackageReal(double slHpPackageReal) {
        this.slHpPackageReal = slHpPackageReal;
    }

    public double getSlHpReal() {
        return slHpReal;
    }

    public void setSlHpReal(double slHpReal) {
        this.slHpReal = slHpReal;
    }

    public double getSlHpPackageBegin() {
        return slHpPackageBegin;
    }

    public void setSlHpPackageBegin(double slHpPackageBegin) {
        this.slHpPackageBegin = slHpPackageBegin;
    }


    public String getAppPsdId() {
        return appPsdId;
    }

    public void setAppPsdId(String appPsdId) {
        this.appPsdId = appPsdId;
    }

    public boolean isIfOnline() {
        return ifOnline;
    }

    public void setIfOnline(boolean ifOnline) {
        this.ifOnline = ifOnline;
    }

    public double getDjCostPs() {
        return djCostPs;
    }

    public void setDjCostPs(double djCostPs) {
        this.djCostPs = djCostPs;
    }

    public double getJeCostPs() {
        return jeCostPs;
    }

    public void setJeCostPs(double jeCostPs) {
        this.jeCostPs = jeCostPs;
    }

    public double getDjCostReturn() {
        return djCostReturn;
    }

    public void setDjCostReturn(double djCostReturn) {
        this.djCostReturn = djCostReturn;
    }

    public double getJeCostReturn() {
        return jeCostReturn;
    }

    public void setJeCostReturn(double jeCostReturn) {
        this.jeCostReturn = jeCostReturn;
    }

    public double getDjCostGift() {
        return djCostGift;
    }

    public void setDjCostGift(double djCostGift) {
        this.djCostGift = djCostGift;
    }

    public double getJeCostGift() {
        return jeCostGift;
    }

    public void setJeCostGift(double jeCostGift) {
        this.jeCostGift = jeCostGift;
    }

    public double getDjCostLoss() {
        return djCostLoss;
    }

    public void setDjCostLoss(double djCostLoss) {
        this.djCostLoss = djCostLoss;
    }

    public double getJeCostLoss() {
        return jeCostLoss;
    }

    public void setJeCostLoss(double jeCostLoss) {
        this.jeCostLoss = jeCostLoss;
    }

    public double getMonthGift() {
        return monthGift;
    }

    public void setMonthGift(double monthGift) {
        this.monthGift = monthGift;
    }

    public double getSlHpPackageEnd() {
        return slHpPackageEnd;
    }

    public void setSlHpPackageEnd(double slHpPackageEnd) {
        this.slHpPackageEnd = slHpPackageEnd;
    }

    public double getSlHpBegin() {
        return slHpBegin;
    }

    public void setSlHpBegin(double slHpBegin) {
        this.slHpBegin = slHpBegin;
    }

    public double getSlHpEnd() {
        return slHpEnd;
    }

    public void setSlHpEnd(double slHpEnd) {
        this.slHpEnd = slHpEnd;
    }

    /**
     * Changes state when the field is null by writing 1 into it first. After setEaType(null) then
     * getEaType(), the result is 1 and the field holds 1 from then on.
     */
    public Integer getEaType() {
        if (eaType == null) {
            this.eaType = 1;
        }
        return eaType;
    }

    /**
     * Accepts null, which the next getEaType call turns into 1.
     */
    public void setEaType(Integer eaType) {
        this.eaType = eaType;
    }

    public double getSlDamage() {
        return slDamage;
    }

    public void setSlDamage(double slDamage) {
        this.slDamage = slDamage;
    }

    public double getJeDamage() {
        return jeDamage;
    }

    public void setJeDamage(double jeDamage) {
        this.jeDamage = jeDamage;
    }

    public Integer getIfComPackage() {
        return ifComPackage;
    }

    public void setIfComPackage(Integer ifComPackage) {
        this.ifComPackage = ifComPackage;
    }

    public Integer getKcCkUnitType() {
        return kcCkUnitType;
    }

    public void setKcCkUnitType(Integer kcCkUnitType) {
        this.kcCkUnitType = kcCkUnitType;
    }

    public String getLabelHSs() {
        return labelHSs;
    }

    public void setLabelHSs(String labelHSs) {
        this.labelHSs = labelHSs;
    }

    public String getLabelPSs() {
        return labelPSs;
    }

    public void setLabelPSs(String labelPSs) {
        this.labelPSs = labelPSs;
    }

    public Double getJePay() {
        return jePay;
    }

    public void setJePay(Double jePay) {
        this.jePay = jePay;
    }

    public Double getJeDis() {
        return jeDis;
    }

    public void setJeDis(Double jeDis) {
        this.jeDis = jeDis;
    }
}

/*
 * Holds one supplier-product link record, keyed by wldwHpId, which is marked @Id. It keeps the
 * linked supplier and product both as nested objects and as flat fields (supplier id/name/code,
 * product id/name/code/spec/unit), plus a default purchase price. KcBaseGysHpListAdapter reads the
 * product code, name, unit and price from it.
 */
package com.alterel.bussiness.kc.kcbasegyshp.entity;

import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 供应商货品entity
 */
public class KcBaseGysHp implements DataItem {

    /**
     * Fixed version id for Java serialization; changing it stops instances written under the old
     * id from being read back.
     */
    private static final long serialVersionUID = 553797931649055501L;

    /*主键ID*/
    @Id
    private Integer wldwHpId;

    /*供应商*/
    private KcBaseGys kcBaseGys;
    /*单位ID*/
    private String wldwId;
    /*单位名称*/
    private String wldwName;
    /*单位编码*/
    private String wldwCode;
    /*机构ID*/
    private Integer orgid;

    /*货品*/
    private KcBaseHp kcBaseHp;
    /*货品ID*/
    private String hpId;
    /*货品名称*/
    private String hpName;
    /*货品编码*/
    private String hpCode;
    /*规格*/
    private String ggType;
    /*单位*/
    private String unit;
    /*默认进价*/
    private double djDefault;

    /**
     * The key is boxed, so it can be null, and callers that unbox it must check first.
     */
    public Integer getWldwHpId() {
        return wldwHpId;
    }

    public void setWldwHpId(Integer wldwHpId) {
        this.wldwHpId = wldwHpId;
    }

    /**
     * The nested supplier and the flat wldwId/wldwName/wldwCode are independent fields, so setting
     * one does not update the others.
     */
    public KcBaseGys getKcBaseGys() {
        return kcBaseGys;
    }

    public void setKcBaseGys(KcBaseGys kcBaseGys) {
        this.kcBaseGys = kcBaseGys;
    }

    /**
     * The nested product and the flat hp* fields are likewise not kept in step by these setters.
     */
    public KcBaseHp getKcBaseHp() {
        return kcBaseHp;
    }

    public void setKcBaseHp(KcBaseHp kcBaseHp) {
        this.kcBaseHp = kcBaseHp;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    /**
     * This is a primitive, so it reads 0.0 until it is set and can never be null.
     */
    public double getDjDefault() {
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
}

package com.alterel.bussiness.cyb.cybnutrition.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

// 营养素字典参考
public class CybNutrition implements DataItem {
    public CybNutrition() {

    }

    /**
     * Only orgid and nuname are set; every other field stays null.
     */
    public CybNutrition(Integer orgid, String nuname) {
        super();
        this.orgid = orgid;
        this.nuname = nuname;
    }

    /**
     * nuid is not taken here and stays null until setNuid is called.
     */
    public CybNutrition(Integer orgid, String nucode, String nuname, Double nuEatNum,
                        String unitName, String remark) {
        super();
        this.orgid = orgid;
        this.nucode = nucode;
        this.nuname = nuname;
        this.nuEatNum = nuEatNum;
        this.unitName = unitName;
        this.remark = remark;
    }

    @Id
    private Integer nuid;
    // 机构id
    private Integer orgid;
    // 营养素编码
    private String nucode;
    // 营养素名称
    private String nuname;
    // 每日摄入量
    private Double nuEatNum;
    // 单位名称
    private String unitName;
    // 备注
    private String remark;


    /**
     * @return nuid
     */
    public Integer getNuid() {
        return nuid;
    }

    /**
     * @param nuid 要设置的 nuid
     */
    public void setNuid(Integer nuid) {
        this.nuid = nuid;
    }

    /**
     * @return orgid
     */
    public Integer getOrgid() {
        return orgid;
    }

    /**
     * @param orgid 要设置的 orgid
     */
    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    /**
     * @return nucode
     */
    public String getNucode() {
        return nucode;
    }

    /**
     * @param nucode 要设置的 nucode
     */
    public void setNucode(String nucode) {
        this.nucode = nucode;
    }

    /**
     * @return nuname
     */
    public String getNuname() {
        return nuname;
    }

    /**
     * @param nuname 要设置的 nuname
     */
    public void setNuname(String nuname) {
        this.nuname = nuname;
    }

    /**
     * @return nuEatNum
     */
    public Double getNuEatNum() {
        return nuEatNum;
    }

    /**
     * @param nuEatNum 要设置的 nuEatNum
     */
    public void setNuEatNum(Double nuEatNum) {
        // This may be null. The select adapter calls doubleValue() on it, while the list adapter
        // shows null as text.
        this.nuEatNum = nuEatNum;
    }

    /**
     * @return unitName
     */
    public String getUnitName() {
        return unitName;
    }

    /**
     * @param unitName 要设置的 unitName
     */
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * @return remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark 要设置的 remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}

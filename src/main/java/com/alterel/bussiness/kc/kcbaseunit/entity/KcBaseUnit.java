/*
 * Holds one unit of measure (id, organisation, name, remark) as a plain bean extending BaseObject,
 * with each field read and written only through its getter and setter.
 */
package com.alterel.bussiness.kc.kcbaseunit.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;

/**
 * 计量单位
 */
public class KcBaseUnit extends BaseObject {
    /**
     * Identifier field for the framework; boxed, so it can be null before the unit is saved.
     */
    @Id
    private Integer unitId;//计量单位ID
    private Integer orgid;
    private String unitName;//计量单位
    private String remark;//备注

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

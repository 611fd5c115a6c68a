/*
 * Holds one record keyed by buyId. It extends BaseObject and implements DataItem so framework code
 * can handle it alongside the other entities. It only stores values through getters and setters,
 * with no checks and no derived fields. Totals such as jeSum and jeDetailSum are therefore
 * whatever the code that fills the object puts there, and are not computed from jeCha, jeBuy or
 * jeAllow.
 */
package com.alterel.bussiness.cw.cwRecCharge.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CwRecBuyBill extends BaseObject implements DataItem{

    @Id
    private Integer buyId;
    private String buyCode;
    private Integer orgid;
    /**
     * The amount and flag fields are boxed types, so any that were never set read as null and must
     * be checked before unboxing.
     */
    private Double jeCha;
    private Double tcCha;
    private Double jeBuy;
    private Integer ifStart;
    private Integer createUserId;
    /**
     * Dates are kept as plain strings and are never parsed or format-checked here, so sorting or
     * comparing them works on text only.
     */
    private String createDate;
    private String returnEndDate;
    private Double jeDetailSum;
    /**
     * chaId is a String here, while CwRecCharge keys chaId as an Integer, so matching the two
     * needs a conversion.
     */
    private String chaId;
    private String userName;
    private String orgName;
    /**
     * isAll is stored as a String rather than a boolean, and no set of allowed values is enforced.
     */
    private String isAll;
    private Double jeAllow;
    private Double jeSum;

    public Integer getBuyId() {
        return buyId;
    }

    public void setBuyId(Integer buyId) {
        this.buyId = buyId;
    }

    public String getBuyCode() {
        return buyCode;
    }

    public void setBuyCode(String buyCode) {
        this.buyCode = buyCode;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public Double getJeCha() {
        return jeCha;
    }

    public void setJeCha(Double jeCha) {
        this.jeCha = jeCha;
    }

    public Double getTcCha() {
        return tcCha;
    }

    public void setTcCha(Double tcCha) {
        this.tcCha = tcCha;
    }

    public Double getJeBuy() {
        return jeBuy;
    }

    public void setJeBuy(Double jeBuy) {
        this.jeBuy = jeBuy;
    }

    public Integer getIfStart() {
        return ifStart;
    }

    public void setIfStart(Integer ifStart) {
        this.ifStart = ifStart;
    }

    public Integer getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Integer createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getReturnEndDate() {
        return returnEndDate;
    }

    public void setReturnEndDate(String returnEndDate) {
        this.returnEndDate = returnEndDate;
    }

    public Double getJeDetailSum() {
        return jeDetailSum;
    }

    public void setJeDetailSum(Double jeDetailSum) {
        this.jeDetailSum = jeDetailSum;
    }

    public String getChaId() {
        return chaId;
    }

    public void setChaId(String chaId) {
        this.chaId = chaId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getIsAll() {
        return isAll;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }

    public Double getJeAllow() {
        return jeAllow;
    }

    public void setJeAllow(Double jeAllow) {
        this.jeAllow = jeAllow;
    }

    public Double getJeSum() {
        return jeSum;
    }

    public void setJeSum(Double jeSum) {
        this.jeSum = jeSum;
    }
}

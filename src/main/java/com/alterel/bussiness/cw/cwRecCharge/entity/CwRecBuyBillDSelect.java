package com.alterel.bussiness.cw.cwRecCharge.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * Holds one selectable document row keyed by djId rather than by a detail id. It carries most of
 * the fields of CwRecBuyBillD, adds jeNoPay and has no ifStart, ifStop or wldwId. Values are only
 * stored and returned, with no checks.
 */
public class CwRecBuyBillDSelect extends BaseObject implements DataItem{

    /**
     * The key is the document id, so two rows with the same djId but different djKind share one
     * identifier.
     */
    @Id
    private Integer djId;
    private Integer djKind;
    private Integer orgid;
    private Double jeThis;
    private String wldwName;
    private String djName;
    private String djCode;
    /**
     * Dates are plain strings; they are not parsed here.
     */
    private String sjDate;
    private String psDate;
    /**
     * jeNoPay, jePay and jeAccount are set separately; no sum or balance among them is kept by
     * this class.
     */
    private Double jeNoPay;
    private Double jePay;
    private Double jeAccount;

    public Integer getDjId() {
        return djId;
    }

    public void setDjId(Integer djId) {
        this.djId = djId;
    }

    public Integer getDjKind() {
        return djKind;
    }

    public void setDjKind(Integer djKind) {
        this.djKind = djKind;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public Double getJeThis() {
        return jeThis;
    }

    public void setJeThis(Double jeThis) {
        this.jeThis = jeThis;
    }

    public String getWldwName() {
        return wldwName;
    }

    public void setWldwName(String wldwName) {
        this.wldwName = wldwName;
    }

    public String getDjName() {
        return djName;
    }

    public void setDjName(String djName) {
        this.djName = djName;
    }

    public String getDjCode() {
        return djCode;
    }

    public void setDjCode(String djCode) {
        this.djCode = djCode;
    }

    public String getSjDate() {
        return sjDate;
    }

    public void setSjDate(String sjDate) {
        this.sjDate = sjDate;
    }

    public String getPsDate() {
        return psDate;
    }

    public void setPsDate(String psDate) {
        this.psDate = psDate;
    }

    public Double getJeNoPay() {
        return jeNoPay;
    }

    public void setJeNoPay(Double jeNoPay) {
        this.jeNoPay = jeNoPay;
    }

    public Double getJePay() {
        return jePay;
    }

    public void setJePay(Double jePay) {
        this.jePay = jePay;
    }

    public Double getJeAccount() {
        return jeAccount;
    }

    public void setJeAccount(Double jeAccount) {
        this.jeAccount = jeAccount;
    }
}

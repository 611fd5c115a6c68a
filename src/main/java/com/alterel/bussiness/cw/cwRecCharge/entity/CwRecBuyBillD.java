package com.alterel.bussiness.cw.cwRecCharge.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * Holds one detail record keyed by buydId, extending BaseObject and implementing DataItem like the
 * other entities. It only stores and returns values with no checks. Its buyId is a String, while
 * CwRecBuyBill keys buyId as an Integer, so linking a detail to its parent needs a conversion.
 */
public class CwRecBuyBillD extends BaseObject implements DataItem{
    @Id
    private Integer buydId;
    /**
     * Stored as a String even though the matching key on CwRecBuyBill is an Integer.
     */
    private String buyId;
    private Integer orgid;
    /**
     * djKind and djId are set independently; nothing here makes sure the pair points at an
     * existing document.
     */
    private Integer djKind;
    private Integer djId;
    private Double jeThis;
    /**
     * wldwName and wldwId are both stored, and no code here keeps the name in step with the id.
     */
    private String wldwName;
    private String djCode;
    /**
     * ifStart and ifStop are boxed Integers with no allowed values enforced, so an unset flag
     * reads as null.
     */
    private Integer ifStart;
    /**
     * Dates stay as plain strings with no parsing or format check.
     */
    private String sjDate;
    private String psDate;
    private String djName;
    /**
     * jeThis, jeAccount and jePay are held independently; none is derived from the others.
     */
    private Double jeAccount;
    private Double jePay;
    private Integer wldwId;
    private Integer ifStop;

    public Integer getBuydId() {
        return buydId;
    }

    public void setBuydId(Integer buydId) {
        this.buydId = buydId;
    }

    public String getBuyId() {
        return buyId;
    }

    public void setBuyId(String buyId) {
        this.buyId = buyId;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public Integer getDjKind() {
        return djKind;
    }

    public void setDjKind(Integer djKind) {
        this.djKind = djKind;
    }

    public Integer getDjId() {
        return djId;
    }

    public void setDjId(Integer djId) {
        this.djId = djId;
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

    public String getDjCode() {
        return djCode;
    }

    public void setDjCode(String djCode) {
        this.djCode = djCode;
    }

    public Integer getIfStart() {
        return ifStart;
    }

    public void setIfStart(Integer ifStart) {
        this.ifStart = ifStart;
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

    public String getDjName() {
        return djName;
    }

    public void setDjName(String djName) {
        this.djName = djName;
    }

    public Double getJeAccount() {
        return jeAccount;
    }

    public void setJeAccount(Double jeAccount) {
        this.jeAccount = jeAccount;
    }

    public Double getJePay() {
        return jePay;
    }

    public void setJePay(Double jePay) {
        this.jePay = jePay;
    }

    public Integer getWldwId() {
        return wldwId;
    }

    public void setWldwId(Integer wldwId) {
        this.wldwId = wldwId;
    }


    public Integer getIfStop() {
        return ifStop;
    }

    public void setIfStop(Integer ifStop) {
        this.ifStop = ifStop;
    }

}

package com.alterel.bussiness.cw.cwRecCharge.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * Holds one record keyed by an Integer chaId, extending BaseObject and implementing DataItem. It
 * stores amounts jeCha, jeAllow and tcCha, a flag ifStop, a remark, and both userId and userName,
 * with no checks or derived values.
 */
public class CwRecCharge extends BaseObject implements DataItem {
    @Id
    private Integer chaId;
    /**
     * Boxed fields read as null until set, so callers must check them before unboxing.
     */
    private Integer orgid;
    private Integer userId;
    private Double     jeCha;
    private Double     jeAllow;
    private Double     tcCha;
    private Integer ifStop;
    private String remark;
    /**
     * userName sits beside userId, and nothing here keeps the two consistent.
     */
    private String userName;

    public Integer getChaId() {
        return chaId;
    }

    public void setChaId(Integer chaId) {
        this.chaId = chaId;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Double getJeCha() {
        return jeCha;
    }

    public void setJeCha(Double jeCha) {
        this.jeCha = jeCha;
    }

    public Double getJeAllow() {
        return jeAllow;
    }

    public void setJeAllow(Double jeAllow) {
        this.jeAllow = jeAllow;
    }

    public Double getTcCha() {
        return tcCha;
    }

    public void setTcCha(Double tcCha) {
        this.tcCha = tcCha;
    }

    public Integer getIfStop() {
        return ifStop;
    }

    public void setIfStop(Integer ifStop) {
        this.ifStop = ifStop;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}

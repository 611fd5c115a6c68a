/*
 * Holds a collection reconciliation sheet: identifiers, sheet code and date, creator, result
 * amount, remark, organisation name and bank account id, each with a getter and setter. It
 * implements DataItem with checkId annotated @Id. It starts with djKind set to 2 and signNameIf
 * set to 0, while every other field is null.
 */
package com.alterel.bussiness.cw.cwrecrec.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 收款对账实体类
 */
public class CwRecCheck implements DataItem {
    /** 收款对账id*/
    @Id
    private Integer checkId;
    /** 单位id*/
    private Integer orgid;
    /** 对账单编号*/
    private String checkCode;
    /** 对账单日期*/
    private String checkDate;
    /** 创建人ID*/
    private Integer createUserId;
    /** 制单人用户名*/
    private String createUserName;

    /** 单据类型*/
    private Integer djKind = 2;
    /** 对账结果*/
    private Double jeJob;
    /** 备注*/
    private String remark;
    private String orgName;
    // 是否影响签名（默认为 0：不影响签名； 1：负责人审批影响签名--即对账单）
    private Integer signNameIf = 0;

    // 银行账号id
    private Integer bankId;

    /**
     * Boxed, so it reads null until an id is assigned; callers that unbox it to int must check for
     * null first.
     */
    public Integer getCheckId() {
        return checkId;
    }

    public void setCheckId(Integer checkId) {
        this.checkId = checkId;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public Integer getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Integer createUserId) {
        this.createUserId = createUserId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A boxed Double here, so an unset result is null, unlike the primitive jeJob of CwRecRec,
     * which reads 0.0.
     */
    public Double getJeJob() {
        return jeJob;
    }

    public void setJeJob(Double jeJob) {
        this.jeJob = jeJob;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    /**
     * Returns 2 unless setDjKind has replaced it, possibly with null.
     */
    public Integer getDjKind() {
        return djKind;
    }

    public void setDjKind(Integer djKind) {
        this.djKind = djKind;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Returns 0 unless changed; per the field comment, 1 marks a sheet whose approval affects the
     * signature.
     */
    public Integer getSignNameIf() {
        return signNameIf;
    }

    public void setSignNameIf(Integer signNameIf) {
        this.signNameIf = signNameIf;
    }

    /**
     * Holds the bank account id as an Integer, whereas CwRecRec stores its bankId as a String, so
     * values passed between the two need conversion.
     */
    public Integer getBankId() {
        return bankId;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }
}

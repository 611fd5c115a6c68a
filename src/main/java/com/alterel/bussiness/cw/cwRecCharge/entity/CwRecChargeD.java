/*
 * Mutable record holding identifiers and a code, a date, two Double values, a user name, an
 * Integer status, a remark, a date range, and the date and user name for the create, submit and
 * check steps, plus checkMobile, checkVcode and returnReason. It extends BaseObject and adds only
 * plain getters and setters, with no validation or derived values.
 */
package com.alterel.bussiness.cw.cwRecCharge.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * 充值明细（充值单）：CwRecChargeDListActivity 列表与 CwRecChargeDEditActivity 表单的记录
 */
public class CwRecChargeD extends BaseObject implements DataItem {

    @Id
    private Integer chadId;
    private String chaId;
    private String chaCode;
    private String chaDate;
    /**
     * jeCha and userJe are boxed Doubles, so unset values are null and must be checked before
     * unboxing into arithmetic, where a null throws NullPointerException.
     */
    private Double jeCha;
    private Double userJe;
    private String userName;
    /**
     * status is an Integer code with no constants defined here. Compare it with equals or after a
     * null check, since == on Integer compares references outside the small cached range.
     */
    private Integer status;
    private String remark;
    /**
     * startDateBase and endDateBase are plain Strings; no date format or ordering between them is
     * enforced here.
     */
    private String startDateBase;
    private String endDateBase;
    /**
     * Each workflow step keeps its date as a String and its actor as a name only; this class has
     * no user ID fields for these steps.
     */
    private String createDate;
    private String createUserName;
    private String submitDate;
    private String submitUserName;
    private String checkDate;
    private String checkUserName;
    private String checkMobile;
    private String checkVcode;
    private String returnReason;

    public Integer getChadId() {
        return chadId;
    }

    public void setChadId(Integer chadId) {
        this.chadId = chadId;
    }

    public String getChaId() {
        return chaId;
    }

    public void setChaId(String chaId) {
        this.chaId = chaId;
    }

    public String getChaCode() {
        return chaCode;
    }

    public void setChaCode(String chaCode) {
        this.chaCode = chaCode;
    }

    public String getChaDate() {
        return chaDate;
    }

    public void setChaDate(String chaDate) {
        this.chaDate = chaDate;
    }

    public Double getJeCha() {
        return jeCha;
    }

    public void setJeCha(Double jeCha) {
        this.jeCha = jeCha;
    }

    public Double getUserJe() {
        return userJe;
    }

    public void setUserJe(Double userJe) {
        this.userJe = userJe;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStartDateBase() {
        return startDateBase;
    }

    public void setStartDateBase(String startDateBase) {
        this.startDateBase = startDateBase;
    }

    public String getEndDateBase() {
        return endDateBase;
    }

    public void setEndDateBase(String endDateBase) {
        this.endDateBase = endDateBase;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getSubmitUserName() {
        return submitUserName;
    }

    public void setSubmitUserName(String submitUserName) {
        this.submitUserName = submitUserName;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public String getCheckMobile() {
        return checkMobile;
    }

    public void setCheckMobile(String checkMobile) {
        this.checkMobile = checkMobile;
    }

    public String getCheckVcode() {
        return checkVcode;
    }

    public void setCheckVcode(String checkVcode) {
        this.checkVcode = checkVcode;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

}

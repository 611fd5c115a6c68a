/*
 * Holds one header record of the kind listed by CwRecJobAdapter, with jobId marked by the
 * framework's @Id annotation. It has only fields with plain getters and setters; no method checks
 * or converts a value.
 */
package com.alterel.bussiness.cw.cwrecjob.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

import java.util.Date;

public class CwRecJob implements DataItem {
    /**
     * Shown as-is in each list row by CwRecJobAdapter.
     */
    private String skyUserName;//付款对象！付款对象用员工表关键字存入
    private String wldwName;//结款单位
    /**
     * A boxed Integer, so it stays null until it is set.
     */
    @Id
    private Integer jobId;//主键id
    private Integer orgid;//机构id
    private String jobCode;//单据编号
    /**
     * jobCode and jobDate are plain strings that the list adapter displays unformatted; jobDate is
     * a String here, while CwRecJobD keeps its jobDate as a Date.
     */
    private String jobDate;//单据日期
    private Integer skyUserId;//付款对象！付款对象用员工表关键字存入
    private String remark;//备注
    private Integer curstate;//单据状态
    /**
     * Boxed, so it may be null. CwRecJobAdapter turns it into text by appending an empty string
     * and maps only "-1", "0", "1" and "9" to labels. The adapter also passes it to
     * AppColorsUtil.getColorByStatus for the label colour.
     */
    private Integer status;//单据流程状态：0-未提交，1-已提交，-1-已否决，9-已生效
    private String returnReason;
    private Integer createUserId;
    private Integer submitUserId;
    private Integer checkUserId;
    /**
     * createDate is a String, while submitDate and checkDate below are Date objects, so the three
     * need different handling when compared or shown.
     */
    private String createDate;
    private Date submitDate;
    private Date checkDate;
    /**
     * A String here, whereas CwRecJobD stores wldwId as an Integer.
     */
    private String wldwId;//结款单位
    private String createUserName;
    /**
     * Not read by CwRecJobAdapter, which builds its label from status through nameForTex instead.
     */
    private String statusName;//单据流程状态：0-未提交，1-已提交，-1-已否决，9-已生效
    /**
     * Displayed directly by CwRecJobAdapter, unlike status, which it maps to text.
     */
    private String curstateName;//单据状态

    public String getSkyUserName() {
        return skyUserName;
    }

    public void setSkyUserName(String skyUserName) {
        this.skyUserName = skyUserName;
    }

    public String getWldwName() {
        return wldwName;
    }

    public void setWldwName(String wldwName) {
        this.wldwName = wldwName;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getJobDate() {
        return jobDate;
    }

    public void setJobDate(String jobDate) {
        this.jobDate = jobDate;
    }

    public Integer getSkyUserId() {
        return skyUserId;
    }

    public void setSkyUserId(Integer skyUserId) {
        this.skyUserId = skyUserId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getCurstate() {
        return curstate;
    }

    public void setCurstate(Integer curstate) {
        this.curstate = curstate;
    }

    /**
     * Returns the boxed value unchanged, including null.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public Integer getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Integer createUserId) {
        this.createUserId = createUserId;
    }

    public Integer getSubmitUserId() {
        return submitUserId;
    }

    public void setSubmitUserId(Integer submitUserId) {
        this.submitUserId = submitUserId;
    }

    public Integer getCheckUserId() {
        return checkUserId;
    }

    public void setCheckUserId(Integer checkUserId) {
        this.checkUserId = checkUserId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Date getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(Date submitDate) {
        this.submitDate = submitDate;
    }

    public Date getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Date checkDate) {
        this.checkDate = checkDate;
    }

    public String getWldwId() {
        return wldwId;
    }

    public void setWldwId(String wldwId) {
        this.wldwId = wldwId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCurstateName() {
        return curstateName;
    }

    public void setCurstateName(String curstateName) {
        this.curstateName = curstateName;
    }
}

/*
 * Holds one detail row of a record: names, payment terms, three amounts and the ifRev flag, which
 * CwRecJobAddListAdapter uses to hide the delete icon. Both adapters in this package display its
 * fields. The add list adapter also reads jobdId to decide whether a removed row's id is kept for
 * deletion.
 */
package com.alterel.bussiness.cw.cwrecjob.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

import java.util.Date;

public class CwRecJobD implements DataItem {
    /**
     * Neither constructor sets this id, so it stays null until setJobdId is called;
     * CwRecJobAddListAdapter keeps a removed row's id only when it is non-null.
     */
    @Id
    private Integer jobdId;//主键id
    private Integer orgid;//机构id
    private Integer jobId;//单据jobid
    /**
     * An Integer here, while CwRecJob keeps wldwId as a String.
     */
    private Integer wldwId;//往来单位
    private String wldwName;//往来单位
    private String wldwCode;//往来单位编码
    private String flName;
    private String payType;//付款类型
    private String takePeriod;//收款期
    private String jobCode;//单据编号
    /**
     * A Date here, while CwRecJob keeps jobDate as a String.
     */
    private Date jobDate;//单据日期
    private String skyUserName;//付款对象！付款对象用员工表关键字存入
    private String curstateName;//单据状态
    private String statusName;//单据流程状态

    /**
     * The three amounts are primitive doubles that default to 0.0 and are never null, and the
     * adapters format them with NumUtil.numToStr; the seven-argument constructor does not set
     * jeJob, so it stays 0.0 until setJeJob is called.
     */
    private double jePre;//预收款额
    private double jeYs;//应收款额
    private double jeJob;//本次结账金额

    /**
     * Defaults to false, so the delete icon in CwRecJobAddListAdapter stays visible until
     * setIfRev(true) is called.
     */
    private boolean ifRev;//是否有收款记录：true，有，不能删除；false，无

    /**
     * Leaves every reference field null, the amounts at 0.0 and ifRev false.
     */
    public CwRecJobD() {
    }

    /**
     * Fills only the fields that the selection list shows, plus wldwId; jobdId, jobId, orgid, the
     * codes, jobDate, the state names and jeJob keep their defaults.
     */
    public CwRecJobD(String wldwName, Integer wldwId, String skyUserName, String payType, String takePeriod, double jeYs, double jePre) {
        this.wldwName = wldwName;
        this.wldwId = wldwId;
        this.skyUserName = skyUserName;
        this.payType = payType;
        this.takePeriod = takePeriod;
        this.jeYs = jeYs;
        this.jePre = jePre;
    }

    public Integer getJobdId() {
        return jobdId;
    }

    public void setJobdId(Integer jobdId) {
        this.jobdId = jobdId;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public Integer getWldwId() {
        return wldwId;
    }

    public void setWldwId(Integer wldwId) {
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

    public String getFlName() {
        return flName;
    }

    public void setFlName(String flName) {
        this.flName = flName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTakePeriod() {
        return takePeriod;
    }

    public void setTakePeriod(String takePeriod) {
        this.takePeriod = takePeriod;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public Date getJobDate() {
        return jobDate;
    }

    public void setJobDate(Date jobDate) {
        this.jobDate = jobDate;
    }

    public String getSkyUserName() {
        return skyUserName;
    }

    public void setSkyUserName(String skyUserName) {
        this.skyUserName = skyUserName;
    }

    public String getCurstateName() {
        return curstateName;
    }

    public void setCurstateName(String curstateName) {
        this.curstateName = curstateName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public double getJePre() {
        return jePre;
    }

    public void setJePre(double jePre) {
        this.jePre = jePre;
    }

    public double getJeYs() {
        return jeYs;
    }

    public void setJeYs(double jeYs) {
        this.jeYs = jeYs;
    }

    public double getJeJob() {
        return jeJob;
    }

    public void setJeJob(double jeJob) {
        this.jeJob = jeJob;
    }

    public boolean isIfRev() {
        return ifRev;
    }

    public void setIfRev(boolean ifRev) {
        this.ifRev = ifRev;
    }
}

/*
 * Holds the header of a sales-return document as a plain data object with getters and setters and
 * no logic of its own. The fields cover the receiving bank account, the customer and its contacts,
 * the document code and date, the handling user, several money totals, a status with a reason, and
 * who created, submitted and checked the document, with the time of each. It implements the
 * framework's DataItem interface, and its key field is marked with @Id.
 */
package com.alterel.bussiness.kc.kcSale.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * The mix of types follows the fields as declared. Integer ids can be null, but the double amounts
 * start at 0.0, so an amount that was never set looks the same as one that is zero.
 */
public class KcSaleBack implements DataItem {

    @Id
    private Integer sbid;
    private String bankId;//收款账号id
    private String bankCode;//收款账号
    private String bankName;//收款账户名
    /**
     * Customer id and name. The id is a String here, but orgid and the user ids are Integers.
     */
    private String wldwId;
    private String wldwName;
    private Integer orgid;
    /**
     * Document code and date. The date is kept as a String, so any parsing or format check happens
     * outside this class.
     */
    private String sbcode;
    private String sbdate;
    /**
     * Id and display name of the handling user. The name is stored separately and is not looked up
     * from the id.
     */
    private Integer jbrUserId;
    private String jbrUserName;
    private String wldwLxr;
    private String wldwTel;
    private String wldwMobile;
    private String wldwFax;
    /**
     * Delivery address, kept as one String.
     */
    private String addressSh;
    /**
     * Money totals for the document. Being primitive doubles, they cannot be null and hold binary
     * floating-point values, so sums of amounts can pick up rounding error.
     */
    private double jeBill;
    private double jeDis;
    private double jeAccount;
    private double jePay;
    private double jeThisPay;
    private String remark;
    /**
     * Status code, with a reason text held separately. The meaning of each code is not defined in
     * this class.
     */
    private Integer status;
    private String returnReason;
    /**
     * Who created, submitted and checked the document, each as a user id paired with a date
     * String. Any of them may be null when that step has not happened.
     */
    private Integer createUserId;
    private String createDate;
    private Integer submitUserId;
    private String submitDate;
    private Integer checkUserId;
    private String checkDate;
    /**
     * Warehouse id and name. The getters and setters for the name come first in the class.
     */
    private String ckId;
    private String ckName;

    public String getCkName() {
        return ckName;
    }

    public void setCkName(String ckName) {
        this.ckName = ckName;
    }

    public String getJbrUserName() {
        return jbrUserName;
    }

    public void setJbrUserName(String jbrUserName) {
        this.jbrUserName = jbrUserName;
    }

    public Integer getSbid() {
        return sbid;
    }

    public void setSbid(Integer sbid) {
        this.sbid = sbid;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getWldwId() {
        return wldwId;
    }

    public void setWldwId(String wldwId) {
        this.wldwId = wldwId;
    }

    public String getWldwName() {
        return wldwName;
    }

    public void setWldwName(String wldwName) {
        this.wldwName = wldwName;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public String getSbcode() {
        return sbcode;
    }

    public void setSbcode(String sbcode) {
        this.sbcode = sbcode;
    }

    public String getSbdate() {
        return sbdate;
    }

    public void setSbdate(String sbdate) {
        this.sbdate = sbdate;
    }

    public Integer getJbrUserId() {
        return jbrUserId;
    }

    public void setJbrUserId(Integer jbrUserId) {
        this.jbrUserId = jbrUserId;
    }

    public String getWldwLxr() {
        return wldwLxr;
    }

    public void setWldwLxr(String wldwLxr) {
        this.wldwLxr = wldwLxr;
    }

    public String getWldwTel() {
        return wldwTel;
    }

    public void setWldwTel(String wldwTel) {
        this.wldwTel = wldwTel;
    }

    public String getWldwMobile() {
        return wldwMobile;
    }

    public void setWldwMobile(String wldwMobile) {
        this.wldwMobile = wldwMobile;
    }

    public String getWldwFax() {
        return wldwFax;
    }

    public void setWldwFax(String wldwFax) {
        this.wldwFax = wldwFax;
    }

    public String getAddressSh() {
        return addressSh;
    }

    public void setAddressSh(String addressSh) {
        this.addressSh = addressSh;
    }

    public double getJeBill() {
        return jeBill;
    }

    public void setJeBill(double jeBill) {
        this.jeBill = jeBill;
    }

    public double getJeDis() {
        return jeDis;
    }

    public void setJeDis(double jeDis) {
        this.jeDis = jeDis;
    }

    public double getJeAccount() {
        return jeAccount;
    }

    public void setJeAccount(double jeAccount) {
        this.jeAccount = jeAccount;
    }

    public double getJePay() {
        return jePay;
    }

    public void setJePay(double jePay) {
        this.jePay = jePay;
    }

    public double getJeThisPay() {
        return jeThisPay;
    }

    public void setJeThisPay(double jeThisPay) {
        this.jeThisPay = jeThisPay;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Integer getSubmitUserId() {
        return submitUserId;
    }

    public void setSubmitUserId(Integer submitUserId) {
        this.submitUserId = submitUserId;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public Integer getCheckUserId() {
        return checkUserId;
    }

    public void setCheckUserId(Integer checkUserId) {
        this.checkUserId = checkUserId;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCkId() {
        return ckId;
    }

    public void setCkId(String ckId) {
        this.ckId = ckId;
    }
}

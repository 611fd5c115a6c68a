/*
 * Holds one contact record as plain fields with getters and setters, extending the framework's
 * BaseObject and implementing DataItem. The list adapter reads the name, position, sex, phone,
 * mobile, fax, QQ, e-mail and primary flag from it to fill a row. The whole object is then handed
 * to the list activity's edit or delete when the row's buttons are pressed.
 */
package com.alterel.bussiness.kc.kcbasekhlxr.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class KcBaseKhLxr extends BaseObject implements DataItem {
    /**
     * The record's key, marked with the framework's Id annotation.
     */
    @Id
    private Integer lxrId;//联系人ID
    private Integer orgid;
    private String wldwLxr;//联系人
    /**
     * Compared with 0 by the list adapter to pick between its two sex labels; a null value shows
     * the second label.
     */
    private Integer sex;//性别
    private String position;//职位
    private String wldwTel;
    private String wldwMobile;//手机号
    private String wldwFax;
    private String qq;
    private String EMail;//电子邮件
    private String addressSh;//收货地址
    private String remark;//备注
    /**
     * The adapter shows one label when this is 0 and the other for any other value; it compares
     * with == 0, which unboxes the Integer, so the field must be set before a row is bound.
     */
    private Integer ifPrimary;

    /**
     * Kept as a String, the same type as the wldwId parameter the service sends when loading the
     * contact list.
     */
    private String wldwId;
    private String wldwName;

    public Integer getLxrId() {
        return lxrId;
    }

    public void setLxrId(Integer lxrId) {
        this.lxrId = lxrId;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public String getWldwLxr() {
        return wldwLxr;
    }

    public void setWldwLxr(String wldwLxr) {
        this.wldwLxr = wldwLxr;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEMail() {
        return EMail;
    }

    public void setEMail(String EMail) {
        this.EMail = EMail;
    }

    public String getAddressSh() {
        return addressSh;
    }

    public void setAddressSh(String addressSh) {
        this.addressSh = addressSh;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getIfPrimary() {
        return ifPrimary;
    }

    public void setIfPrimary(Integer ifPrimary) {
        this.ifPrimary = ifPrimary;
    }

    public String getWldwId() {
        return this.wldwId;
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
}

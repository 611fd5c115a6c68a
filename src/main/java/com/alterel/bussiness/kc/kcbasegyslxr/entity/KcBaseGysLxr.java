/*
 * Holds one contact record as plain fields with getters and setters. The list adapter reads the
 * display fields, and the service names this class as the type that list results are mapped into.
 * lxrId carries the framework's @Id annotation, and wldwId is the value the service sends to
 * filter the list.
 */
package com.alterel.bussiness.kc.kcbasegyslxr.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class KcBaseGysLxr extends BaseObject implements DataItem{
   /**
    * Marked as the record's key field for the framework.
    */
   @Id
	private Integer lxrId;
    private Integer orgid;
    private String wldwLxr;
    /**
     * Stored as a code rather than text: the adapter shows 0 as 男 and any other value as 女.
     */
    private Integer sex;
    private String position;
    private String wldwTel;
    private String wldwMobile;
    private String wldwFax;
    private String qq;
    private String EMail;
    /**
     * The list row does not show orgid, addressSh, remark, wldwId or wldwName.
     */
    private String addressSh;
    private String remark;
    /**
     * The adapter shows 0 as 否 and any other value as 是.
     */
    private Integer ifPrimary;
    /**
     * A String here, matching the string request parameter the service builds from it.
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
	/**
	 * The field is capitalised and the parameter is not, so the assignment needs no this
	 * qualifier.
	 */
	public void setEMail(String eMail) {
		EMail = eMail;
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
}

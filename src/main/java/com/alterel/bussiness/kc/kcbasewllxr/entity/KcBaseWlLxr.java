/*
 * Holds one contact of a trading partner: ids, name, sex, job title, phone, mobile, fax, QQ,
 * email, shipping address, remark, primary flag, and the partner's id and name, each exposed
 * through a plain getter and setter. It extends BaseObject and implements DataItem, so framework
 * lists and adapters can hold it. The service passes this class as the type for list results. The
 * numeric fields are Integer rather than int, so they can be null, which matters where the adapter
 * unboxes sex and ifPrimary.
 */
package com.alterel.bussiness.kc.kcbasewllxr.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

/**
 * 联系人
 * 
 * @ClassName KcBaseWlLxr.java
 */
public class KcBaseWlLxr extends BaseObject implements DataItem{
    @Id
    private
    Integer 	lxrId; 		// 联系人ID
    private
    Integer 	orgid; 		// 机构ID
    private
    String	 	wldwLxr; 	// 往来单位联系人
    private
    Integer 	sex; 		// 性别：0男 1女
    private
    String	 	position; 	// 职务
    private
    String	 	wldwTel; 	// 办公电话
    private
    String	 	wldwMobile; // 移动电话
    private
    String	 	wldwFax; 	// 传真
    private
    String	 	qq; 		// qq号
    /**
     * The capitalised field name is matched by getEMail and setEMail; the adapter and holder use
     * the same spelling.
     */
    private
    String	 	EMail; 		// 电子邮件
    private
    String	 	addressSh; 	// 收货地址
    private
    String	 	remark; 	// 备注
    private
    Integer		ifPrimary;  //是否主联系人：0否 1是
    /**
     * The partner id is kept as a String, matching the string request parameter the service sends
     * when listing contacts.
     */
    private
    String		wldwId;		//往来单位ID
    private
    String		wldwName;	//往来单位名称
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
	 * No this. prefix is needed here, because the parameter eMail differs in case from the field
	 * EMail.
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

/*
 * Holds one supplier record: identity, contact and address details, active flag, account amounts
 * and display names for the salesman, area and category. The category id, name and code getters
 * read the linked KcBaseGysfl whenever one is set and cache the result in their own fields.
 * Otherwise they return whatever the matching setter stored, so a linked category always overrides
 * those setters.
 */
package com.alterel.bussiness.kc.kcbasegys.entity;

import com.alterel.bussiness.kc.kcbasegysfl.entity.KcBaseGysfl;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 供应商实体类
 */
public class KcBaseGys implements DataItem {
	@Id
	private Integer wldwId;

	// 物料单位类别
	private KcBaseGysfl kcBaseGysfl;
	/** 单位所属组织机构ID  待定*/
	private Integer orgid;
	/** 单位编号 */
	private String wldwCode;
	/** 单位名称 */
	private String wldwName;
	/** 业务员id **/
	private Integer ywyUserId;
	/** 区域id **/
	private Integer areaId;
	/** 法人代表 */
	private String wldwFrdb;
	/** 通讯地址 */
	private String addressTx;
	/** 送货地址 */
	private String addressSh;
	/** 邮编 */
	private String wldwYb;
	/** 联系人 */
	private String wldwLxr;
	/** 联系电话 */
	private String wldwTel;
	/** 移动电话 */
	private String wldwMobile;
	/** 传真 */
	private String wldwFax;
	/** 电子邮箱 */
	private String EMail;
	/** 公司网址 */
	private String wldwHttp;
	/** 开户银行 */
	private String wldwBank;
	/** 税务号 */
	private String wldwSwh;
	/** 是否停用 */
	private Integer stopIf;
	/** 备注 */
	private String remark;

	// 其他属性
	/** 最高欠款额 */
	private double jeMust;
	/** 已欠款额 */
	private double jeHave;
	/** 已预收款 */
	private double jePre;

	// 业务员
	private String userName;
	// 区域
	private String areaName;
	// 物料类别 id
	private String flId;
	// 物料类别 name
	private String flName;
	// 物料类别 code
	private String flCode;

	/**
	 * Leaves every reference field null and every amount at 0.0.
	 */
	public KcBaseGys() {
	}

	/**
	 * Sets only the name and the prepaid amount; the id and all other fields stay null or 0.0.
	 */
	public KcBaseGys(String wldwName, double jePre) {
		this.wldwName = wldwName;
		this.jePre = jePre;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * With a category linked, the getter overwrites flId with the category's id as text and
	 * returns it, so id 5 gives "5". Once a category is set, any value passed to setFlId is lost
	 * on the next call.
	 */
	public String getFlId() {
		if (kcBaseGysfl != null) {
			flId = kcBaseGysfl.getFlId() + "";
		}
		return flId;
	}

	/**
	 * The stored value is returned only while kcBaseGysfl is null.
	 */
	public void setFlId(String flId) {
		this.flId = flId;
	}

	/**
	 * Like getFlId, this replaces the cached flName with the linked category's name whenever one
	 * is set.
	 */
	public String getFlName() {
		if (kcBaseGysfl != null) {
			flName = kcBaseGysfl.getFlName();
		}
		return flName;
	}

	public void setFlName(String flName) {
		this.flName = flName;
	}

	/**
	 * Same rule for the code: a linked category's code replaces the stored flCode.
	 */
	public String getFlCode() {
		if (kcBaseGysfl != null) {
			flCode = kcBaseGysfl.getFlCode();
		}
		return flCode;
	}

	public void setFlCode(String flCode) {
		this.flCode = flCode;

	}

	public Integer getWldwId() {
		return wldwId;
	}

	public void setWldwId(Integer wldwId) {
		this.wldwId = wldwId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getWldwCode() {
		return wldwCode;
	}

	public void setWldwCode(String wldwCode) {
		this.wldwCode = wldwCode;
	}

	public String getWldwName() {
		return wldwName;
	}

	public void setWldwName(String wldwName) {
		this.wldwName = wldwName;
	}

	public Integer getYwyUserId() {
		return ywyUserId;
	}

	public void setYwyUserId(Integer ywyUserId) {
		this.ywyUserId = ywyUserId;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public String getWldwFrdb() {
		return wldwFrdb;
	}

	public void setWldwFrdb(String wldwFrdb) {
		this.wldwFrdb = wldwFrdb;
	}

	public String getAddressTx() {
		return addressTx;
	}

	public void setAddressTx(String addressTx) {
		this.addressTx = addressTx;
	}

	public String getAddressSh() {
		return addressSh;
	}

	public void setAddressSh(String addressSh) {
		this.addressSh = addressSh;
	}

	public String getWldwYb() {
		return wldwYb;
	}

	public void setWldwYb(String wldwYb) {
		this.wldwYb = wldwYb;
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

	public String getEMail() {
		return EMail;
	}

	/**
	 * The field is named EMail with a capital E, so the assignment needs no this prefix.
	 */
	public void setEMail(String eMail) {
		EMail = eMail;
	}

	public String getWldwHttp() {
		return wldwHttp;
	}

	public void setWldwHttp(String wldwHttp) {
		this.wldwHttp = wldwHttp;
	}

	public String getWldwBank() {
		return wldwBank;
	}

	public void setWldwBank(String wldwBank) {
		this.wldwBank = wldwBank;
	}

	public String getWldwSwh() {
		return wldwSwh;
	}

	public void setWldwSwh(String wldwSwh) {
		this.wldwSwh = wldwSwh;
	}

	/**
	 * An Integer, so it can be null as well as holding a value.
	 */
	public Integer getStopIf() {
		return stopIf;
	}

	public void setStopIf(Integer stopIf) {
		this.stopIf = stopIf;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * The three amounts are primitive doubles, so a record that never set them reports 0.0 rather
	 * than null.
	 */
	public double getJeMust() {
		return jeMust;
	}

	public void setJeMust(double jeMust) {
		this.jeMust = jeMust;
	}

	public double getJeHave() {
		return jeHave;
	}

	public void setJeHave(double jeHave) {
		this.jeHave = jeHave;
	}

	public double getJePre() {
		return jePre;
	}

	public void setJePre(double jePre) {
		this.jePre = jePre;
	}

	public KcBaseGysfl getKcBaseGysfl() {
		return kcBaseGysfl;
	}

	/**
	 * Linking a category makes getFlId, getFlName and getFlCode follow it from their next call.
	 */
	public void setKcBaseGysfl(KcBaseGysfl kcBaseGysfl) {
		this.kcBaseGysfl = kcBaseGysfl;
	}
}

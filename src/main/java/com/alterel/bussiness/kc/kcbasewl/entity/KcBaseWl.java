/*
 * Holds one record's fields, with wldwId marked by @Id as its key, and an optional KcBaseWlfl
 * object. The flId, flName and flCode getters prefer that object. When it is set, they copy its
 * values into their own fields before returning. Otherwise they return what the matching setter
 * stored.
 */
package com.alterel.bussiness.kc.kcbasewl.entity;

import com.alterel.bussiness.kc.kcbasewlfl.entity.KcBaseWlfl;
import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class KcBaseWl implements DataItem {

	@Id
	private Integer wldwId;
	/**
	 * Integer fields stay null until set, so callers that unbox them must handle the missing case.
	 */
	private Integer orgid;
	private String areaName;
	private String wldwCode;
	private String wldwName;
	private String userName;
	private Integer ywyUserId;
	private Integer areaId;
	private String wldwFrdb;
	private String addressTx;
	private String addressSh;
	private String wldwYb;
	private String wldwLxr;
	private String wldwTel;
	private String wldwMobile;
	private String wldwFax;
	private String EMail;
	private String wldwHttp;
	private String wldwBank;
	private String wldwSwh;
	private Integer stopIf;
	private String remark;
	// 期初应付账款
	private double jeMust;
	/**
	 * Like jeMust and jePre, this is a primitive double, so an amount that was never set reads as
	 * 0.0, not null.
	 */
	private double jeHave;
	// 期初预付账款
	private double jePre;
	/**
	 * When this is non-null, every read through the flId, flName and flCode getters takes its
	 * value from here, not from the separately stored fields.
	 */
	private KcBaseWlfl kcBaseWlfl;
	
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
	 * These three fields are only the fallback used while kcBaseWlfl is null; a getter call made
	 * while kcBaseWlfl is set overwrites them.
	 */
	private String flName;
	private String flCode;
	private String flId ;  
	

	public String getFlId() {
		if(null != kcBaseWlfl) {
			// The id becomes a string by concatenation, so an id of 7 gives "7". The result is
			// also kept in flId, so it is still returned if kcBaseWlfl is later cleared.
			flId = kcBaseWlfl.getFlId()+"";
		}
		return flId;
	}

	/**
	 * A value set here is returned only while kcBaseWlfl is null; otherwise the next getFlId call
	 * replaces it.
	 */
	public void setFlId(String flId) {
		this.flId = flId;
	}

	public String getFlName() {
		if(null != kcBaseWlfl) {
			flName = kcBaseWlfl.getFlName();
		}
		return flName;
	}

	public void setFlName(String flName) {
		this.flName = flName;
	}

	public String getFlCode() {
		if(null != kcBaseWlfl) {
			flCode = kcBaseWlfl.getFlCode();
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
	 * The field is named EMail with a capital E, so the parameter eMail does not shadow it and the
	 * assignment needs no this.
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

	public KcBaseWlfl getKcBaseWlfl() {
		return kcBaseWlfl;
	}

	public void setKcBaseWlfl(KcBaseWlfl kcBaseWlfl) {
		this.kcBaseWlfl = kcBaseWlfl;
	}

}

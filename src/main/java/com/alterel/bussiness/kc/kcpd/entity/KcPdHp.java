/*
 * Carries one candidate item row for a stock count. Every value is held as a String, including the
 * quantities SLZM and PACKAGENUM, so callers must parse the numeric text themselves. Unlike KcPdD,
 * it does not extend BaseObject and has no @Id field.
 */
package com.alterel.bussiness.kc.kcpd.entity;

import com.alterel.framework.entity.DataItem;

public class KcPdHp implements DataItem{
	private String HPID;//品种id
	private String hpName;//品种名称
	private String HPCODE;//品规编码
	private String FLNAME;//分类名称
	private String GGTYPE;//规格型号
	private String UNIT;//包装单位
	private String CKALLNAME;//仓库
	private String SLZM;//数量
	private String CKID;//仓库Id
	private String PACKAGENUM;//大包装数量
	private String PACKAGEUNIT;//大包装单位
	
	public String getHPID() {
		return HPID;
	}
	/**
	 * Setters assign the upper-case fields without this. because the parameter names differ in
	 * case, for example hPID versus HPID; renaming a parameter to match its field would turn the
	 * assignment into a self-assignment.
	 */
	public void setHPID(String hPID) {
		HPID = hPID;
	}
	public String getHpName() {
		return hpName;
	}
	public void setHpName(String hpName) {
		this.hpName = hpName;
	}
	public String getHPCODE() {
		return HPCODE;
	}
	public void setHPCODE(String hPCODE) {
		HPCODE = hPCODE;
	}
	public String getFLNAME() {
		return FLNAME;
	}
	public void setFLNAME(String fLNAME) {
		FLNAME = fLNAME;
	}
	public String getGGTYPE() {
		return GGTYPE;
	}
	public void setGGTYPE(String gGTYPE) {
		GGTYPE = gGTYPE;
	}
	public String getUNIT() {
		return UNIT;
	}
	public void setUNIT(String uNIT) {
		UNIT = uNIT;
	}
	public String getCKALLNAME() {
		return CKALLNAME;
	}
	public void setCKALLNAME(String cKALLNAME) {
		CKALLNAME = cKALLNAME;
	}
	public String getSLZM() {
		return SLZM;
	}
	public void setSLZM(String sLZM) {
		SLZM = sLZM;
	}
	public String getCKID() {
		return CKID;
	}
	public void setCKID(String cKID) {
		CKID = cKID;
	}
	public String getPACKAGENUM() {
		return PACKAGENUM;
	}
	public void setPACKAGENUM(String pACKAGENUM) {
		PACKAGENUM = pACKAGENUM;
	}
	public String getPACKAGEUNIT() {
		return PACKAGEUNIT;
	}
	public void setPACKAGEUNIT(String pACKAGEUNIT) {
		PACKAGEUNIT = pACKAGEUNIT;
	}
	
}

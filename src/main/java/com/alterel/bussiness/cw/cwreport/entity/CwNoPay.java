/*
 * A data item holding one record: an id, a code and a name, a salesperson id and name, and four
 * double amounts. It implements DataItem and marks WLDWID with @Id. The service hands this class
 * to BaseService.request, and both adapters that take it read the name, code, salesperson name and
 * three of the amounts. Each field has only a getter and a setter, with no checks.
 */
package com.alterel.bussiness.cw.cwreport.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CwNoPay implements DataItem {

	@Id
	private Integer WLDWID;
	private String WLDWCODE;
	private String WLDWNAME;
	private Integer YWYUSERID;
	private String YWYUSERNAME;
	/**
	 * The amount fields are primitive doubles, so an unset value reads as 0.0 rather than null,
	 * and the adapters format them directly.
	 */
	private double JEMUST;
	private double JEHAVE;
	private double JEPRE;//预付款
	private double JENOPAY;//未付款

	public Integer getWLDWID() {
		return WLDWID;
	}

	public void setWLDWID(Integer wLDWID) {
		WLDWID = wLDWID;
	}

	public String getWLDWCODE() {
		return WLDWCODE;
	}

	public void setWLDWCODE(String wLDWCODE) {
		WLDWCODE = wLDWCODE;
	}

	public String getWLDWNAME() {
		return WLDWNAME;
	}

	public void setWLDWNAME(String wLDWNAME) {
		WLDWNAME = wLDWNAME;
	}

	public Integer getYWYUSERID() {
		return YWYUSERID;
	}

	public void setYWYUSERID(Integer yWYUSERID) {
		YWYUSERID = yWYUSERID;
	}

	public String getYWYUSERNAME() {
		return YWYUSERNAME;
	}

	public void setYWYUSERNAME(String yWYUSERNAME) {
		YWYUSERNAME = yWYUSERNAME;
	}

	public double getJEMUST() {
		return JEMUST;
	}

	public void setJEMUST(double jEMUST) {
		JEMUST = jEMUST;
	}

	public double getJEHAVE() {
		return JEHAVE;
	}

	public void setJEHAVE(double jEHAVE) {
		JEHAVE = jEHAVE;
	}

	public double getJEPRE() {
		return JEPRE;
	}

	public void setJEPRE(double jEPRE) {
		JEPRE = jEPRE;
	}

	public double getJENOPAY() {
		return JENOPAY;
	}

	public void setJENOPAY(double jENOPAY) {
		JENOPAY = jENOPAY;
	}
}

/*
 * Holds the member fields returned by the member search, which the service requests with HyMember
 * as its result class: id, card code, name, sex and balance.
 */
package com.alterel.bussiness.reception.cycwrec.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

@SuppressWarnings("serial")
public class HyMember implements DataItem {
	@Id
	private Integer MID;
	private String MCODE;
	private String MNAME;
	private Integer SEX;
	/**
	 * A primitive double, so a balance that was never set reads 0.0.
	 */
	private double BALANCE;
	
	public Integer getMID() {
		return MID;
	}
	public void setMID(Integer mid) {
		MID = mid;
	}
	public String getMCODE() {
		return MCODE;
	}
	public void setMCODE(String mcode) {
		MCODE = mcode;
	}
	public String getMNAME() {
		return MNAME;
	}
	public void setMNAME(String mname) {
		MNAME = mname;
	}
	public Integer getSEX() {
		return SEX;
	}
	public void setSEX(Integer sex) {
		SEX = sex;
	}
	public double getBALANCE() {
		return BALANCE;
	}
	public void setBALANCE(double balance) {
		BALANCE = balance;
	}
	

}

/*
 * Holds one summary row for the kckhhz report: an ID string, a name string and four double totals.
 * Each has a plain getter and setter, and KcSaleKhHzListAdapter reads them when it draws a row.
 */
package com.alterel.bussiness.kc.kcsalereport.kckhhz.entity;

import com.alterel.framework.entity.DataItem;

public class KcSaleKhHz implements DataItem {
	private String WLDW_ID;

	/**
	 * 往来单位
	 */
	private String WLDW_NAME;

	/**
	 * The adapter shows the two SL fields as raw doubles and the two JE fields with a currency
	 * prefix. All four are 0.0 until they are set.
	 */
	private double SLSO;

	private double JESO;

	private double SLSS;

	private double JESS;

	public String getWLDW_ID() {
		return WLDW_ID;
	}

	public void setWLDW_ID(String wLDW_ID) {
		WLDW_ID = wLDW_ID;
	}

	public String getWLDW_NAME() {
		return WLDW_NAME;
	}

	public void setWLDW_NAME(String wLDW_NAME) {
		WLDW_NAME = wLDW_NAME;
	}

	public double getSLSO() {
		return SLSO;
	}

	public void setSLSO(double sLSO) {
		SLSO = sLSO;
	}

	public double getJESO() {
		return JESO;
	}

	public void setJESO(double jESO) {
		JESO = jESO;
	}

	public double getSLSS() {
		return SLSS;
	}

	public void setSLSS(double sLSS) {
		SLSS = sLSS;
	}

	public double getJESS() {
		return JESS;
	}

	public void setJESS(double jESS) {
		JESS = jESS;
	}
}

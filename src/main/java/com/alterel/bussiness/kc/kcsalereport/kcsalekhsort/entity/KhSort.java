package com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * One row of the per-customer sales statistics.
 */
public class KhSort implements DataItem
{
	@Id
	private Integer SOID;
	
	private String WLDW_ID;
	
	private String WLDW_CODE;
	
	private String WLDW_NAME;
	
	/**
	 * SL_SO, JE_SO and JE_LR are primitives, so an unset value reads as 0.0, never null.
	 */
	private double SL_SO;
	
	private double JE_SO;
	
	private double JE_LR;

	/**
	 * @return sOID
	 */
	public Integer getSOID() {
		return SOID;
	}

	/**
	 * @param sOID 要设置的 sOID
	 */
	public void setSOID(Integer sOID) {
		SOID = sOID;
	}

	/**
	 * @return wLDW_ID
	 */
	public String getWLDW_ID() {
		return WLDW_ID;
	}

	/**
	 * @param wLDW_ID 要设置的 wLDW_ID
	 */
	public void setWLDW_ID(String wLDW_ID) {
		WLDW_ID = wLDW_ID;
	}

	/**
	 * @return wLDW_CODE
	 */
	public String getWLDW_CODE() {
		return WLDW_CODE;
	}

	/**
	 * @param wLDW_CODE 要设置的 wLDW_CODE
	 */
	public void setWLDW_CODE(String wLDW_CODE) {
		WLDW_CODE = wLDW_CODE;
	}

	/**
	 * @return wLDW_NAME
	 */
	public String getWLDW_NAME() {
		return WLDW_NAME;
	}

	/**
	 * @param wLDW_NAME 要设置的 wLDW_NAME
	 */
	public void setWLDW_NAME(String wLDW_NAME) {
		WLDW_NAME = wLDW_NAME;
	}

	/**
	 * @return sL_SO
	 */
	public double getSL_SO() {
		return SL_SO;
	}

	/**
	 * @param sL_SO 要设置的 sL_SO
	 */
	public void setSL_SO(double sL_SO) {
		SL_SO = sL_SO;
	}

	/**
	 * @return jE_SO
	 */
	public double getJE_SO() {
		return JE_SO;
	}

	/**
	 * @param jE_SO 要设置的 jE_SO
	 */
	public void setJE_SO(double jE_SO) {
		JE_SO = jE_SO;
	}
	
	
	/**
	 * @return jE_LR
	 */
	public double getJE_LR() {
		return JE_LR;
	}

	/**
	 * @param jE_LR 要设置的 jE_LR
	 */
	public void setJE_LR(double jE_LR) {
		JE_LR = jE_LR;
	}	
	
	
	
}

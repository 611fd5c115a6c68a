/*
 * Plain data holder for one rest-box row: the unit's identity, its stock and bulk quantities, and
 * its stop flag. The list request names this class as its row type, and the adapter reads its
 * getters.
 */
package com.alterel.bussiness.cx.cxpsreststock.entity;

import com.alterel.framework.entity.DataItem;

public class CxPsRestBox implements DataItem{
	private static final long serialVersionUID = 1L;
	
	private String ORGID;//公司编码
	private int SL_KC;//数量
	private String WLDW_CODE;//物流单位编码
	private String WLDW_ID;//物流单位ID
	private String WLDW_NAME;//物流单位名称
	private int SL_KC_BULK;//米数/散装数量
	
	/**
	 * Kept as a string: the adapter treats "1" as stopped and any other value, null included, as
	 * active.
	 */
	private String STOP_IF;
	public String getORGID() {
		return ORGID;
	}
	public void setORGID(String oRGID) {
		ORGID = oRGID;
	}
	public int getSL_KC() {
		return SL_KC;
	}
	public void setSL_KC(int sL_KC) {
		SL_KC = sL_KC;
	}
	public String getWLDW_CODE() {
		return WLDW_CODE;
	}
	public void setWLDW_CODE(String wLDW_CODE) {
		WLDW_CODE = wLDW_CODE;
	}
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
	public int getSL_KC_BULK() {
		return SL_KC_BULK;
	}
	public void setSL_KC_BULK(int sL_KC_BULK) {
		SL_KC_BULK = sL_KC_BULK;
	}
	public String getSTOP_IF() {
		return STOP_IF;
	}
	public void setSTOP_IF(String sTOP_IF) {
		STOP_IF = sTOP_IF;
	}
}

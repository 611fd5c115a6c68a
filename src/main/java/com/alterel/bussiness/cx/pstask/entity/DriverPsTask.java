/*
 * Plain value object for one task row, holding a name, a date string and a state string; the
 * adapter shown works out its state label from the date rather than from this state field.
 */
package com.alterel.bussiness.cx.pstask.entity;

import com.alterel.framework.entity.DataItem;

public class DriverPsTask implements DataItem  {
	
	private String khName;
	private String psDate;
	private String psState;
	
	public String getKhName() {
		return khName;
	}
	public void setKhName(String khName) {
		this.khName = khName;
	}
	public String getPsDate() {
		return psDate;
	}
	public void setPsDate(String psDate) {
		this.psDate = psDate;
	}
	public String getPsState() {
		return psState;
	}
	public void setPsState(String psState) {
		this.psState = psState;
	}
}

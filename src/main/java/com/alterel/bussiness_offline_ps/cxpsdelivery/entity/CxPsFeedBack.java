/*
 * A plain data holder for one feedback record. It holds integer ids for a delivery, an
 * organisation and a counterparty, the feedback date as text, and three more Integer values, each
 * read and written through a getter and setter that do no checks.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.entity;

public class CxPsFeedBack {
	//反馈
    private Integer psId;        				
    private Integer orgid;	    
    private Integer wldwId;	
    /**
     * The date is kept as a free-form String, so no format is checked or converted here.
     */
    private String fbDate;
    /**
     * These are boxed Integers, so they stay null until a setter is called; callers must check for
     * null before unboxing.
     */
    private Integer ifAccuracy;
    private Integer ifWaste;
    private Integer ifOccupy;

    
    public Integer getPsId() {
		return psId;
	}

	public void setPsId(Integer psId) {
		this.psId = psId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
	
	public Integer getWldwId() {
		return wldwId;
	}

	public void setWldwId(Integer wldwId) {
		this.wldwId = wldwId;
	}
	
	public String getFbDate() {
		return fbDate;
	}

	public void setFbDate(String fbDate) {
		this.fbDate = fbDate;
	}
	
	public Integer getIfAccuracy() {
		return ifAccuracy;
	}

	public void setIfAccuracy(Integer ifAccuracy) {
		this.ifAccuracy = ifAccuracy;
	}
	
	public Integer getIfWaste() {
		return ifWaste;
	}

	public void setIfWaste(Integer ifWaste) {
		this.ifWaste = ifWaste;
	}
	
	public Integer getIfOccupy() {
		return ifOccupy;
	}

	public void setIfOccupy(Integer ifOccupy) {
		this.ifOccupy = ifOccupy;
	}

}

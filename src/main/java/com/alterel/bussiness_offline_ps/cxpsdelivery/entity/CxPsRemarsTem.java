/*
 * A mutable bean for one remark template of an organisation: an id, a sort value and a display
 * name, each with a plain getter and setter.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.entity;

public class CxPsRemarsTem {
	
    private Integer orgid;            //机构 id
    private Integer temId;         //id
    /**
     * This is a boxed Integer that stays null until it is set; no ordering is applied here.
     */
    private Integer temSort;
    private String temName;       //备注模板名称

    
	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public Integer getTemId() {
		return temId;
	}

	public void setTemId(Integer temId) {
		this.temId = temId;
	}
	
	public Integer getTemSort() {
		return temSort;
	}

	public void setTemSort(Integer temSort) {
		this.temSort = temSort;
	}
	
	public String getTemName() {
		return temName;
	}

	public void setTemName(String temName) {
		this.temName = temName;
	}



}

/*
 * Plain data object for a feast type. It belongs to an organisation (orgid) and carries a name, a
 * consume amount and a remark. It implements DataItem so the framework's list adapter can hold it,
 * and its key field is marked with @Id.
 */
package com.alterel.bussiness.cyb.cybfeasttype.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CybFeastType implements DataItem{

	@Id
	private Integer feastTypeId;

	private Integer orgid;

     
	private String feastTypeName;
     
   	private double consumeAccount;
     
	private String remark;

	public CybFeastType(){
    }
    
    /**
     * Sets only the owner and the name. consumeAccount stays at 0.0 and remark stays null.
     */
    public CybFeastType(Integer orgid,String feastTypeName){
        this.orgid = orgid;
        this.feastTypeName = feastTypeName;
    }
    
    /**
     * Fills every field except the id, which is left null.
     */
    public CybFeastType(Integer orgid,String feastTypeName,double consumeAccount,String remark){
         this.orgid = orgid;
         this.feastTypeName = feastTypeName;
         this.consumeAccount = consumeAccount;
         this.remark = remark;
    }

	public Integer getFeastTypeId() {
		return feastTypeId;
	}

	public void setFeastTypeId(Integer feastTypeId) {
		this.feastTypeId = feastTypeId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getFeastTypeName() {
		return feastTypeName;
	}

	public void setFeastTypeName(String feastTypeName) {
		this.feastTypeName = feastTypeName;
	}

	public double getConsumeAccount() {
		return consumeAccount;
	}

	public void setConsumeAccount(double consumeAccount) {
		this.consumeAccount = consumeAccount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}	
}

/*
 * Holds one detail row of a consumables outbound record as a plain bean that implements DataItem,
 * with no logic beyond reading and writing its fields. KcUseServiceImpl uses this class as the
 * result type of its two detail list requests. When saving, it passes an instance to
 * ParamUtil.getParamList under the prefix "kcKcUseD" and also sends its useId, ckId and hpId as
 * nested keys.
 */
package com.alterel.bussiness.kc.kcuse.entity;

import com.alterel.framework.entity.DataItem;

public class KcKcUseD implements DataItem{
	
	private static final long serialVersionUID = 1L;

    /**
     * Sent on save as kcKcUseD.kcKcUse.useId, which ties this row to its header record; it stays
     * null until it is set.
     */
    private String useId;

    /**
     * Sent on save as the nested key kcKcUseD.kcBaseCk.ckId, in addition to any flat parameters
     * built from this bean.
     */
    private String ckId;

    private String ckName;

    /**
     * Sent on save as the nested key kcKcUseD.kcBaseHp.hpId.
     */
    private String hpId;

    private String hpCode;

    private String hpName;

    private String ggType;

    private String unit;

    /**
     * The numeric fields are primitive doubles, so an unset value reads as 0.0 and cannot be told
     * apart from a real zero. The Integer fields orgid, usedId and status stay null instead.
     */
    private double slQua;

    private double djCost;

    /**
     * Stored exactly as given: no setter recomputes it from slQua and djCost, so keeping it
     * consistent with those two is up to whoever sets it.
     */
    private double jeCost;

    private double slBack;

    private String remark;

    private Integer orgid;

    private Integer usedId;
    
    
    private double slPackage;
    
    private double packageNum;
    
    private String packageUnit;

    

	public double getSlPackage() {
		return slPackage;
	}

	public void setSlPackage(double slPackage) {
		this.slPackage = slPackage;
	}

	public double getPackageNum() {
		return packageNum;
	}

	public void setPackageNum(double packageNum) {
		this.packageNum = packageNum;
	}

	public String getPackageUnit() {
		return packageUnit;
	}

	public void setPackageUnit(String packageUnit) {
		this.packageUnit = packageUnit;
	}

	public Integer getUsedId() {
        return usedId;
    }

    public void setUsedId(Integer usedId) {
        this.usedId = usedId;
    }

    public Integer getOrgid() {
        return orgid;
    }

    public void setOrgid(Integer orgid) {
        this.orgid = orgid;
    }

    public double getSlQua() {
        return slQua;
    }

    public void setSlQua(double slQua) {
        this.slQua = slQua;
    }

    public double getDjCost() {
        return djCost;
    }

    public void setDjCost(double djCost) {
        this.djCost = djCost;
    }

    public double getJeCost() {
        return jeCost;
    }

    public void setJeCost(double jeCost) {
        this.jeCost = jeCost;
    }

    public double getSlBack() {
        return slBack;
    }

    public void setSlBack(double slBack) {
        this.slBack = slBack;
    }
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public String getUseId() {
        return useId;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }

    public String getCkId() {
        return ckId;
    }

    public void setCkId(String ckId) {
        this.ckId = ckId;
    }

    public String getCkName() {
        return ckName;
    }

    public void setCkName(String ckName) {
        this.ckName = ckName;
    }

    public String getHpCode() {
        return hpCode;
    }

    public void setHpCode(String hpCode) {
        this.hpCode = hpCode;
    }

    public String getHpName() {
        return hpName;
    }

    public void setHpName(String hpName) {
        this.hpName = hpName;
    }

    public String getGgType() {
        return ggType;
    }

    public void setGgType(String ggType) {
        this.ggType = ggType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getHpId() {
        return hpId;
    }

    public void setHpId(String hpId) {
        this.hpId = hpId;
    }

	//useCode
    private String useCode;
    
    //单据状态
    private Integer status;
    
    //时间
    private String useDate;
    
    //状态名称
    private String statusName;

	/**
	 * Returns the boxed value, so unboxing it into an int throws when no status has been set.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * The date is kept as text, with no parsing or format check in this class.
	 */
	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getUseCode() {
		return useCode;
	}

	public void setUseCode(String useCode) {
		this.useCode = useCode;
	}

}

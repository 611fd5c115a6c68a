/*
 * Holds one loss line for a single hpId, with price, quantity and cost figures plus psId, orgid,
 * wldwId and sjdid as Integer identifiers. The fields above the marker comment are the stored
 * ones, with lossdId marked as the key. The fields after it are extra text and numbers filled in
 * separately and are not stored. An object is either built empty and filled through setters, or
 * built through one of two constructors that differ only in whether sjdid is set.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

public class CxPsLossD  implements DataItem
{
	private static final long serialVersionUID = 1L;
	/**
	 * Only setLossdId assigns this key; both constructors leave it null.
	 */
	@Id
	private Integer lossdId;
	private Integer psId;
	private Integer orgid;
	private Integer hpId;
	/**
	 * These figures are primitive doubles, so an unset one reads as 0.0 rather than null, and a
	 * stored zero cannot be told apart from a value that was never given.
	 */
	private double slPackageLoss;
	private double slQuaLoss;
	private double djPrice;
	private double jeMoney;
	private double djCostLoss;
	private double jeCostLoss;
	private Integer wldwId;
	private String wldwName;
	private Integer sjdid;//shipId---运单Id
	
	//非数据库字段
	private String hpCode;
	private String hpName;
	private String ggType;
	private String unit;
	private double packageNum;
	private String packageUnit;
	
	/**
	 * Has no getter or setter, so nothing outside this class can read or assign it.
	 */
	private String labels;
	
	public CxPsLossD() {}
	
	/**
	 * Sets the ten figures and identifiers it takes. It leaves sjdid, lossdId, wldwName and every
	 * field after the marker at their defaults: null, or 0.0 for packageNum.
	 */
	public CxPsLossD(Integer psId, Integer orgid, Integer hpId,
			double slPackageLoss, double slQuaLoss, double djPrice,
			double jeMoney, double djCostLoss, double jeCostLoss,
			Integer wldwId) {
		super();
		this.psId = psId;
		this.orgid = orgid;
		this.hpId = hpId;
		this.slPackageLoss = slPackageLoss;
		this.slQuaLoss = slQuaLoss;
		this.djPrice = djPrice;
		this.jeMoney = jeMoney;
		this.djCostLoss = djCostLoss;
		this.jeCostLoss = jeCostLoss;
		this.wldwId = wldwId;
	}

	/**
	 * Same as the ten-argument form plus sjdid. Use it when the line must carry that identifier,
	 * because nothing fills sjdid later unless setSjdid is called.
	 */
	public CxPsLossD(Integer psId, Integer orgid, Integer hpId,
			double slPackageLoss, double slQuaLoss, double djPrice,
			double jeMoney, double djCostLoss, double jeCostLoss,
			Integer wldwId, Integer sjdid) {
		super();
		this.psId = psId;
		this.orgid = orgid;
		this.hpId = hpId;
		this.slPackageLoss = slPackageLoss;
		this.slQuaLoss = slQuaLoss;
		this.djPrice = djPrice;
		this.jeMoney = jeMoney;
		this.djCostLoss = djCostLoss;
		this.jeCostLoss = jeCostLoss;
		this.wldwId = wldwId;
		this.sjdid = sjdid;
	}

	public Integer getLossdId()
	{
		return lossdId;
	}

	public void setLossdId(Integer lossdId)
	{
		this.lossdId = lossdId;
	}

	public Integer getOrgid()
	{
		return orgid;
	}

	public void setOrgid(Integer orgid)
	{
		this.orgid = orgid;
	}

	public Integer getHpId()
	{
		return hpId;
	}

	public void setHpId(Integer hpId)
	{
		this.hpId = hpId;
	}

	public double getSlPackageLoss()
	{
		return slPackageLoss;
	}

	public void setSlPackageLoss(double slPackageLoss)
	{
		this.slPackageLoss = slPackageLoss;
	}

	public double getSlQuaLoss()
	{
		return slQuaLoss;
	}

	public void setSlQuaLoss(double slQuaLoss)
	{
		this.slQuaLoss = slQuaLoss;
	}

	public double getDjPrice()
	{
		return djPrice;
	}

	public void setDjPrice(double djPrice)
	{
		this.djPrice = djPrice;
	}

	public double getJeMoney()
	{
		return jeMoney;
	}

	public void setJeMoney(double jeMoney)
	{
		this.jeMoney = jeMoney;
	}

	public double getDjCostLoss()
	{
		return djCostLoss;
	}

	public void setDjCostLoss(double djCostLoss)
	{
		this.djCostLoss = djCostLoss;
	}

	public double getJeCostLoss()
	{
		return jeCostLoss;
	}

	public void setJeCostLoss(double jeCostLoss)
	{
		this.jeCostLoss = jeCostLoss;
	}

	public Integer getWldwId()
	{
		return wldwId;
	}

	public void setWldwId(Integer wldwId)
	{
		this.wldwId = wldwId;
	}

	public Integer getSjdid()
	{
		return sjdid;
	}

	public void setSjdid(Integer sjdid)
	{
		this.sjdid = sjdid;
	}

	public Integer getPsId()
	{
		return psId;
	}

	public void setPsId(Integer psId)
	{
		this.psId = psId;
	}

	public String getWldwName()
	{
		return wldwName;
	}

	public void setWldwName(String wldwName)
	{
		this.wldwName = wldwName;
	}

	public String getHpCode()
	{
		return hpCode;
	}

	public void setHpCode(String hpCode)
	{
		this.hpCode = hpCode;
	}

	public String getHpName()
	{
		return hpName;
	}

	public void setHpName(String hpName)
	{
		this.hpName = hpName;
	}

	public String getGgType()
	{
		return ggType;
	}

	public void setGgType(String ggType)
	{
		this.ggType = ggType;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public double getPackageNum()
	{
		return packageNum;
	}

	public void setPackageNum(double packageNum)
	{
		this.packageNum = packageNum;
	}

	public String getPackageUnit()
	{
		return packageUnit;
	}

	public void setPackageUnit(String packageUnit)
	{
		this.packageUnit = packageUnit;
	}
}

/*
 * Holds one line of a stock-return document: quantity, unit cost and amount, package count and
 * unit, a link to a use record and use number, and the ids and names of warehouse, item and parent
 * return. The service sends its fields as save parameters, adding the warehouse, item and parent
 * ids under nested keys. The service also names it as the result type of the detail and content
 * queries. The numeric amounts are plain doubles, so unset ones read 0.0 rather than null.
 */
package com.alterel.bussiness.kc.kcuseback.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 退货明细实体类
 * 
 */
public class KcKcUsebackD implements DataItem {
	private static final long serialVersionUID = 1L;

	private Integer usebackdId;//	int	否		退货明细主键
	private Integer orgid;//	int	否		所属机构
	private double slQua;//	double	否		数量
	private String usebackDate;//	String	否		退货单日期
	private String usebackCode;//	String	否		退货单号
	private double packageNum;//--包装数量--
	private String packageUnit;//--包装单位--
	private double slPackage;//--数量(包装单位)--
	
	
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
	public String getUsebackCode() {
		return usebackCode;
	}
	public void setUsebackCode(String usebackCode) {
		this.usebackCode = usebackCode;
	}
	/**
	 * Reads statusName, which is declared further down; Java allows a method to use a field
	 * declared after it.
	 */
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getUsebackDate() {
		return usebackDate;
	}
	public void setUsebackDate(String usebackDate) {
		this.usebackDate = usebackDate;
	}
	private double djCost;//	double	否		单价(成本价)
	/**
	 * Stored as given; nothing in this class multiplies slQua by djCost, so keeping the amount
	 * consistent is up to the caller.
	 */
	private double jeCost;//	double	否		金额
	private String remark;//	String	是		备注
	private Integer usedId;//	Integer	否		使用记录表ID
	private String useCode;//	String	否		关联使用单号
	
	/**
	 * Parent header key as a String, while the header class uses Integer; the service puts this
	 * value straight into the kcKcUseback.usebackId save parameter.
	 */
	private String usebackId;
	private String ckId;
	private String ckName;
	private String unit;
	private String ggType;
	private String hpName;
	private String hpCode;
	/**
	 * Item key, sent by the service as kcBaseHp.hpId when a line is saved.
	 */
	private String hpId;
	private Integer status;
	private String statusName;
	
	
	
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getHpId() {
		return hpId;
	}
	public void setHpId(String hpId) {
		this.hpId = hpId;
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
	public String getCkName() {
		return ckName;
	}
	public void setCkName(String ckName) {
		this.ckName = ckName;
	}
	public String getCkId() {
		return ckId;
	}
	public void setCkId(String ckId) {
		this.ckId = ckId;
	}
	public String getUsebackId() {
		return usebackId;
	}
	public void setUsebackId(String usebackId) {
		this.usebackId = usebackId;
	}
	public KcKcUsebackD() {
		super();
	}
	/**
	 * Sets organisation, quantity, unit cost and amount; other object fields stay null, and
	 * slPackage and packageNum stay 0.0.
	 */
	public KcKcUsebackD(Integer orgid, double slQua, double djCost,
			double jeCost) {
		super();
		this.orgid = orgid;
		this.slQua = slQua;
		this.djCost = djCost;
		this.jeCost = jeCost;
	}
	/**
	 * Adds remark, use-record id and use number to the four values of the shorter constructor; the
	 * parent, warehouse and item links still have to be set afterwards.
	 */
	public KcKcUsebackD(Integer orgid, double slQua, double djCost,
			double jeCost, String remark, Integer usedId, String useCode) {
		super();
		this.orgid = orgid;
		this.slQua = slQua;
		this.djCost = djCost;
		this.jeCost = jeCost;
		this.remark = remark;
		this.usedId = usedId;
		this.useCode = useCode;
	}
	/* getter and setter */
	
	public Integer getUsebackdId() {
		return usebackdId;
	}
	public void setUsebackdId(Integer usebackdId) {
		this.usebackdId = usebackdId;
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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Integer getUsedId() {
		return usedId;
	}
	public void setUsedId(Integer usedId) {
		this.usedId = usedId;
	}
	public String getUseCode() {
		return useCode;
	}
	public void setUseCode(String useCode) {
		this.useCode = useCode;
	}
	
	
}

/*
 * Holds one item line of a return document, keyed by returndId and carrying a returnId that has
 * the same name and type as the key in CxPsReturn. Quantities and costs are primitive doubles that
 * default to 0.0. The fields after the marker comment are filled separately for display. Two
 * fields carry their own defaults: kcCkUnitType starts at 0, and getSlDb turns a null slDb into
 * 0.0. Apart from that one getter, no method computes or checks a value, so the numbered cost
 * pairs and in-quantity pairs are stored exactly as given.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CxPsReturnD extends BaseObject implements DataItem
{
	private static final long serialVersionUID = 1L; 
	private Integer returndId;
	private Integer returnId;
	private Integer orgid;
	private Integer hpId;
	private String hpName;
	/**
	 * As primitives, these quantities read 0.0 when never set, so a zero and a missing value look
	 * the same to callers.
	 */
	private double slQua;
	private double slRemain;
	private double slReturn;
	private double slInPackage1;
	private double slIn1;
	private double slInPackage2;
	private double slIn2;
	/**
	 * Stored as given; nothing in this class derives it from slQua, slRemain or slReturn.
	 */
	private double slYk;//盈亏
	
	/**
	 * Three numbered unit and amount pairs stored independently. No method multiplies a unit value
	 * by a quantity, so whatever relation holds within each pair is set by the caller.
	 */
	private double djCost1;
	private double jeCost1;
	private double djCost2;
	private double jeCost2;
	private double djCost3;
	private double jeCost3;
	private String labels1;//包装
	private String labels2;//笼

	//非数据库字段
	private String hpCode;
	private String ggType;
	private String unit;
	private double packageNum;
	private String packageUnit;
	/**
	 * Has no default, unlike kcCkUnitType, so it reads null until it is set.
	 */
	private Integer ifComPackage;
	/**
	 * Starts at 0, so the getter returns 0 rather than null on a new object; setKcCkUnitType(null)
	 * can still make it null.
	 */
	private Integer kcCkUnitType=0;
	
	private double slJc;//退货净重
	
	public double getSlJc()
	{
		return slJc;
	}

	public void setSlJc(double slJc)
	{
		this.slJc = slJc;
	}

	public Integer getKcCkUnitType() 
	{
		return kcCkUnitType;
	}

	public void setKcCkUnitType(Integer kcCkUnitType) 
	{
		this.kcCkUnitType = kcCkUnitType;
	}

	public Integer getIfComPackage() {
		return ifComPackage;
	}

	public void setIfComPackage(Integer ifComPackage) {
		this.ifComPackage = ifComPackage;
	}

	public String getHpCode() {
		return hpCode;
	}

	public void setHpCode(String hpCode) {
		this.hpCode = hpCode;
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

	public Integer getHpId() {
		return hpId;
	}

	public void setHpId(Integer hpId) {
		this.hpId = hpId;
	}

	public String getHpName() {
		return hpName;
	}

	public void setHpName(String hpName) {
		this.hpName = hpName;
	}

	public Integer getReturnId() {
		return returnId;
	}

	public void setReturnId(Integer returnId) {
		this.returnId = returnId;
	}

	public CxPsReturnD() {}
	
	/**
	 * Sets twelve fields by position. orgid, the three cost pairs, both labels, slJc, slDb and the
	 * display fields keep their defaults: null, 0.0, or 0 for kcCkUnitType.
	 */
	public CxPsReturnD(Integer returndId, Integer returnId, Integer hpId,
			String hpName, double slQua, double slRemain, double slReturn,
			double slInPackage1, double slIn1, double slInPackage2,
			double slIn2, double slYk) {
		super();
		this.returndId = returndId;
		this.returnId = returnId;
		this.hpId = hpId;
		this.hpName = hpName;
		this.slQua = slQua;
		this.slRemain = slRemain;
		this.slReturn = slReturn;
		this.slInPackage1 = slInPackage1;
		this.slIn1 = slIn1;
		this.slInPackage2 = slInPackage2;
		this.slIn2 = slIn2;
		this.slYk = slYk;
	}

	public Integer getReturndId() {
		return returndId;
	}

	public void setReturndId(Integer returndId) {
		this.returndId = returndId;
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

	public double getSlRemain() {
		return slRemain;
	}

	public void setSlRemain(double slRemain) {
		this.slRemain = slRemain;
	}

	public double getSlReturn() {
		return slReturn;
	}

	public void setSlReturn(double slReturn) {
		this.slReturn = slReturn;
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

	public double getSlInPackage1() {
		return slInPackage1;
	}

	public void setSlInPackage1(double slInPackage1) {
		this.slInPackage1 = slInPackage1;
	}

	public double getSlIn1() {
		return slIn1;
	}

	public void setSlIn1(double slIn1) {
		this.slIn1 = slIn1;
	}

	public double getSlInPackage2() {
		return slInPackage2;
	}

	public void setSlInPackage2(double slInPackage2) {
		this.slInPackage2 = slInPackage2;
	}

	public double getSlIn2() {
		return slIn2;
	}

	public void setSlIn2(double slIn2) {
		this.slIn2 = slIn2;
	}

	public double getSlYk() {
		return slYk;
	}

	public void setSlYk(double slYk) {
		this.slYk = slYk;
	}

	public double getDjCost1()
	{
		return djCost1;
	}

	public void setDjCost1(double djCost1)
	{
		this.djCost1 = djCost1;
	}

	public double getJeCost1()
	{
		return jeCost1;
	}

	public void setJeCost1(double jeCost1)
	{
		this.jeCost1 = jeCost1;
	}

	public double getDjCost2()
	{
		return djCost2;
	}

	public void setDjCost2(double djCost2)
	{
		this.djCost2 = djCost2;
	}

	public double getJeCost2()
	{
		return jeCost2;
	}

	public void setJeCost2(double jeCost2)
	{
		this.jeCost2 = jeCost2;
	}

	public double getDjCost3()
	{
		return djCost3;
	}

	public void setDjCost3(double djCost3)
	{
		this.djCost3 = djCost3;
	}

	public double getJeCost3()
	{
		return jeCost3;
	}

	public void setJeCost3(double jeCost3)
	{
		this.jeCost3 = jeCost3;
	}

	public String getLabels2()
	{
		return labels2;
	}

	public void setLabels2(String labels2)
	{
		this.labels2 = labels2;
	}

	public String getLabels1()
	{
		return labels1;
	}

	public void setLabels1(String labels1)
	{
		this.labels1 = labels1;
	}
	/**
	 * Declared as a boxed Double, so it can hold null, but the getter hides that from readers.
	 */
	private Double slDb;

	/**
	 * Replaces a null with 0.0 and stores it, so a read can change the object. After
	 * setSlDb(null), the next get returns 0.0 and writes 0.0 back, and later gets see that stored
	 * value.
	 */
	public Double getSlDb() {
		if(slDb==null){
			slDb = 0.0;
		}
		return slDb;
	}

	public void setSlDb(Double slDb) {
		this.slDb = slDb;
	}
	
}

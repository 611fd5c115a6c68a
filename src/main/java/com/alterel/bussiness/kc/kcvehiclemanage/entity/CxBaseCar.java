/*
 * Holds one vehicle's data: identity, type, state, purchase and guarantee details, price, weight,
 * position, driver, and two extra figures used for cost display. Fields tagged with ColumnName
 * carry the column key they are linked to, while userFullName, curStateName, fee and slquaps carry
 * no such tag. The four-argument constructor fills only the fields the fee-count list reads, and
 * the no-argument one leaves everything at defaults for field-by-field setting.
 */
package com.alterel.bussiness.kc.kcvehiclemanage.entity;

import com.alterel.framework.annotation.ColumnName;
import com.alterel.framework.entity.DataItem;

public class CxBaseCar implements DataItem {
	private static final long serialVersionUID = 1L;
	@ColumnName(columnName="CAR_ID")
	private Integer carId;
	@ColumnName(columnName="ORGID")
	private Integer orgid;
	@ColumnName(columnName="carType")
	private String cartype;
	/**
	 * This is a primitive int, so an unset state is 0; KcVehicleAdapter highlights only state 1.
	 */
	@ColumnName(columnName="carState")
	private int carstate;
	@ColumnName(columnName="carNumber")
	private String carnumber;
	@ColumnName(columnName="engineNumber")
	private String enginenumber;
	@ColumnName(columnName="buyDate")
	private String buydate;
	@ColumnName(columnName="guaranteeEndDate")
	private String guaranteeenddate;
	/**
	 * price and fee are summed and divided by slquaps in CxBaseCarFeeCountAdapter to get the
	 * per-unit figure.
	 */
	@ColumnName(columnName="price")
	private double price;
	@ColumnName(columnName="deadweight")
	private double deadweight;
	@ColumnName(columnName="AnnualReview")
	private String annualreview;
	/**
	 * Starts at 0 rather than null, unlike the other Integer fields.
	 */
	@ColumnName(columnName="inUseState")
	private Integer inusestate = 0;
	@ColumnName(columnName="curPos")
	private String curpos;
	@ColumnName(columnName="memo")
	private String memo;
	/**
	 * Linked to the driverId column, although the field and its accessors are named userId.
	 */
	@ColumnName(columnName="driverId")
	private Integer userId;
	private String userFullName;
	private String curStateName;
	@ColumnName(columnName="DEP_YEAR")
	private int depYear;
	private double fee;
	/**
	 * This is boxed, so it stays null until set; it must be set before the fee-count list divides
	 * by it.
	 */
	private Integer slquaps;

	/**
	 * Builds a record for the fee-count list by setting car number, price, fee and slquaps. Every
	 * other field stays at its default: null for objects, 0 for primitives, and 0 for inusestate.
	 */
	public CxBaseCar(String carNumber, double price, double fee,
			Integer slquaps) {
		super();
		this.carnumber = carNumber;
		this.price = price;
		this.fee = fee;
		this.slquaps = slquaps;
	}

	public CxBaseCar() {
		super();
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public Integer getSlquaps() {
		return slquaps;
	}

	public void setSlquaps(Integer slquaps) {
		this.slquaps = slquaps;
	}

	public Integer getCarId() {
		return carId;
	}

	public void setCarId(Integer carId) {
		this.carId = carId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public int getCarstate() {
		return carstate;
	}

	public void setCarstate(int carstate) {
		this.carstate = carstate;
	}

	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public String getEnginenumber() {
		return enginenumber;
	}

	public void setEnginenumber(String enginenumber) {
		this.enginenumber = enginenumber;
	}

	public String getBuydate() {
		return buydate;
	}

	public void setBuydate(String buydate) {
		this.buydate = buydate;
	}

	public String getGuaranteeenddate() {
		return guaranteeenddate;
	}

	public void setGuaranteeenddate(String guaranteeenddate) {
		this.guaranteeenddate = guaranteeenddate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDeadweight() {
		return deadweight;
	}

	public void setDeadweight(double deadweight) {
		this.deadweight = deadweight;
	}

	public String getAnnualreview() {
		return annualreview;
	}

	public void setAnnualreview(String annualreview) {
		this.annualreview = annualreview;
	}

	public Integer getInusestate() {
		return inusestate;
	}

	public void setInusestate(Integer inusestate) {
		this.inusestate = inusestate;
	}

	public String getCurpos() {
		return curpos;
	}

	public void setCurpos(String curpos) {
		this.curpos = curpos;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getCurStateName() {
		return curStateName;
	}

	public void setCurStateName(String curStateName) {
		this.curStateName = curStateName;
	}

	public int getDepYear() {
		return depYear;
	}

	public void setDepYear(int depYear) {
		this.depYear = depYear;
	}

	/**
	 * Static accessor for the constant; it is not per-record state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

/*
 * Holds one bill as a mutable bean made of identifiers, a date and timestamp, counts, customer
 * text, eighteen Double amounts, several Integer rates and flags, and a list of CashTableState
 * rows. The constructor is the only logic. It seeds the eighteen Double fields plus
 * serviceFeeRate, allDisFlg and ltmlKind, so a new bill starts with numbers there, while the other
 * fields start null. Getters and setters store and return values unchanged, with no rounding,
 * range checks or recalculation between related amounts.
 */
package com.alterel.bussiness.qtyy.cash.entity;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

import java.sql.Timestamp;
import java.util.List;

public class CyfoodBill extends BaseObject implements DataItem{

	private Integer foodId;
	private Integer orgid;
	private String msDate;
	/**
	 * foodDate keeps the caller's Timestamp reference as is, so later changes to that object show
	 * through getFoodDate.
	 */
	private Timestamp foodDate;
	private Integer operUserId;
	private String foodCode;
	/**
	 * tableNum, tablecodeMain, tablecodes and tableidMain are held independently, and none is
	 * derived from the others or from tableList. A caller changing a bill's tables must update
	 * each one itself.
	 */
	private Integer tableNum;
	private String tablecodeMain;
	private String tablecodes;
	private Integer saleUserId;
	private String saleUserName;
	private String customer;
	private String tel;
	private Integer mid;
	private String require;
	private String remark;
	private Integer status;
	private Integer peopleNum;
	/**
	 * Amounts use boxed Double, so a setter can put null back in place of the constructor's 0.00,
	 * and any later arithmetic that unboxes that field throws NullPointerException.
	 */
	private Double jeItem;
	private Double jeMinFee;
	private Double jeMinFeeItem;
	private Double jeMinFeeAdd;
	private Double jeDisItem;
	private Double jeServiceFeeItem;
	private Double jeDiscountItem;
	/**
	 * serviceFeeRate is an Integer and serviceFee is a Double, and nothing here turns one into the
	 * other. Setting the rate to 10 leaves serviceFee at its prior value, which is 0.00 on a new
	 * bill.
	 */
	private Integer serviceFeeRate;
	private Double serviceFee;
	private Double roomFee;
	private Double addFee;
	
	/**
	 * jeBill is not summed from the item or fee fields; it stays 0.00 until a caller sets it.
	 */
	private Double jeBill;
	private Integer allDisFlg;
	private Double disRate;
	private Double jeDis;
	private Integer ltmlKind;
	private Double jeDisAll;
	private Double jePledge;
	
	/**
	 * jeAccount, jePay and jeChange are set independently, so setting jePay to 100 leaves jeChange
	 * unchanged until setJeChange is called.
	 */
	private Double jeAccount;
	private Double jePay;
	private Double jeChange;
	
	private Integer tableidMain;
	
	private Integer msid;
	private String mname;
	/* 关联表 */
	private List<CashTableState> tableList;
	
	/**
	 * Seeds defaults for a new bill: disRate becomes 100.00, ltmlKind becomes 1, and the other
	 * seeded amounts, rates and flags become 0 or 0.00. Fields not assigned here, such as foodId,
	 * status, peopleNum and tableList, stay null, so reading them before a setter runs returns
	 * null.
	 */
	public CyfoodBill() {
		this.jeItem = 0.00;
		this.jeMinFee = 0.00;
		this.jeMinFeeItem = 0.00;
		this.jeMinFeeAdd = 0.00;
		this.jeDisItem = 0.00;
		this.jeServiceFeeItem = 0.00;
		this.jeDiscountItem = 0.00;
		this.serviceFeeRate = 0;
		this.serviceFee = 0.00;
		this.roomFee = 0.00;
		this.addFee = 0.00;
		
		this.jeBill = 0.00;
		this.allDisFlg = 0;
		this.disRate = 100.00;
		this.jeDis = 0.00;
		this.ltmlKind = 1;
		this.jeDisAll = 0.00;
		this.jePledge = 0.00;
		
		this.jeAccount = 0.00;
		this.jePay = 0.00;
		this.jeChange = 0.00;
	}

	public String getSaleUserName() {
		return saleUserName;
	}

	public void setSaleUserName(String saleUserName) {
		this.saleUserName = saleUserName;
	}

	public Integer getFoodId() {
		return foodId;
	}

	public void setFoodId(Integer foodId) {
		this.foodId = foodId;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}

	public String getFoodCode() {
		return foodCode;
	}

	public void setFoodCode(String foodCode) {
		this.foodCode = foodCode;
	}

	public String getMsDate() {
		return msDate;
	}

	public void setMsDate(String msDate) {
		this.msDate = msDate;
	}

	public Timestamp getFoodDate() {
		return foodDate;
	}

	public void setFoodDate(Timestamp foodDate) {
		this.foodDate = foodDate;
	}

	public Integer getOperUserId() {
		return operUserId;
	}

	public void setOperUserId(Integer operUserId) {
		this.operUserId = operUserId;
	}

	public Integer getTableNum() {
		return tableNum;
	}

	public void setTableNum(Integer tableNum) {
		this.tableNum = tableNum;
	}

	public String getTablecodeMain() {
		return tablecodeMain;
	}

	public void setTablecodeMain(String tablecodeMain) {
		this.tablecodeMain = tablecodeMain;
	}

	public String getTablecodes() {
		return tablecodes;
	}

	public void setTablecodes(String tablecodes) {
		this.tablecodes = tablecodes;
	}

	public Integer getSaleUserId() {
		return saleUserId;
	}

	public void setSaleUserId(Integer saleUserId) {
		this.saleUserId = saleUserId;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public Integer getMid() {
		return mid;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public String getRequire() {
		return require;
	}

	public void setRequire(String require) {
		this.require = require;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(Integer peopleNum) {
		this.peopleNum = peopleNum;
	}

	public Double getJeItem() {
		return jeItem;
	}

	public void setJeItem(Double jeItem) {
		this.jeItem = jeItem;
	}

	public Double getJeMinFee() {
		return jeMinFee;
	}

	public void setJeMinFee(Double jeMinFee) {
		this.jeMinFee = jeMinFee;
	}

	public Double getJeMinFeeItem() {
		return jeMinFeeItem;
	}

	public void setJeMinFeeItem(Double jeMinFeeItem) {
		this.jeMinFeeItem = jeMinFeeItem;
	}

	public Double getJeMinFeeAdd() {
		return jeMinFeeAdd;
	}

	public void setJeMinFeeAdd(Double jeMinFeeAdd) {
		this.jeMinFeeAdd = jeMinFeeAdd;
	}

	public Double getJeDisItem() {
		return jeDisItem;
	}

	public void setJeDisItem(Double jeDisItem) {
		this.jeDisItem = jeDisItem;
	}

	public Double getJeServiceFeeItem() {
		return jeServiceFeeItem;
	}

	public void setJeServiceFeeItem(Double jeServiceFeeItem) {
		this.jeServiceFeeItem = jeServiceFeeItem;
	}

	public Double getJeDiscountItem() {
		return jeDiscountItem;
	}

	public void setJeDiscountItem(Double jeDiscountItem) {
		this.jeDiscountItem = jeDiscountItem;
	}

	public Integer getServiceFeeRate() {
		return serviceFeeRate;
	}

	public void setServiceFeeRate(Integer serviceFeeRate) {
		this.serviceFeeRate = serviceFeeRate;
	}

	public Double getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(Double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public Double getRoomFee() {
		return roomFee;
	}

	public void setRoomFee(Double roomFee) {
		this.roomFee = roomFee;
	}

	public Double getAddFee() {
		return addFee;
	}

	public void setAddFee(Double addFee) {
		this.addFee = addFee;
	}

	public Double getJeBill() {
		return jeBill;
	}

	public void setJeBill(Double jeBill) {
		this.jeBill = jeBill;
	}

	public Integer getAllDisFlg() {
		return allDisFlg;
	}

	public void setAllDisFlg(Integer allDisFlg) {
		this.allDisFlg = allDisFlg;
	}

	public Double getDisRate() {
		return disRate;
	}

	public void setDisRate(Double disRate) {
		this.disRate = disRate;
	}

	public Double getJeDis() {
		return jeDis;
	}

	public void setJeDis(Double jeDis) {
		this.jeDis = jeDis;
	}

	public Integer getLtmlKind() {
		return ltmlKind;
	}

	public void setLtmlKind(Integer ltmlKind) {
		this.ltmlKind = ltmlKind;
	}

	public Double getJeDisAll() {
		return jeDisAll;
	}

	public void setJeDisAll(Double jeDisAll) {
		this.jeDisAll = jeDisAll;
	}

	public Double getJePledge() {
		return jePledge;
	}

	public void setJePledge(Double jePledge) {
		this.jePledge = jePledge;
	}

	public Double getJeAccount() {
		return jeAccount;
	}

	public void setJeAccount(Double jeAccount) {
		this.jeAccount = jeAccount;
	}

	public Double getJePay() {
		return jePay;
	}

	public void setJePay(Double jePay) {
		this.jePay = jePay;
	}

	public Double getJeChange() {
		return jeChange;
	}

	public void setJeChange(Double jeChange) {
		this.jeChange = jeChange;
	}

	/**
	 * msid and mname are independent, so setting msid does not change mname.
	 */
	public Integer getMsid() {
		return msid;
	}

	public void setMsid(Integer msid) {
		this.msid = msid;
	}

	public Integer getTableidMain() {
		return tableidMain;
	}

	public void setTableidMain(Integer tableidMain) {
		this.tableidMain = tableidMain;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public List<CashTableState> getTableList() {
		return tableList;
	}

	/**
	 * setTableList keeps the caller's list reference and getTableList returns that same list, so
	 * changes made to it after the call are visible here. On a new bill the list is null, not
	 * empty.
	 */
	public void setTableList(List<CashTableState> tableList) {
		this.tableList = tableList;
	}

}

/*
 * Holds one dish line of a booking: the dish, quantity, unit price, percentage discount, amount,
 * cooking-method surcharge, gift flag, and free-text request. Values are only stored here, and the
 * amount is not recomputed from price and quantity.
 */
package com.alterel.bussiness.cybook.cybookbill.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 预订单菜品明细：一条预订的菜品，数量、单价、折扣(百分比)与金额。
 */
public class CybookBillItem implements DataItem {

	private static final long serialVersionUID = 1L;
	/**
	 * The line's own key is an Integer, while bookid and itemid are Strings.
	 */
	@Id
	private Integer billItemId; // 明细ID
	private String bookid; // 预订单ID
	private String itemid; // 菜品ID
	private String itemcode;
	private String itemname;
	/**
	 * A double, so quantities need not be whole.
	 */
	private double quantity;
	private String unitName;
	private double price;
	/**
	 * A percentage: 100 means full price, and 80 would mean 80% of the price.
	 */
	private double discount; // 折扣,100为不打折
	/**
	 * Stored as given, not derived from the price, quantity or discount here.
	 */
	private double account; // 金额
	/**
	 * A surcharge for the chosen cooking method, kept apart from account.
	 */
	private double accountMake; // 做法加价
	/**
	 * A long, where 1 means the dish is a gift; primitive fields default to 0 when unset.
	 */
	private long ifGift; // 1赠送
	/**
	 * The name of the cooking method; the surcharge is held in accountMake.
	 */
	private String mmName; // 做法
	private String request; // 要求
	/**
	 * An Integer, so it is null when unset.
	 */
	private Integer orgid;

	public Integer getBillItemId() {
		return billItemId;
	}

	public void setBillItemId(Integer billItemId) {
		this.billItemId = billItemId;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getItemcode() {
		return itemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public double getAccount() {
		return account;
	}

	public void setAccount(double account) {
		this.account = account;
	}

	public double getAccountMake() {
		return accountMake;
	}

	public void setAccountMake(double accountMake) {
		this.accountMake = accountMake;
	}

	public long getIfGift() {
		return ifGift;
	}

	public void setIfGift(long ifGift) {
		this.ifGift = ifGift;
	}

	public String getMmName() {
		return mmName;
	}

	public void setMmName(String mmName) {
		this.mmName = mmName;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public Integer getOrgid() {
		return orgid;
	}

	public void setOrgid(Integer orgid) {
		this.orgid = orgid;
	}
}

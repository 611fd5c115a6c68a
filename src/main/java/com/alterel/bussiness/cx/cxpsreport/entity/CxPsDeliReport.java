/*
 * Holds one line of delivery report data: Strings for DRIVER_USER_ID, WLDW_CODE, WLDW_NAME,
 * HP_NAME, the units and DJ_PRICE, doubles for the SL quantities and JE_MONEY, and a boxed Integer
 * KC_CK_UNIT_TYPE. It implements the framework's DataItem, so it can be passed wherever that
 * interface is expected. Every accessor is a direct get or set, with no derivation between fields.
 * The nested ReportType enum gives its three export groupings lowercase text keys through
 * toString.
 */
package com.alterel.bussiness.cx.cxpsreport.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 配送信息实体类
* @ClassName: CxPsDeliReport 
*
 */
public class CxPsDeliReport implements DataItem{
	/**
	 * Java serialization checks this fixed id when the class is serialized; changing it stops
	 * previously written instances from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String DRIVER_USER_ID;
	private String WLDW_CODE;
	private String WLDW_NAME;
	private String HP_NAME;
	private String PACKAGE_UNIT;
	/**
	 * Quantities and JE_MONEY are primitive doubles, so an unset one reads as 0.0, not null, and
	 * cannot be told apart from a real zero.
	 */
	private double SL_PACKAGE_PS;
	private double SL_PACKAGE_RETURN;
	private double SL_QUA_PS;
	private double SL_QUA_RETURN;
	/**
	 * DJ_PRICE is a String while JE_MONEY is a double; the class never multiplies price by
	 * quantity, so JE_MONEY holds whatever the caller set.
	 */
	private String DJ_PRICE;
	private double JE_MONEY;
	private String UNIT;
	private double SL_PACKAGE_BACK_THIS;
	private double SL_PACKAGE_BACK;
	private double SL_BACK_THIS;
	private double SL_QUA_BACK;
	/**	配送日期之前商品配送件数	*/
	private double SL_BULK_PS_THIS;
	/**
	 * The _2 fields are independent of their unsuffixed namesakes; nothing here copies or derives
	 * one from the other.
	 */
	private double SL_PACKAGE_PS_2;
	/**	配送日期之前商品回收件数	*/
	private double SL_BULK_RETURN_THIS;
	private double SL_PACKAGE_RETURN_2;
	/**	配送日期之前前商品退货件数	*/
	private double SL_BULK_BACK_THIS;
	private double SL_PACKAGE_BACK_THIS_2;
	/**	配送日期之前商品退货数量	*/
	private double SL_BULK_BACK_THIS_SL;
	/**
	 * Boxed, unlike the other numbers, so it starts null, and unboxing it to int before it is set
	 * throws NullPointerException.
	 */
	private Integer KC_CK_UNIT_TYPE;
	public Integer getKC_CK_UNIT_TYPE() {
		return KC_CK_UNIT_TYPE;
	}
	public void setKC_CK_UNIT_TYPE(Integer kC_CK_UNIT_TYPE) {
		KC_CK_UNIT_TYPE = kC_CK_UNIT_TYPE;
	}
	public String getDJ_PRICE() {
		return DJ_PRICE;
	}
	public void setDJ_PRICE(String dJ_PRICE) {
		DJ_PRICE = dJ_PRICE;
	}
	public String getHP_NAME() {
		return HP_NAME;
	}
	public void setHP_NAME(String hP_NAME) {
		HP_NAME = hP_NAME;
	}
	public double getJE_MONEY() {
		return JE_MONEY;
	}
	public void setJE_MONEY(double jE_MONEY) {
		JE_MONEY = jE_MONEY;
	}
	public String getPACKAGE_UNIT() {
		return PACKAGE_UNIT;
	}
	public void setPACKAGE_UNIT(String pACKAGE_UNIT) {
		PACKAGE_UNIT = pACKAGE_UNIT;
	}
	public double getSL_PACKAGE_PS() {
		return SL_PACKAGE_PS;
	}
	public void setSL_PACKAGE_PS(double sL_PACKAGE_PS) {
		SL_PACKAGE_PS = sL_PACKAGE_PS;
	}
	public double getSL_PACKAGE_RETURN() {
		return SL_PACKAGE_RETURN;
	}
	public void setSL_PACKAGE_RETURN(double sL_PACKAGE_RETURN) {
		SL_PACKAGE_RETURN = sL_PACKAGE_RETURN;
	}
	public double getSL_QUA_PS() {
		return SL_QUA_PS;
	}
	public void setSL_QUA_PS(double sL_QUA_PS) {
		SL_QUA_PS = sL_QUA_PS;
	}
	public double getSL_QUA_RETURN() {
		return SL_QUA_RETURN;
	}
	public void setSL_QUA_RETURN(double sL_QUA_RETURN) {
		SL_QUA_RETURN = sL_QUA_RETURN;
	}
	public String getUNIT() {
		return UNIT;
	}
	public void setUNIT(String uNIT) {
		UNIT = uNIT;
	}
	public String getWLDW_CODE() {
		return WLDW_CODE;
	}
	public void setWLDW_CODE(String wLDW_CODE) {
		WLDW_CODE = wLDW_CODE;
	}
	public String getWLDW_NAME() {
		return WLDW_NAME;
	}
	public void setWLDW_NAME(String wLDW_NAME) {
		WLDW_NAME = wLDW_NAME;
	}
	
	public String getDRIVER_USER_ID() {
		return DRIVER_USER_ID;
	}
	public void setDRIVER_USER_ID(String dRIVER_USER_ID) {
		DRIVER_USER_ID = dRIVER_USER_ID;
	}
	public double getSL_PACKAGE_BACK_THIS() {
		return SL_PACKAGE_BACK_THIS;
	}
	public void setSL_PACKAGE_BACK_THIS(double sL_PACKAGE_BACK_THIS) {
		SL_PACKAGE_BACK_THIS = sL_PACKAGE_BACK_THIS;
	}
	public double getSL_PACKAGE_BACK() {
		return SL_PACKAGE_BACK;
	}
	public void setSL_PACKAGE_BACK(double sL_PACKAGE_BACK) {
		SL_PACKAGE_BACK = sL_PACKAGE_BACK;
	}
	public double getSL_BACK_THIS() {
		return SL_BACK_THIS;
	}
	public void setSL_BACK_THIS(double sL_BACK_THIS) {
		SL_BACK_THIS = sL_BACK_THIS;
	}
	public double getSL_QUA_BACK() {
		return SL_QUA_BACK;
	}
	public void setSL_QUA_BACK(double sL_QUA_BACK) {
		SL_QUA_BACK = sL_QUA_BACK;
	}
	public double getSL_BULK_PS_THIS() {
		return SL_BULK_PS_THIS;
	}
	public void setSL_BULK_PS_THIS(double sL_BULK_PS_THIS) {
		SL_BULK_PS_THIS = sL_BULK_PS_THIS;
	}
	public double getSL_BULK_RETURN_THIS() {
		return SL_BULK_RETURN_THIS;
	}
	public void setSL_BULK_RETURN_THIS(double sL_BULK_RETURN_THIS) {
		SL_BULK_RETURN_THIS = sL_BULK_RETURN_THIS;
	}
	public double getSL_BULK_BACK_THIS() {
		return SL_BULK_BACK_THIS;
	}
	public void setSL_BULK_BACK_THIS(double sL_BULK_BACK_THIS) {
		SL_BULK_BACK_THIS = sL_BULK_BACK_THIS;
	}
	public double getSL_BULK_BACK_THIS_SL() {
		return SL_BULK_BACK_THIS_SL;
	}
	public void setSL_BULK_BACK_THIS_SL(double sL_BULK_BACK_THIS_SL) {
		SL_BULK_BACK_THIS_SL = sL_BULK_BACK_THIS_SL;
	}
	public double getSL_PACKAGE_PS_2() {
		return SL_PACKAGE_PS_2;
	}
	public void setSL_PACKAGE_PS_2(double sL_PACKAGE_PS_2) {
		SL_PACKAGE_PS_2 = sL_PACKAGE_PS_2;
	}
	public double getSL_PACKAGE_RETURN_2() {
		return SL_PACKAGE_RETURN_2;
	}
	public void setSL_PACKAGE_RETURN_2(double sL_PACKAGE_RETURN_2) {
		SL_PACKAGE_RETURN_2 = sL_PACKAGE_RETURN_2;
	}
	public double getSL_PACKAGE_BACK_THIS_2() {
		return SL_PACKAGE_BACK_THIS_2;
	}
	public void setSL_PACKAGE_BACK_THIS_2(double sL_PACKAGE_BACK_THIS_2) {
		SL_PACKAGE_BACK_THIS_2 = sL_PACKAGE_BACK_THIS_2;
	}
	public enum ReportType{
		/**
		 * 按餐厅导出Excel
		 */
		RESTAURANT,
		/**
		 * 按商品导出Excel
		 */
		GOODS,
		/**
		 * 按司机导出Excel
		 */
		DRIVER;
		/**
		 * Each constant prints lowercase, so GOODS.toString() gives "goods". name() is final and
		 * still gives "GOODS", and Enum.valueOf matches only that name, so valueOf("goods") throws
		 * IllegalArgumentException.
		 */
		@Override
		public String toString() {
			switch (this) {
			case RESTAURANT:
				return "restaurant";
			case GOODS:
				return "goods";
			case DRIVER:
				return "driver";
			// Reached only by a constant missing from the cases above, which then prints its
			// declared upper-case name.
			default:
				return super.toString();
			}
		}
	}

}

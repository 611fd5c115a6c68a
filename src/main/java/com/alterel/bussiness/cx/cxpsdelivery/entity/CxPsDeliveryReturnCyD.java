/*
 * Carries one detail row of a return-to-box record as a flat set of text values, with one plain
 * getter and one plain setter per field and no logic between them. Every field is a String,
 * including dates, counts and weights, so nothing here checks or converts a number or a date;
 * callers parse what they read and format what they write. The field names are upper-case and each
 * setter lowers only the first letter of its parameter, so every accessor name repeats its field
 * name exactly.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import com.alterel.framework.entity.DataItem;

/**
 * 退货普通投箱明细
 */
public class CxPsDeliveryReturnCyD implements DataItem {

	private static final long serialVersionUID = 1L;
	/**
	 * RETURN_ID and RETURND_ID are both free text with no key marker, and nothing in this class
	 * ties them to each other or checks that either is present.
	 */
	private String RETURN_ID;
	private String RETURND_ID;
	private String SHIP_CODE;//运单编号
	private String RETURN_DATE;//退货日期
	private String RETURN_CODE;//单据号
	private String CREATE_DATE;//创建日期
	private String PACKAGE_UNIT;//大包规格单位
	private String PACKAGE_NUM;//大包规格数量
	private String USER_ID;//司机
	/**
	 * Describes the same driver as USER_ID, but the two are set independently: changing one leaves
	 * the other as it was, so a caller that updates the driver must set both.
	 */
	private String USER_FULL_NAME;//司机
	private String CAR_ID;//车辆
	/**
	 * Pairs with CAR_ID in the same way as the two driver fields: each has its own setter, and
	 * neither updates the other.
	 */
	private String CARNUMBER;//车辆
	/**
	 * Counts such as this one are held as text, so a blank or non-numeric value is stored exactly
	 * as given and fails only when a caller tries to parse it.
	 */
	private String SL_QUA;//实发箱数
	private String SL_REMAIN;//装车数量
	private String SL_RETURN;//退货数量
	private String SL_IN_PACKAGE1;//大包数量
	private String SL_IN_PACKAGE2;//入空筐
	private String CE_REMAIN;//商品剩余
	private String CE_RETURN;//商品返款
	private String HP_ID;//商品
	private String HP_NAME;//商品
	/**
	 * Weight is text as well, so any unit or precision comes from whoever fills the row.
	 */
	private String SL_JC;//净重
	private String SL_PACKAGE_PS;//投箱数量（箱）
	
	public String getRETURN_ID() {
		return RETURN_ID;
	}
	public void setRETURN_ID(String rETURN_ID) {
		RETURN_ID = rETURN_ID;
	}
	public String getRETURND_ID() {
		return RETURND_ID;
	}
	public void setRETURND_ID(String rETURND_ID) {
		RETURND_ID = rETURND_ID;
	}
	public String getSHIP_CODE() {
		return SHIP_CODE;
	}
	public void setSHIP_CODE(String sHIP_CODE) {
		SHIP_CODE = sHIP_CODE;
	}
	public String getRETURN_DATE() {
		return RETURN_DATE;
	}
	public void setRETURN_DATE(String rETURN_DATE) {
		RETURN_DATE = rETURN_DATE;
	}
	public String getRETURN_CODE() {
		return RETURN_CODE;
	}
	public void setRETURN_CODE(String rETURN_CODE) {
		RETURN_CODE = rETURN_CODE;
	}
	public String getCREATE_DATE() {
		return CREATE_DATE;
	}
	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}
	public String getPACKAGE_UNIT() {
		return PACKAGE_UNIT;
	}
	public void setPACKAGE_UNIT(String pACKAGE_UNIT) {
		PACKAGE_UNIT = pACKAGE_UNIT;
	}
	public String getPACKAGE_NUM() {
		return PACKAGE_NUM;
	}
	public void setPACKAGE_NUM(String pACKAGE_NUM) {
		PACKAGE_NUM = pACKAGE_NUM;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getUSER_FULL_NAME() {
		return USER_FULL_NAME;
	}
	public void setUSER_FULL_NAME(String uSER_FULL_NAME) {
		USER_FULL_NAME = uSER_FULL_NAME;
	}
	public String getCAR_ID() {
		return CAR_ID;
	}
	public void setCAR_ID(String cAR_ID) {
		CAR_ID = cAR_ID;
	}
	public String getCARNUMBER() {
		return CARNUMBER;
	}
	public void setCARNUMBER(String cARNUMBER) {
		CARNUMBER = cARNUMBER;
	}
	public String getSL_QUA() {
		return SL_QUA;
	}
	public void setSL_QUA(String sL_QUA) {
		SL_QUA = sL_QUA;
	}
	public String getSL_REMAIN() {
		return SL_REMAIN;
	}
	public void setSL_REMAIN(String sL_REMAIN) {
		SL_REMAIN = sL_REMAIN;
	}
	public String getSL_RETURN() {
		return SL_RETURN;
	}
	public void setSL_RETURN(String sL_RETURN) {
		SL_RETURN = sL_RETURN;
	}
	public String getSL_IN_PACKAGE1() {
		return SL_IN_PACKAGE1;
	}
	public void setSL_IN_PACKAGE1(String sL_IN_PACKAGE1) {
		SL_IN_PACKAGE1 = sL_IN_PACKAGE1;
	}
	public String getSL_IN_PACKAGE2() {
		return SL_IN_PACKAGE2;
	}
	public void setSL_IN_PACKAGE2(String sL_IN_PACKAGE2) {
		SL_IN_PACKAGE2 = sL_IN_PACKAGE2;
	}
	public String getCE_REMAIN() {
		return CE_REMAIN;
	}
	public void setCE_REMAIN(String cE_REMAIN) {
		CE_REMAIN = cE_REMAIN;
	}
	public String getCE_RETURN() {
		return CE_RETURN;
	}
	public void setCE_RETURN(String cE_RETURN) {
		CE_RETURN = cE_RETURN;
	}
	public String getHP_ID() {
		return HP_ID;
	}
	public void setHP_ID(String hP_ID) {
		HP_ID = hP_ID;
	}
	public String getHP_NAME() {
		return HP_NAME;
	}
	public void setHP_NAME(String hP_NAME) {
		HP_NAME = hP_NAME;
	}
	public String getSL_JC() {
		return SL_JC;
	}
	public void setSL_JC(String sL_JC) {
		SL_JC = sL_JC;
	}
	public String getSL_PACKAGE_PS() {
		return SL_PACKAGE_PS;
	}
	public void setSL_PACKAGE_PS(String sL_PACKAGE_PS) {
		SL_PACKAGE_PS = sL_PACKAGE_PS;
	}
}

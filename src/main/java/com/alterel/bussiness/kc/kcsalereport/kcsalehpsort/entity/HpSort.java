package com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * One row of the product ranking result. Field names are upper case and used as they stand.
 */
public class HpSort implements DataItem {
	
	//主键
	@Id
	private Integer SOID;   /*单据id*/
	
	private String HP_CODE;  /*药品编码*/
	
	private String HP_NAME;	 /*药品名称*/
	
	private String GG_TYPR;   /*规格型号*/
	
	private String UNIT;
	
	/**
	 * Held as a double, so a whole quantity shows a trailing ".0" wherever it is concatenated into
	 * text.
	 */
	private double SL_SO;  /*小单位数量*/
	
	private String HP_ID ;  /*药品id*/
	
	/**
	 * This is the amount the list rows show after "￥".
	 */
	private double JE_SO;  /*合计*/
	private double JE_LR;  /*利润*/
	
	
	
	 /**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  获取 HP_CODE 药品编码 的值
	 *
	 * {@link string HP_CODE} 药品编码<br> 
	 */
	public String getHP_CODE() {
		return HP_CODE;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  设置 HP_CODE 药品编码 的值
	 *
	 * {@link string HP_CODE} 药品编码<br> 
	 */
	public void setHP_CODE(String hP_CODE) {
		HP_CODE = hP_CODE;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  获取 HP_NAME 药品名称 的值
	 *
	 * {@link string HP_NAME} 药品名称<br> 
	 */
	public String getHP_NAME() {
		return HP_NAME;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  设置 HP_NAME 药品名称 的值
	 *
	 * {@link string HP_NAME} 药品名称<br> 
	 */
	public void setHP_NAME(String hP_NAME) {
		HP_NAME = hP_NAME;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  获取 GG_TYPR 规格型号 的值
	 *
	 * {@link string GG_TYPR} 规格型号<br> 
	 */
	public String getGG_TYPR() {
		return GG_TYPR;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  设置 GG_TYPR 规格型号 的值
	 *
	 * {@link string GG_TYPR} 规格型号<br> 
	 */
	public void setGG_TYPR(String gG_TYPR) {
		GG_TYPR = gG_TYPR;
	}

	public String getUNIT() {
		return UNIT;
	}

	public void setUNIT(String uNIT) {
		UNIT = uNIT;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  获取 SL_SO 小单位数量 的值
	 *
	 * {@link double SL_SO} 小单位数量<br> 
	 */
	public double getSL_SO() {
		return SL_SO;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  设置 SL_SO 小单位数量 的值
	 *
	 * {@link double SL_SO} 小单位数量<br> 
	 */
	public void setSL_SO(double sL_SO) {
		SL_SO = sL_SO;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  获取 HP_ID 药品ID 的值
	 *
	 * {@link string HP_ID} 药品ID<br> 
	 */
	public String getHP_ID() {
		return HP_ID;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  设置 HP_ID 药品ID 的值
	 *
	 * {@link string HP_ID} 药品ID<br> 
	 */
	public void setHP_ID(String hP_ID) {
		HP_ID = hP_ID;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  获取 JE_SO 小计 的值
	 *
	 * {@link double JE_SO} 小计<br> 
	 */
	public double getJE_SO() {
		return JE_SO;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  设置 JE_SO 小计 的值
	 *
	 * {@link double JE_SO} 小计<br> 
	 */
	public void setJE_SO(double jE_SO) {
		JE_SO = jE_SO;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  获取 JE_LR 小金额	利润 的值
	 *
	 * {@link double JE_LR} 小金额	利润<br> 
	 */
	public double getJE_LR() {
		return JE_LR;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  设置 JE_LR 小金额	利润 的值
	 *
	 * {@link double JE_LR} 小金额	利润<br> 
	 */
	public void setJE_LR(double jE_LR) {
		JE_LR = jE_LR;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  获取 SOID 单据id 的值
	 *
	 * {@link Integer SOID} 单据id<br> 
	 */
	public Integer getSOID() {
		return SOID;
	}
	/**
	 * 
	 * <b 入参></b><br> 
	 * <b 函数名描述></b><br>  设置 SOID 单据id 的值
	 *
	 * {@link Integer SOID} 单据id<br> 
	 */
	public void setSOID(Integer sOID) {
		SOID = sOID;
	}

	

}

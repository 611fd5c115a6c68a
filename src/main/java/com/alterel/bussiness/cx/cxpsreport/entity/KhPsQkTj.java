/*
 * Holds one customer row as three Strings, xh, khName and num, stored without checks.
 */
package com.alterel.bussiness.cx.cxpsreport.entity;

/**
 * 客户配送欠款实体类
* @ClassName: KhPsQkTj 
*
 */
public class KhPsQkTj {
	private String xh;
	private String khName;
	private String num;
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getKhName() {
		return khName;
	}
	public void setKhName(String khName) {
		this.khName = khName;
	}
	public KhPsQkTj() {
		super();
	}
	/**
	 * Parameters run khName, xh, num, unlike the field order; all are Strings, so swapped
	 * arguments compile silently.
	 */
	public KhPsQkTj(String khName,String xh, String num) {
		super();
		this.khName = khName;
		this.xh = xh;
		this.num = num;
	}
}

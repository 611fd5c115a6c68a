/*
 * Mutable holder for one printer setting row, with plain getters and setters and no checks. The
 * second printer's pair sits in name1 and address1, beside the first printer's name and address.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.entity;

/**
 * 蓝牙打印机配置 (表 CX_PS_PRINTER 的一行): 配送单打印机与收银打印机(name1/address1)
 */
public class PrinterSetup {
	/**
	 * Defaults to 0 until it is set.
	 */
	private int printerId;
	/**
	 * Width and font type are held as strings, not numbers.
	 */
	private String width;
	private String name;
	private String address;
	private String fontType;
	private String name1;
	private String address1;

	public int getPrinterId() { return printerId; }
	public void setPrinterId(int printerId) { this.printerId = printerId; }
	public String getWidth() { return width; }
	public void setWidth(String width) { this.width = width; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getFontType() { return fontType; }
	public void setFontType(String fontType) { this.fontType = fontType; }
	public String getName1() { return name1; }
	public void setName1(String name1) { this.name1 = name1; }
	public String getAddress1() { return address1; }
	public void setAddress1(String address1) { this.address1 = address1; }
}

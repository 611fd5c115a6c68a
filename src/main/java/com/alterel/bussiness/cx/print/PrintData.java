/*
 * Carries one print job as Serializable: the text with lines separated by '@', and an optional
 * barcode string.
 */
package com.alterel.bussiness.cx.print;

import java.io.Serializable;

/**
 * 打印数据：content为打印内容，行之间用@分隔；barCode为要打印的条码(可空)
 */
public class PrintData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The '@' separators are turned into line breaks by the caller before printing, as in the
	 * signing screen.
	 */
	private String content;
	private String barCode;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
}

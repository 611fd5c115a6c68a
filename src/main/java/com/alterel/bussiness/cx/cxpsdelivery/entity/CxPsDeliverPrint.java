/*
 * Carries one print job's content: a text, a printImg string, and an optional Bitmap that only
 * setImage fills, because neither constructor touches it.
 */
package com.alterel.bussiness.cx.cxpsdelivery.entity;

import android.graphics.Bitmap;

import com.alterel.framework.entity.BaseObject;
import com.alterel.framework.entity.DataItem;

public class CxPsDeliverPrint  extends BaseObject implements DataItem{
	private String printStr;
	private String printImg;
	private Bitmap image;
	public String getPrintStr() {
		return printStr;
	}
	public void setPrintStr(String printStr) {
		this.printStr = printStr;
	}
	public String getPrintImg() {
		return printImg;
	}
	public void setPrintImg(String printImg) {
		this.printImg = printImg;
	}
	public CxPsDeliverPrint() {
		super();
	}
	/**
	 * Leaves image null, so callers that need the Bitmap must call setImage afterwards.
	 */
	public CxPsDeliverPrint(String printStr, String printImg) {
		super();
		this.printStr = printStr;
		this.printImg = printImg;
	}
	public Bitmap getImage() {
		return image;
	}
	public void setImage(Bitmap image) {
		this.image = image;
	}
	
	
}

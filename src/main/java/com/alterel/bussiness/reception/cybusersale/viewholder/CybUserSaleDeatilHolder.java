/*
 * Keeps the TextViews of one detail row so the detail adapter can fill them without searching the
 * view each time. The constructor finds the eight views by id in the inflated row, and the getters
 * hand them to the adapter. The adapter makes one holder per new row view and keeps it in the
 * view's tag for reuse. The setters can swap a view reference, but the adapter shown never calls
 * them.
 */
package com.alterel.bussiness.reception.cybusersale.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybUserSaleDeatilHolder extends BaseListHolder {
	
	private TextView ITEMNAME;//商品名称
	private TextView UNIT_NAME;
	private TextView SL_SALE;//销售数量
	private TextView JE_SALE;//销售金额
	private TextView SL_GIFT;//赠送数量
	private TextView JE_GIFT;//赠送金额
	private TextView JE_DIS;//折扣金额
	private TextView JE_SHIJI;//实际金额
	
	/**
	 * findViewById returns null for an id missing from the row layout, and the adapter would then
	 * fail when it calls setText on that field. Each R.id here has the same name as its field.
	 */
	public CybUserSaleDeatilHolder(View view) {
		super(view);
		
		this.ITEMNAME = (TextView) view.findViewById(R.id.ITEMNAME);
		this.SL_SALE = (TextView) view.findViewById(R.id.SL_SALE);
		this.UNIT_NAME = (TextView) view.findViewById(R.id.UNIT_NAME);
		this.JE_SALE = (TextView) view.findViewById(R.id.JE_SALE);
		this.JE_DIS = (TextView) view.findViewById(R.id.JE_DIS);
		this.SL_GIFT = (TextView) view.findViewById(R.id.SL_GIFT);
		this.JE_GIFT = (TextView) view.findViewById(R.id.JE_GIFT);
		this.JE_SHIJI = (TextView) view.findViewById(R.id.JE_SHIJI);
	}

	/**
	 * Each getter returns the view found in the constructor unless a setter has replaced it.
	 */
	public TextView getITEMNAME() {
		return ITEMNAME;
	}

	public void setITEMNAME(TextView iTEMNAME) {
		ITEMNAME = iTEMNAME;
	}

	public TextView getSL_SALE() {
		return SL_SALE;
	}

	public void setSL_SALE(TextView sLSALE) {
		SL_SALE = sLSALE;
	}

	public TextView getUNIT_NAME() {
		return UNIT_NAME;
	}

	public void setUNIT_NAME(TextView uNITNAME) {
		UNIT_NAME = uNITNAME;
	}

	public TextView getJE_SALE() {
		return JE_SALE;
	}

	public void setJE_SALE(TextView jESALE) {
		JE_SALE = jESALE;
	}

	public TextView getSL_GIFT() {
		return SL_GIFT;
	}

	public void setSL_GIFT(TextView sLGIFT) {
		SL_GIFT = sLGIFT;
	}

	public TextView getJE_GIFT() {
		return JE_GIFT;
	}

	public void setJE_GIFT(TextView jEGIFT) {
		JE_GIFT = jEGIFT;
	}

	public TextView getJE_DIS() {
		return JE_DIS;
	}

	public void setJE_DIS(TextView jEDIS) {
		JE_DIS = jEDIS;
	}

	public TextView getJE_SHIJI() {
		return JE_SHIJI;
	}

	public void setJE_SHIJI(TextView jESHIJI) {
		JE_SHIJI = jESHIJI;
	}
}

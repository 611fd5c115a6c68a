/*
 * Keeps the TextViews of one summary row, found once by id in the constructor, along with the
 * detail text the adapter uses as its tap target. The adapter stores one holder per inflated view
 * in the view's tag and reads these views through the getters when it binds a record.
 */
package com.alterel.bussiness.reception.cybusersale.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybUserSaleHolder extends BaseListHolder {
	
	private TextView USER_FULL_NAME;//服务员名称
	private TextView JE_SALE;//销售金额
	private TextView JE_GIFT;//赠送金额
	private TextView JE_DIS;//折扣金额
	private TextView JE_SHIJI;//实际金额
	/**
	 * This view only receives the click listener; the adapter never sets its text.
	 */
	private TextView deatilText;//操作明细
	
	public CybUserSaleHolder(View view) {
		super(view);
		
		// Unlike the detail holder, these view ids do not match the field names: for example,
		// JE_GIFT comes from jeGifi and JE_DIS from JeDis.
		this.USER_FULL_NAME = (TextView) view.findViewById(R.id.userName);
		this.JE_SALE = (TextView) view.findViewById(R.id.jeSale);
		this.JE_GIFT = (TextView) view.findViewById(R.id.jeGifi);
		this.JE_DIS = (TextView) view.findViewById(R.id.JeDis);
		this.JE_SHIJI = (TextView) view.findViewById(R.id.jeShiJi);
		this.deatilText = (TextView) view.findViewById(R.id.doDeatil);
	}

	public TextView getUSER_FULL_NAME() {
		return USER_FULL_NAME;
	}

	public void setUSER_FULL_NAME(TextView uSERFULLNAME) {
		USER_FULL_NAME = uSERFULLNAME;
	}

	public TextView getJE_SALE() {
		return JE_SALE;
	}

	public void setJE_SALE(TextView jESALE) {
		JE_SALE = jESALE;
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

	public TextView getDeatilText() {
		return deatilText;
	}

	public void setDeatilText(TextView deatilText) {
		this.deatilText = deatilText;
	}
}

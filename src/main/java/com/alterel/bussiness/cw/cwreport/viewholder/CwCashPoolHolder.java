/*
 * Caches the four TextViews of a row, looked up by id once when the row view is created. This lets
 * CwCashPoolAdapter set the bank name and the in, out and end amounts on recycled rows without
 * repeated findViewById calls.
 */
package com.alterel.bussiness.cw.cwreport.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwCashPoolHolder extends BaseListHolder {
	
	private TextView bankName;
	private TextView jeEnd;
	private TextView jeIn;
	private TextView jeOut;
	
	/**
	 * The view must contain bank_name, je_end, je_in and je_out; any id not found leaves that
	 * field null.
	 */
	public CwCashPoolHolder(View view) {
		super(view);
		this.bankName = (TextView) view.findViewById(R.id.bank_name);
		this.jeEnd = (TextView) view.findViewById(R.id.je_end);
		this.jeIn = (TextView) view.findViewById(R.id.je_in);
		this.jeOut = (TextView) view.findViewById(R.id.je_out);
	}
	public TextView getJeEnd() {
		return jeEnd;
	}

	/**
	 * The setters only replace the cached reference; they do not touch the layout.
	 */
	public void setJeEnd(TextView jeEnd) {
		this.jeEnd = jeEnd;
	}

	public TextView getJeOut() {
		return jeOut;
	}

	public void setJeOut(TextView jeOut) {
		this.jeOut = jeOut;
	}

	public TextView getJeIn() {
		return jeIn;
	}

	public void setJeIn(TextView jeIn) {
		this.jeIn = jeIn;
	}

	public TextView getBankName() {
		return bankName;
	}

	public void setBankName(TextView orderCode) {
		this.bankName = orderCode;
	}
}

/*
 * Caches the date, margin, in and out TextViews of a row, found once by id when CwInAndOutAdapter
 * inflates cw_cwinandout_list_item. It exposes them through getters and setters.
 */
package com.alterel.bussiness.cw.cwreport.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwInAndOutHolder extends BaseListHolder {
	
	private TextView dateT;
	private TextView jeMargin;
	private TextView jeIn;
	private TextView jeOut;
	
	/**
	 * The margin uses the camel-case id jeMargin, while the other three use the underscored ids
	 * date_t, je_in and je_out. Any layout edit has to keep both spellings.
	 */
	public CwInAndOutHolder(View view) {
		super(view);
		this.dateT = (TextView) view.findViewById(R.id.date_t);
		this.jeMargin = (TextView) view.findViewById(R.id.jeMargin);
		this.jeIn = (TextView) view.findViewById(R.id.je_in);
		this.jeOut = (TextView) view.findViewById(R.id.je_out);
	}
	public TextView getJeMargin() {
		return jeMargin;
	}

	public void setJeMargin(TextView jeMargin) {
		this.jeMargin = jeMargin;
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

	public TextView getDateT() {
		return dateT;
	}

	/**
	 * This setter only swaps the cached reference.
	 */
	public void setDateT(TextView orderCode) {
		this.dateT = orderCode;
	}
}

/*
 * Caches the six TextViews of one fee list row, found once by id when the holder is built, so code
 * filling the row reads them through the getters instead of searching the view each time; the
 * setters only swap a stored reference and touch no view.
 */
package com.alterel.bussiness.reception.cwreport.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class ItemFeeHolder extends BaseListHolder {
	/**
	 * Field names match the layout ids they are looked up by.
	 */
	private TextView IK_NAME, JE_SALE_DAY, JE_SALE_MONTH, JE_DIS_GIF_DAY,
			JE_DIS_GIF_MONTH,JE_SALE_MONTH_DAY;

	/**
	 * The given view must contain all six ids; an id it lacks leaves that field null, and a later
	 * setText on it would throw.
	 */
	public ItemFeeHolder(View view) {
		super(view);

		IK_NAME = (TextView) view.findViewById(R.id.IK_NAME);
		JE_SALE_DAY = (TextView) view.findViewById(R.id.JE_SALE_DAY);
		JE_SALE_MONTH = (TextView) view.findViewById(R.id.JE_SALE_MONTH);
		JE_DIS_GIF_DAY = (TextView) view.findViewById(R.id.JE_DIS_GIF_DAY);
		JE_DIS_GIF_MONTH = (TextView) view.findViewById(R.id.JE_DIS_GIF_MONTH);
		JE_SALE_MONTH_DAY = (TextView) view.findViewById(R.id.JE_SALE_MONTH_DAY);
	}

	public TextView getIK_NAME() {
		return IK_NAME;
	}

	public void setIK_NAME(TextView iK_NAME) {
		IK_NAME = iK_NAME;
	}

	public TextView getJE_SALE_DAY() {
		return JE_SALE_DAY;
	}

	public void setJE_SALE_DAY(TextView jE_SALE_DAY) {
		JE_SALE_DAY = jE_SALE_DAY;
	}

	public TextView getJE_SALE_MONTH() {
		return JE_SALE_MONTH;
	}

	public void setJE_SALE_MONTH(TextView jE_SALE_MONTH) {
		JE_SALE_MONTH = jE_SALE_MONTH;
	}

	public TextView getJE_DIS_GIF_DAY() {
		return JE_DIS_GIF_DAY;
	}

	public void setJE_DIS_GIF_DAY(TextView jE_DIS_GIF_DAY) {
		JE_DIS_GIF_DAY = jE_DIS_GIF_DAY;
	}

	public TextView getJE_DIS_GIF_MONTH() {
		return JE_DIS_GIF_MONTH;
	}

	public void setJE_DIS_GIF_MONTH(TextView jE_DIS_GIF_MONTH) {
		JE_DIS_GIF_MONTH = jE_DIS_GIF_MONTH;
	}

	public TextView getJE_SALE_MONTH_DAY() {
		return JE_SALE_MONTH_DAY;
	}

	public void setJE_SALE_MONTH_DAY(TextView jE_SALE_MONTH_DAY) {
		JE_SALE_MONTH_DAY = jE_SALE_MONTH_DAY;
	}

	
}

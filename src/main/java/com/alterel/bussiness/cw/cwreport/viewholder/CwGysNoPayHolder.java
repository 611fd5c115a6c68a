/*
 * Holds the six TextViews of a row, resolved by id in the constructor and handed out through
 * getters. CwGysNoPayAdapter and CwKhNoPayAdapter both create it, each on its own layout, so those
 * two layouts must share this set of ids. The holder itself does no formatting.
 */
package com.alterel.bussiness.cw.cwreport.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwGysNoPayHolder extends BaseListHolder {
	
	private TextView wldwName;
	private TextView wldwCode;
	private TextView ywyUserName;
	private TextView jeMust;
	private TextView jeHave;
	private TextView jeNoPay;
	
	/**
	 * The lookups run once per inflated row. findViewById returns null for any id absent from the
	 * given view, and that null is kept in the field.
	 */
	public CwGysNoPayHolder(View view) {
		super(view);
		this.wldwName = (TextView) view.findViewById(R.id.wldwName);
		this.wldwCode = (TextView) view.findViewById(R.id.wldwCode);
		this.ywyUserName = (TextView) view.findViewById(R.id.ywyUserName);
		this.jeMust = (TextView) view.findViewById(R.id.jeMust);
		this.jeHave = (TextView) view.findViewById(R.id.jeHave);
		this.jeNoPay = (TextView) view.findViewById(R.id.jeNoPay);
	}

	public TextView getWldwName() {
		return wldwName;
	}

	/**
	 * Replacing a reference here changes which view later setText calls reach, not the view
	 * hierarchy.
	 */
	public void setWldwName(TextView wldwName) {
		this.wldwName = wldwName;
	}

	public TextView getWldwCode() {
		return wldwCode;
	}

	public void setWldwCode(TextView wldwCode) {
		this.wldwCode = wldwCode;
	}

	public TextView getYwyUserName() {
		return ywyUserName;
	}

	public void setYwyUserName(TextView ywyUserName) {
		this.ywyUserName = ywyUserName;
	}

	public TextView getJeMust() {
		return jeMust;
	}

	public void setJeMust(TextView jeMust) {
		this.jeMust = jeMust;
	}

	public TextView getJeHave() {
		return jeHave;
	}

	public void setJeHave(TextView jeHave) {
		this.jeHave = jeHave;
	}

	public TextView getJeNoPay() {
		return jeNoPay;
	}

	public void setJeNoPay(TextView jeNoPay) {
		this.jeNoPay = jeNoPay;
	}
}

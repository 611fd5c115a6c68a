/*
 * Looks up the five text views of one list row once, in the constructor, from the row view that is
 * also handed to the base holder, so an adapter can fill them through the getters without
 * searching the row again. The setters only swap the held reference and do not change the row
 * layout.
 */
package com.alterel.bussiness.cw.cwRecCharge.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwRecChargeDHolder extends BaseListHolder {
	
	private TextView chaCode;	//单据号
	private TextView chaDate;	//日期
	private TextView userName;	//收款人
	private TextView statusName;//状态

	private TextView jeCha;	//收款金额
	
	/**
	 * findViewById returns null when the row has no view with that id, and the cast lets null
	 * through, so a wrong layout only shows up when a getter's result is used.
	 */
	public CwRecChargeDHolder(View mView) {
		super(mView);
	    chaCode = (TextView) mView.findViewById(R.id.tv_chaCode);
	    chaDate = (TextView) mView.findViewById(R.id.tv_chaDate);
		userName= (TextView) mView.findViewById(R.id.tv_userName);
		statusName=(TextView) mView.findViewById(R.id.tv_statusName);
		jeCha = (TextView) mView.findViewById(R.id.tv_jeCha);
	}
	
	public TextView getChaCode() {
		return chaCode;
	}

	public void setChaCode(TextView chaCode) {
		this.chaCode = chaCode;
	}

	public TextView getStatusName() {
		return statusName;
	}

	public void setStatusName(TextView statusName) {
		this.statusName = statusName;
	}

	public TextView getUserName() {
		return userName;
	}

	public void setUserName(TextView userName) {
		this.userName = userName;
	}

	public TextView getChaDate() {
		return chaDate;
	}

	public void setChaDate(TextView chaDate) {
		this.chaDate = chaDate;
	}

	public TextView getJeCha() {
		return jeCha;
	}

	public void setJeCha(TextView jeCha) {
		this.jeCha = jeCha;
	}
	
}

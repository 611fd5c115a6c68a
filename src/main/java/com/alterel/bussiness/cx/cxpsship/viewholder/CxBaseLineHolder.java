/*
 * Keeps the line name, plate number and user name text views of one list row, looked up once from
 * the row view so binding code can reach them through the getters.
 */
package com.alterel.bussiness.cx.cxpsship.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CxBaseLineHolder extends BaseListHolder{
	
	private TextView lineName;//路线名称
	private TextView carNumber;//车牌号
	private TextView userName;//用户名称

	/**
	 * The row layout must provide these three ids; a missing id leaves its field null.
	 */
	public CxBaseLineHolder(View itemView) {
		super(itemView);
		lineName = (TextView) itemView.findViewById(R.id.lineName);
		carNumber = (TextView) itemView.findViewById(R.id.carNumber);
		userName = (TextView) itemView.findViewById(R.id.userName);
	}

	public TextView getLineName() {
		return lineName;
	}

	public void setLineName(TextView lineName) {
		this.lineName = lineName;
	}

	public TextView getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(TextView carNumber) {
		this.carNumber = carNumber;
	}

	public TextView getUserName() {
		return userName;
	}

	public void setUserName(TextView userName) {
		this.userName = userName;
	}
	
	
}

/*
 * Holds the six text views of one car row, found once by layout id in the constructor so that
 * binding code can read and fill them through the getters without repeated lookups; the setters
 * only swap the stored reference.
 */
package com.alterel.bussiness.cx.cxpsship.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CxBaseCarHolder extends BaseListHolder{
	
	private TextView carNumber;//车牌号
	private TextView carType;//车型
	private TextView driverName;//司机名称
	private TextView curStatats;//状态
	private TextView shipDate;//约定配送时间
	private TextView lineName;//路线名称

	/**
	 * Each field is looked up by its id inside itemView, so the row layout must contain all six
	 * ids, and findViewById leaves a field null when its id is absent from the inflated layout.
	 */
	public CxBaseCarHolder(View itemView) {
		super(itemView);
		carType = (TextView) itemView.findViewById(R.id.carType);
		carNumber = (TextView) itemView.findViewById(R.id.carNumber);
		driverName = (TextView) itemView.findViewById(R.id.driverName);
		lineName = (TextView) itemView.findViewById(R.id.lineName);
		shipDate = (TextView) itemView.findViewById(R.id.shipDate);
		curStatats = (TextView) itemView.findViewById(R.id.curStatats);
	}

	public TextView getCarType() {
		return carType;
	}

	/**
	 * Setters replace only the held reference; the view previously found stays in the row layout
	 * untouched.
	 */
	public void setCarType(TextView carType) {
		this.carType = carType;
	}

	public TextView getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(TextView carNumber) {
		this.carNumber = carNumber;
	}

	public TextView getDriverName() {
		return driverName;
	}

	public void setDriverName(TextView driverName) {
		this.driverName = driverName;
	}

	public TextView getCurStatats() {
		return curStatats;
	}

	public void setCurStatats(TextView curStatats) {
		this.curStatats = curStatats;
	}

	public TextView getShipDate() {
		return shipDate;
	}

	public void setShipDate(TextView shipDate) {
		this.shipDate = shipDate;
	}

	public TextView getLineName() {
		return lineName;
	}

	public void setLineName(TextView lineName) {
		this.lineName = lineName;
	}
	
}

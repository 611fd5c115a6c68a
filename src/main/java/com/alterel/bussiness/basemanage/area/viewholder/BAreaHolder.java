/*
 * Holds the area-name, area-id and choose-button views of one inflated list row, looked up once in
 * the constructor so callers reach them through the getters instead of repeating findViewById.
 */
package com.alterel.bussiness.basemanage.area.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class BAreaHolder extends BaseListHolder{
	private TextView areaName;
	private TextView areaId;
	private Button btnChoose;
	/**
	 * The view must come from a layout holding area_name, area_id and btn_choose; an id it lacks
	 * leaves that field null.
	 */
	public BAreaHolder(View view) {
		super(view);
		areaName = (TextView) view.findViewById(R.id.area_name);
		areaId = (TextView) view.findViewById(R.id.area_id);
		btnChoose = (Button) view.findViewById(R.id.btn_choose);
	}
	public TextView getAreaName() {
		return areaName;
	}
	public void setAreaName(TextView areaName) {
		this.areaName = areaName;
	}
	public TextView getAreaId() {
		return areaId;
	}
	public void setAreaId(TextView areaId) {
		this.areaId = areaId;
	}
	public Button getBtnChoose() {
		return btnChoose;
	}
	public void setBtnChoose(Button btnChoose) {
		this.btnChoose = btnChoose;
	}
}

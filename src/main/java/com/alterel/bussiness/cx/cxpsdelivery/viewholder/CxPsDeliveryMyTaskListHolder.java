/*
 * Holds the views of one task row: several Buttons for row actions and TextViews for the shipment
 * details. The constructor finds every view by id once, so an adapter can reuse the holder when
 * rows are recycled. The getters and setters only read or replace the stored references.
 */
package com.alterel.bussiness.cx.cxpsdelivery.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CxPsDeliveryMyTaskListHolder extends BaseListHolder {
	private TextView wldwName;// 物流单位
	private Button deleteBtn; // 删除按钮
	private Button editBtn; // 编辑按钮
	private Button returnBtn; // 拒绝按钮
	private Button dbBtn; // 代办按钮
	private TextView shipDate;// 送货日期
	private TextView carnumber;// 车牌号
	private TextView packges;// 总件数
	private TextView curStateName;// 状态
	private TextView linename;// 线路
	/**
	 * Found by id ratsendcount.
	 */
	private TextView ratsendcount;
	private TextView shipDataInfo;// 任务说明
	private TextView slJc;//甩箱箱数
	/**
	 * Held apart from slJc so that the title and the value can be changed separately.
	 */
	private TextView slJcTitle;//甩箱箱数字段标题


	/**
	 * Each cast throws ClassCastException if the layout uses another widget type for that id. An
	 * id the layout lacks leaves its field null.
	 */
	public CxPsDeliveryMyTaskListHolder(View view) {
		super(view);
		deleteBtn = (Button) view.findViewById(R.id.btn_delete);
		editBtn = (Button) view.findViewById(R.id.btn_edit);
		returnBtn = (Button) view.findViewById(R.id.btn_return);
		dbBtn =(Button) view.findViewById(R.id.btn_db);
		curStateName = (TextView) view.findViewById(R.id.curStateName);
		wldwName = (TextView) view.findViewById(R.id.wldwName);
		carnumber = (TextView) view.findViewById(R.id.carnumber);
		shipDate = (TextView) view.findViewById(R.id.shipDate);
		packges = (TextView) view.findViewById(R.id.packges);
		linename = (TextView) view.findViewById(R.id.linename);
		shipDataInfo = (TextView)view.findViewById(R.id.shipDataInfo);
		ratsendcount = (TextView) view.findViewById(R.id.ratsendcount);
		slJc = (TextView)view.findViewById(R.id.slJc);
		slJcTitle = (TextView)view.findViewById(R.id.slJcTitle);

	}

	public TextView getWldwName() {
		return wldwName;
	}

	public void setWldwName(TextView wldwName) {
		this.wldwName = wldwName;
	}

	public Button getEditBtn() {
		return editBtn;
	}

	public void setEditBtn(Button btn_edit) {
		this.editBtn = btn_edit;
	}

	public Button getDeleteBtn() {
		return deleteBtn;
	}

	public void setDeleteBtn(Button btn_delete) {
		this.deleteBtn = btn_delete;
	}

	public TextView getShipDate() {
		return shipDate;
	}

	public void setShipDate(TextView shipDate) {
		this.shipDate = shipDate;
	}

	public TextView getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(TextView carnumber) {
		this.carnumber = carnumber;
	}

	public TextView getPackges() {
		return packges;
	}

	public void setPackges(TextView packges) {
		this.packges = packges;
	}

	public TextView getLinename() {
		return linename;
	}

	public void setLinename(TextView linename) {
		this.linename = linename;
	}

	public TextView getRatsendcount() {
		return ratsendcount;
	}

	public void setRatsendcount(TextView ratsendcount) {
		this.ratsendcount = ratsendcount;
	}

	public TextView getCurStateName() {
		return curStateName;
	}

	public void setCurStateName(TextView curStateName) {
		this.curStateName = curStateName;
	}

	/**
	 * Returns the button found by id btn_return, or null if the layout has none.
	 */
	public Button getReturnBtn() {
		return returnBtn;
	}

	public void setReturnBtn(Button returnBtn) {
		this.returnBtn = returnBtn;
	}

	public TextView getShipDataInfo() {
		return shipDataInfo;
	}

	public void setShipDataInfo(TextView shipDataInfo) {
		this.shipDataInfo = shipDataInfo;
	}

	public TextView getSlJc() {
		return slJc;
	}

	public void setSlJc(TextView slJc) {
		this.slJc = slJc;
	}

	public TextView getSlJcTitle() {
		return slJcTitle;
	}

	public void setSlJcTitle(TextView slJcTitle) {
		this.slJcTitle = slJcTitle;
	}

	/**
	 * Returns the button found by id btn_db, or null if the layout has none.
	 */
	public Button getDbBtn() {
		return dbBtn;
	}

	public void setDbBtn(Button dbBtn) {
		this.dbBtn = dbBtn;
	}
}

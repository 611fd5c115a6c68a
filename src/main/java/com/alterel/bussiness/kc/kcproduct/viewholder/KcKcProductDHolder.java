/*
 * Holds the widgets of one product detail row so an adapter can fill them without searching the
 * row view again. The constructor looks each widget up once by id inside the given row. The
 * getters hand the widgets out, and the setters let a caller replace one.
 */
package com.alterel.bussiness.kc.kcproduct.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcKcProductDHolder extends BaseListHolder{
	
	/**
	 * Delete and edit are kept as plain View, so the layout may put any widget type at btn_delete
	 * and btn_edit.
	 */
	private View deleteBtn;
	private View editBtn;
	private TextView unit;
	private TextView hpName;
	private TextView slPo;
	private TextView slPackage;
	private TextView packageUnit;
	
	
	
	public TextView getUnit() {
		return unit;
	}
	public void setUnit(TextView unit) {
		this.unit = unit;
	}
	public TextView getHpName() {
		return hpName;
	}
	public void setHpName(TextView hpName) {
		this.hpName = hpName;
	}
	public TextView getSlPo() {
		return slPo;
	}
	public void setSlPo(TextView slPo) {
		this.slPo = slPo;
	}
	
	public TextView getSlPackage() {
		return slPackage;
	}
	public void setSlPackage(TextView slPackage) {
		this.slPackage = slPackage;
	}
	
	
	
	public TextView getPackageUnit() {
		return packageUnit;
	}
	public void setPackageUnit(TextView packageUnit) {
		this.packageUnit = packageUnit;
	}
	public View getEditBtn() {
		return editBtn;
	}
	public void setEditBtn(View editBtn) {
		this.editBtn = editBtn;
	}
	public View getDeleteBtn() {
		return deleteBtn;
	}
	public void setDeleteBtn(View deleteBtn) {
		this.deleteBtn = deleteBtn;
	}
	
	/**
	 * Every lookup runs inside the passed row view, and an id absent from that layout leaves its
	 * field null. The last two go through setters that only assign, which ends the same as direct
	 * assignment.
	 */
	public KcKcProductDHolder(View view) {
		super(view);
		deleteBtn = (View)view.findViewById(R.id.btn_delete);
		editBtn = (View)view.findViewById(R.id.btn_edit);
		unit= (TextView)view.findViewById(R.id.unit);
		hpName = (TextView)view.findViewById(R.id.hpName);
		slPo = (TextView)view.findViewById(R.id.slPo);
		setSlPackage((TextView)view.findViewById(R.id.slPackage));
		setPackageUnit((TextView)view.findViewById(R.id.packageUnit));
	}
}

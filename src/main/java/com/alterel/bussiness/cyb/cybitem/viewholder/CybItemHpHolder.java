/*
 * Caches the views of one list row: two image views used as edit and delete controls and a set of
 * text views. The row's views are taken from the row view in the constructor so an adapter can
 * bind them through the getters. The setters only replace the held reference.
 */
package com.alterel.bussiness.cyb.cybitem.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybItemHpHolder extends BaseListHolder{

	private TextView hpCode,hpName,ggType,unit,ckName,itemHpkindName,slUse,atuodelkc;
	/**
	 * These are ImageViews, not Buttons as in the item row holder, so code that binds click
	 * handlers must treat them as ImageView.
	 */
	private ImageView btnEdit,btnDelete;
	
	/**
	 * The two ImageViews and six text views are found by id and cast. An id missing from the
	 * layout leaves its field null, and a widget of another type makes the cast throw.
	 */
	public CybItemHpHolder(View view) {
		super(view);
		btnDelete = (ImageView)view.findViewById(R.id.btn_delete);
		btnEdit = (ImageView)view.findViewById(R.id.btn_edit);
		hpName= (TextView)view.findViewById(R.id.hpName);
		slUse= (TextView)view.findViewById(R.id.slUse);
		ggType= (TextView)view.findViewById(R.id.ggType);
		unit= (TextView)view.findViewById(R.id.unit);
		ckName= (TextView)view.findViewById(R.id.ckName);
		itemHpkindName= (TextView)view.findViewById(R.id.itemHpkindName);
	}

	public TextView getHpCode() {
		return hpCode;
	}

	public void setHpCode(TextView hpCode) {
		this.hpCode = hpCode;
	}

	public TextView getHpName() {
		return hpName;
	}

	public void setHpName(TextView hpName) {
		this.hpName = hpName;
	}

	public TextView getGgType() {
		return ggType;
	}

	public void setGgType(TextView ggType) {
		this.ggType = ggType;
	}

	public TextView getUnit() {
		return unit;
	}

	public void setUnit(TextView unit) {
		this.unit = unit;
	}

	public TextView getCkName() {
		return ckName;
	}

	public void setCkName(TextView ckName) {
		this.ckName = ckName;
	}

	public TextView getItemHpkindName() {
		return itemHpkindName;
	}

	public void setItemHpkindName(TextView itemHpkindName) {
		this.itemHpkindName = itemHpkindName;
	}

	public TextView getAtuodelkc() {
		return atuodelkc;
	}

	public void setAtuodelkc(TextView atuodelkc) {
		this.atuodelkc = atuodelkc;
	}

	public ImageView getBtnEdit() {
		return btnEdit;
	}

	public void setBtnEdit(ImageView btnEdit) {
		this.btnEdit = btnEdit;
	}

	public ImageView getBtnDelete() {
		return btnDelete;
	}

	public void setBtnDelete(ImageView btnDelete) {
		this.btnDelete = btnDelete;
	}

	public TextView getSlUse() {
		return slUse;
	}

	public void setSlUse(TextView slUse) {
		this.slUse = slUse;
	}
	
	
}

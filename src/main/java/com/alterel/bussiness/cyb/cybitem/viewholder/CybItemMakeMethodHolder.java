/*
 * Caches the edit and delete image views and the name and code text views of one row, so an
 * adapter can bind them through getters. The setters only swap references.
 */
package com.alterel.bussiness.cyb.cybitem.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybItemMakeMethodHolder extends BaseListHolder{

	private ImageView btnEdit,btnDelete;
	private TextView mmName,mmCode;
	
	/**
	 * The four views are found by id in the given row view. A missing id leaves its field null,
	 * and a mismatched widget type makes the cast throw.
	 */
	public CybItemMakeMethodHolder(View view) {
		super(view);
		btnDelete = (ImageView)view.findViewById(R.id.btn_delete);
		btnEdit = (ImageView)view.findViewById(R.id.btn_edit);
		mmName= (TextView)view.findViewById(R.id.mmName);
		mmCode= (TextView)view.findViewById(R.id.mmCode);
	}

	public TextView getMmCode() {
		return mmCode;
	}

	public void setMmCode(TextView mmCode) {
		this.mmCode = mmCode;
	}

	public TextView getMmName() {
		return mmName;
	}

	public void setMmName(TextView mmName) {
		this.mmName = mmName;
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

	
}

/*
 * Caches the edit and delete image views and the name and code text views of one row, so an
 * adapter can fill and wire them without repeated lookups. The setters only replace references.
 */
package com.alterel.bussiness.cyb.cybitem.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybItemPackagesHolder extends BaseListHolder{

	private ImageView btnEdit,btnDelete;
	private TextView itemIpName,itemIpCode;
	
	/**
	 * The views are found by id within the given row view. A missing id leaves its field null, and
	 * a different widget type makes the cast throw ClassCastException.
	 */
	public CybItemPackagesHolder(View view) {
		super(view);
		btnDelete = (ImageView)view.findViewById(R.id.btn_delete);
		btnEdit = (ImageView)view.findViewById(R.id.btn_edit);
		itemIpName= (TextView)view.findViewById(R.id.itemIpName);
		itemIpCode= (TextView)view.findViewById(R.id.itemIpCode);
	}

	public TextView getItemIpCode() {
		return itemIpCode;
	}

	public void setItemIpCode(TextView itemIpCode) {
		this.itemIpCode = itemIpCode;
	}

	public TextView getItemIpName() {
		return itemIpName;
	}

	public void setItemIpName(TextView itemIpName) {
		this.itemIpName = itemIpName;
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

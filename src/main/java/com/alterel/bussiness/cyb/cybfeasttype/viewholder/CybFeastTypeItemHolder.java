/*
 * Caches the name text and the edit and delete image views of one feast-type list row. The adapter
 * reads them through the getters instead of searching the row again on each bind.
 */
package com.alterel.bussiness.cyb.cybfeasttype.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybFeastTypeItemHolder extends BaseListHolder{
	
	private TextView feastTypeName;

	private ImageView btnEdit;

	private ImageView btnDelete;

	/**
	 * Looks each child view up by its resource id once, when a new row is inflated. After that,
	 * the adapter reuses the holder whenever the row is recycled.
	 */
	public CybFeastTypeItemHolder(View view) {
		super(view);
		btnDelete = (ImageView)view.findViewById(R.id.btn_delete);
		btnEdit = (ImageView)view.findViewById(R.id.btn_edit);
		
		feastTypeName = (TextView)view.findViewById(R.id.feastTypeName);
	}

	public TextView getFeastTypeName() {
		return feastTypeName;
	}

	public void setFeastTypeName(TextView feastTypeName) {
		this.feastTypeName = feastTypeName;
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

/*
 * Caches the four child views of one table list row, the two text fields and the edit and delete
 * icons, so the adapter can fill a recycled row without searching it again.
 */
package com.alterel.bussiness.cyb.cybtable.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybTableHolder extends BaseListHolder {

	private TextView cybTableName;
	private TextView cybAreaName;
	private ImageView btnEdit;
	private ImageView btnDelete;
	
	/**
	 * The ids must exist in the inflated row layout. Otherwise findViewById returns null and the
	 * adapter fails when it sets text or listeners.
	 */
	public CybTableHolder(View view){
		super(view);
		btnDelete = (ImageView)view.findViewById(R.id.btn_delete);
		btnEdit = (ImageView)view.findViewById(R.id.btn_edit);
		cybTableName = (TextView) view.findViewById(R.id.cybTableName);
		cybAreaName = (TextView) view.findViewById(R.id.cybAreaName);
	}
	public TextView getCybTableName() {
		return cybTableName;
	}

	/**
	 * The setters only replace the cached reference. They do not change which view is shown in the
	 * row.
	 */
	public void setCybTableName(TextView cybTableName) {
		this.cybTableName = cybTableName;
	}

	public TextView getCybAreaName() {
		return cybAreaName;
	}

	public void setCybAreaName(TextView cybAreaName) {
		this.cybAreaName = cybAreaName;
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

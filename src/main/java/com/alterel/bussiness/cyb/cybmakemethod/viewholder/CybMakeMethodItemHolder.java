/*
 * Looks up a make-method row's delete and edit image buttons and its name label once, when the row
 * is inflated, so the adapter can reach them through getters each time the row is reused. The
 * expand and item layouts the adapter uses come from BaseListHolder.
 */
package com.alterel.bussiness.cyb.cybmakemethod.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybMakeMethodItemHolder extends BaseListHolder {

	private ImageView btnDelete;
	private ImageView btnEdit;


	private TextView mmName;


	public CybMakeMethodItemHolder(View convertView) {
		super(convertView);
		// These ids must exist in the inflated row layout, or the getters return null and the
		// adapter fails when it sets listeners.
		btnDelete = (ImageView) convertView.findViewById(R.id.btn_delete);
		btnEdit = (ImageView) convertView.findViewById(R.id.btn_edit);

		mmName = (TextView) convertView.findViewById(R.id.mmName);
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

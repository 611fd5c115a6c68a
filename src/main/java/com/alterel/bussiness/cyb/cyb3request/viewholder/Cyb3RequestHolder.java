/*
 * Caches the four widgets of a request row. They are looked up once by id from the inflated row
 * view, so the adapter can fill them on each bind without searching the view again.
 */
package com.alterel.bussiness.cyb.cyb3request.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class Cyb3RequestHolder extends BaseListHolder {
	private TextView rkName;

	private TextView rqName;

	private ImageView deleteBtn;

	private ImageView editBtn;

	/**
	 * The row layout must contain views with the ids btn_delete, rkName, rqName and btn_edit of
	 * these types; a missing id leaves the field null, and a wrong type throws ClassCastException.
	 */
	public Cyb3RequestHolder(View v) {
		super(v);

		this.deleteBtn = (ImageView) v.findViewById(R.id.btn_delete);
		this.rkName = (TextView) v.findViewById(R.id.rkName);
		this.rqName = (TextView) v.findViewById(R.id.rqName);
		this.editBtn = (ImageView) v.findViewById(R.id.btn_edit);
	}

	public TextView getRkName() {
		return rkName;
	}

	public void setRkName(TextView rkName) {
		this.rkName = rkName;
	}

	public TextView getRqName() {
		return rqName;
	}

	public void setRqName(TextView rqName) {
		this.rqName = rqName;
	}

	public ImageView getEditBtn() {
		return editBtn;
	}

	public void setEditBtn(ImageView editBtn) {
		this.editBtn = editBtn;
	}

	public ImageView getDeleteBtn() {
		return deleteBtn;
	}

	public void setDeleteBtn(ImageView deleteBtn) {
		this.deleteBtn = deleteBtn;
	}

}

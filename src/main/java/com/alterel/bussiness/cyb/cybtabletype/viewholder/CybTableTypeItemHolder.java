/*
 * Looks up the delete icon, edit icon and name text of a table-type row once, when the holder is
 * built. The adapter then reads them through the getters. The row and expand layouts it also uses
 * are not declared here, so they come from the BaseListHolder base.
 */
package com.alterel.bussiness.cyb.cybtabletype.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybTableTypeItemHolder extends BaseListHolder {
	private ImageView deleteBtn;
	private ImageView editBtn;
	private TextView cybTableTypeName;

	public CybTableTypeItemHolder(View view) {
		super(view);
		deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
		editBtn = (ImageView) view.findViewById(R.id.btn_edit);
		cybTableTypeName = (TextView) view.findViewById(R.id.cybtabletype_name);
	}

	public TextView getCybTableTypeName() {
		return cybTableTypeName;
	}

	/**
	 * This setter only swaps the stored reference. It does not change which view sits in the
	 * inflated row.
	 */
	public void setCybTableTypeName(TextView cybTableTypeName) {
		this.cybTableTypeName = cybTableTypeName;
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

/*
 * Caches the delete button, edit button and name text of an item-kind list row, looking each up
 * once by id in the constructor so the adapter can reuse them when a row view is recycled; the
 * setters only replace the cached references and never change the layout.
 */
package com.alterel.bussiness.cyb.cybitemkind.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybItemKindHolder extends BaseListHolder {

	private ImageView deleteBtn;
	private ImageView editBtn;
	private TextView itemKindName;

	public CybItemKindHolder(View rootView) {
		super(rootView);
		deleteBtn = (ImageView) rootView.findViewById(R.id.btn_delete);
		editBtn = (ImageView) rootView.findViewById(R.id.btn_edit);
		itemKindName = (TextView) rootView.findViewById(R.id.itemKind_name);
	}

	public TextView getItemKindName() {
		return itemKindName;
	}

	public void setItemKindName(TextView itemKindName) {
		this.itemKindName = itemKindName;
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

/*
 * Caches the name text and the delete and edit image views of one fee item row. Each is looked up
 * once from the inflated row and kept with the view through its tag, so CwBaseFeeItemAdapter can
 * rebind recycled rows without searching the view tree again.
 */
package com.alterel.bussiness.cw.cwbasefeeitem.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * description: CwBaseFeeItemHolder 用：费用消耗项列表的缓存
 */
public class CwBaseFeeItemHolder extends BaseListHolder {
	private TextView itemName;
	private ImageView deleteBtn;
	private ImageView editBtn;

	/**
	 * findViewById returns null when the layout lacks the id, so item_name, btn_delete and
	 * btn_edit must all exist in the row layout before the adapter calls methods on them.
	 */
	public CwBaseFeeItemHolder(View convertView) {
		super(convertView);
		deleteBtn = (ImageView) convertView.findViewById(R.id.btn_delete);
		editBtn = (ImageView) convertView.findViewById(R.id.btn_edit);
		itemName = (TextView) convertView.findViewById(R.id.item_name);
	}
	public TextView getItemName() {
		return itemName;
	}
	public void setItemName(TextView itemName) {
		this.itemName = itemName;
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

/*
 * Caches the views of one booking-dish row (code, name, price, quantity, amount, gift and discount
 * marks, edit and delete icons) so a list adapter can fill and wire them without repeated lookups.
 * The views are found once in the constructor, and each getter returns its cached view.
 */
package com.alterel.bussiness.cybook.cybookbill.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 预订菜品列表行：编码、名称、单价、数量、金额、赠送与打折标记，展开区的编辑、删除按钮。
 */
public class CybookBillItemHolder extends BaseListHolder {
	private TextView itemcode;
	private TextView itemname;
	private TextView price;
	private TextView quantity;
	private TextView account;
	private TextView ifGift;
	private TextView ifDis;
	private ImageView btnEdit;
	private ImageView btnDelete;

	public CybookBillItemHolder(View mainView) {
		// The row's root view is handed to the base holder before the child views are looked up in
		// it.
		super(mainView);
		// A lookup returns null when the row layout lacks that id, and the getter then returns
		// null too.
		itemcode = (TextView) mainView.findViewById(R.id.itemcode);
		itemname = (TextView) mainView.findViewById(R.id.itemname);
		price = (TextView) mainView.findViewById(R.id.price);
		quantity = (TextView) mainView.findViewById(R.id.quantity);
		account = (TextView) mainView.findViewById(R.id.account);
		ifGift = (TextView) mainView.findViewById(R.id.ifGift);
		ifDis = (TextView) mainView.findViewById(R.id.ifDis);
		// The edit and delete icons are exposed so the adapter can attach click handlers for each
		// row.
		btnEdit = (ImageView) mainView.findViewById(R.id.btn_edit);
		btnDelete = (ImageView) mainView.findViewById(R.id.btn_delete);
	}

	public TextView getItemcode() {
		return itemcode;
	}

	public TextView getItemname() {
		return itemname;
	}

	public TextView getPrice() {
		return price;
	}

	public TextView getQuantity() {
		return quantity;
	}

	public TextView getAccount() {
		return account;
	}

	public TextView getIfGift() {
		return ifGift;
	}

	public TextView getIfDis() {
		return ifDis;
	}

	public ImageView getBtnEdit() {
		return btnEdit;
	}

	public ImageView getBtnDelete() {
		return btnDelete;
	}
}

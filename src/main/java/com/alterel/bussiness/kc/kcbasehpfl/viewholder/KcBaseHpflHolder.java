/*
 * Caches the child views of one category row, looked up once when the row is inflated, so the
 * adapters can rebind recycled rows through getters without searching the view tree again.
 */
package com.alterel.bussiness.kc.kcbasehpfl.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcBaseHpflHolder extends BaseListHolder {
	private TextView flName,flId;
	private ImageView editBtn,deleteBtn;
	private Button hpflBtn;
	public KcBaseHpflHolder(View view) {
		super(view);
		flName = (TextView) view.findViewById(R.id.fl_name);
		flId = (TextView) view.findViewById(R.id.fl_id);
		editBtn = (ImageView) view.findViewById(R.id.btn_edit);
		deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
		// The next-level button is found under btn_ejfl; the item and expand layouts the adapters
		// also use come from BaseListHolder, since they are not declared here.
		hpflBtn = (Button) view.findViewById(R.id.btn_ejfl);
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
	public TextView getFlName() {
		return flName;
	}
	public void setFlName(TextView flName) {
		this.flName = flName;
	}
	public TextView getFlId() {
		return flId;
	}
	public void setFlId(TextView flId) {
		this.flId = flId;
	}
	public Button getHpflBtn() {
		return hpflBtn;
	}
	public void setHpflBtn(Button hpflBtn) {
		this.hpflBtn = hpflBtn;
	}
}

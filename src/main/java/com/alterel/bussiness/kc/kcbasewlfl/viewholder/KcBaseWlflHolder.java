/*
 * Caches the views of one list row (two labels, an edit and a delete image, and one button) found
 * once in the constructor, so an adapter can reach them through the getters instead of searching
 * the row again; the setters let a caller replace any cached view.
 */
package com.alterel.bussiness.kc.kcbasewlfl.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcBaseWlflHolder extends BaseListHolder{
	private TextView flName;
	private TextView flId;
	private ImageView editBtn;
	private ImageView deleteBtn;
	private Button gysflBtn;//物流二级供应商分类按钮
	
	/**
	 * Each lookup assumes the row layout has that id; a missing id leaves the field null without
	 * failing here, and the error appears only when the getter's result is used.
	 */
	public KcBaseWlflHolder(View v){
		super(v);
		flName=(TextView) v.findViewById(R.id.fl_name);
		flId=(TextView) v.findViewById(R.id.fl_id);
		editBtn=(ImageView) v.findViewById(R.id.btn_edit);
		deleteBtn=(ImageView) v.findViewById(R.id.btn_delete);
		gysflBtn=(Button)v.findViewById(R.id.btn_ejfl);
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

	public Button getGysflBtn() {
		return gysflBtn;
	}

	public void setGysflBtn(Button gysflBtn) {
		this.gysflBtn = gysflBtn;
	}
	
}

/*
 * Holds a row's delete and edit buttons and its code and name text views, looked up once when the
 * row layout is inflated so the adapter can reuse them on every later redraw of that recycled
 * view.
 */
package com.alterel.bussiness.cyb.cyb3deptpro.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 
 * 列表展示的item对象
 *
 */
public class Cyb3DeptProHolder extends BaseListHolder {
	private ImageView deleteBtn;
	private TextView proCode;
	private TextView proName;
	private ImageView editBtn;
	
	/**
	 * The ids must exist in the inflated row layout; a missing id leaves that field null, and the
	 * adapter's setText or setOnClickListener call on it then fails.
	 */
	public Cyb3DeptProHolder(View convertView) {
		super(convertView);
		this.deleteBtn = (ImageView) convertView.findViewById(R.id.btn_delete);
		this.proCode = (TextView) convertView.findViewById(R.id.proCode);
		this.proName = (TextView) convertView.findViewById(R.id.proName);
		this.editBtn = (ImageView) convertView.findViewById(R.id.btn_edit);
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

	public TextView getProCode() {
		return proCode;
	}

	public void setProCode(TextView proCode) {
		this.proCode = proCode;
	}

	public TextView getProName() {
		return proName;
	}

	public void setProName(TextView proName) {
		this.proName = proName;
	}


	
}

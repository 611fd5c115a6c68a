/*
 * Holds the views of one back-reason list row. The constructor looks up the code and name text
 * views and the edit and delete image buttons once, so the adapter can reach them through getters
 * whenever the row view is recycled.
 */
package com.alterel.bussiness.cyb.cyb3backreason.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class Cyb3BackReasonHolder extends BaseListHolder {

	/**
	 * 编码
	 */
	private TextView brCode ;
	/**
	 * 名称
	 */
	private TextView brName ;
	
	private ImageView editBtn;
	
	private ImageView deleteBtn;
	
	public Cyb3BackReasonHolder(View view) {
		super(view);
		// Each cast requires the inflated layout to have these ids with these widget types; an id
		// that is absent leaves its field null.
		deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
		editBtn = (ImageView) view.findViewById(R.id.btn_edit);
		brCode = (TextView) view.findViewById(R.id.brCode);
		brName = (TextView) view.findViewById(R.id.brName);
	}
	
	
	public TextView getBrCode() {
		return brCode;
	}
	public void setBrCode(TextView brCode) {
		this.brCode = brCode;
	}
	public TextView getBrName() {
		return brName;
	}
	public void setBrName(TextView brName) {
		this.brName = brName;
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

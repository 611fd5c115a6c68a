/*
 * Caches the widgets of one product list row so an adapter can show date, status, code and person
 * name, and can wire the edit and delete buttons. The constructor finds each widget by id once in
 * the row view, and the rest of the class only reads or replaces those references.
 */
package com.alterel.bussiness.kc.kcproduct.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcKcProductListHolder extends BaseListHolder{
	
	/**
	 * These are typed ImageView, so the row layout must have image views at btn_delete and
	 * btn_edit, or the casts in the constructor throw ClassCastException.
	 */
	private ImageView deleteBtn;
	private ImageView editBtn;
	private TextView mDate;
	private TextView status;
	private TextView mCode;
	private TextView jbrUserName;
	
	
	
	public TextView getmCode() {
		return mCode;
	}
	public void setmCode(TextView mCode) {
		this.mCode = mCode;
	}
	public TextView getJbrUserName() {
		return jbrUserName;
	}
	public void setJbrUserName(TextView jbrUserName) {
		this.jbrUserName = jbrUserName;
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
	public TextView getmDate() {
		return mDate;
	}
	public void setmDate(TextView mDate) {
		this.mDate = mDate;
	}
	public TextView getStatus() {
		return status;
	}
	public void setStatus(TextView status) {
		this.status = status;
	}
	/**
	 * Lookups are scoped to this row, and any id missing from the inflated layout leaves its field
	 * null.
	 */
	public KcKcProductListHolder(View view) {
		super(view);
		deleteBtn = (ImageView)view.findViewById(R.id.btn_delete);
		editBtn = (ImageView)view.findViewById(R.id.btn_edit);
		mDate = (TextView)view.findViewById(R.id.mDate);
		status = (TextView)view.findViewById(R.id.status);
		mCode = (TextView)view.findViewById(R.id.mCode);
		jbrUserName = (TextView)view.findViewById(R.id.jbrUserName);
	}
}

/*
 * Finds a meal-shift row's three text views and its edit and delete image buttons once, when the
 * row view is inflated. The adapter then reuses them through the getters on recycled views. The
 * item and expand layouts that the adapter also uses come from BaseListHolder.
 */
package com.alterel.bussiness.cyb.cybmealshift.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybMealShiftHolder extends BaseListHolder {

	//班次名称
	private TextView msname;
	//开始时间
	private TextView msstartdate;
	//结束时间
	private TextView msenddate;
	//编辑 按钮
	private ImageView editBtn;
	//删除 按钮
	private ImageView deleteBtn;

	/**
	 * The view must be inflated from a layout that contains these ids. A missing id leaves its
	 * field null, and the adapter then fails on the first setText or setOnClickListener call.
	 */
	public CybMealShiftHolder(View view) {
		super(view);
		deleteBtn = (ImageView)view.findViewById(R.id.btn_delete);
		msname = (TextView)view.findViewById(R.id.msname);
		msstartdate = (TextView)view.findViewById(R.id.msstartdate);
		msenddate = (TextView)view.findViewById(R.id.msenddate);
		editBtn = (ImageView)view.findViewById(R.id.btn_edit);
	}

	public TextView getMsname() {
		return msname;
	}

	/**
	 * The setters only replace the cached reference; they do not change which view is in the row
	 * layout.
	 */
	public void setMsname(TextView msname) {
		this.msname = msname;
	}

	public TextView getMsstartdate() {
		return msstartdate;
	}

	public void setMsstartdate(TextView msstartdate) {
		this.msstartdate = msstartdate;
	}

	public TextView getMsenddate() {
		return msenddate;
	}

	public void setMsenddate(TextView msenddate) {
		this.msenddate = msenddate;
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

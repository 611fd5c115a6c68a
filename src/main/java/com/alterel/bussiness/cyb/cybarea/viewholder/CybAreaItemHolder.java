/*
 * Looks up the widgets of one area list row once, when the row view is inflated, and keeps them.
 * The adapter can then fill them and wire their clicks on each redraw without searching the view
 * tree again. The item and expand layouts that the adapter also uses are inherited from
 * BaseListHolder.
 */
package com.alterel.bussiness.cyb.cybarea.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybAreaItemHolder extends BaseListHolder{

	private TextView cybAreaCode;//代码
	
	private TextView cybAreaName;//名称
	
	private TextView cybTablecount;//餐台数
	
	private ImageView editBtn;// 修改
	
	private ImageView deleteBtn;// 删除
	
	/**
	 * The view must be inflated from a layout that holds btn_delete, btn_edit, cybarea_code,
	 * cybarea_name and cybarea_tablecount. An id missing from that layout leaves its field null,
	 * and the adapter then fails when it uses that field.
	 */
	public CybAreaItemHolder(View view) {
		super(view);
		this.deleteBtn=(ImageView) view.findViewById(R.id.btn_delete);
		this.editBtn=(ImageView) view.findViewById(R.id.btn_edit);
		this.cybAreaCode=(TextView) view.findViewById(R.id.cybarea_code);
		this.cybAreaName=(TextView) view.findViewById(R.id.cybarea_name);
		this.cybTablecount=(TextView) view.findViewById(R.id.cybarea_tablecount);
		
	}

	public TextView getCybAreaCode() {
		return cybAreaCode;
	}

	public void setCybAreaCode(TextView cybAreaCode) {
		this.cybAreaCode = cybAreaCode;
	}

	public TextView getCybAreaName() {
		return cybAreaName;
	}

	public void setCybAreaName(TextView cybAreaName) {
		this.cybAreaName = cybAreaName;
	}

	public TextView getCybTablecount() {
		return cybTablecount;
	}

	public void setCybTablecount(TextView cybTablecount) {
		this.cybTablecount = cybTablecount;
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

/*
 * Caches the child views of one bill memo row. They are looked up once by id when the row is
 * inflated, so the adapter can reuse them when the row is recycled. The expand area and row layout
 * that the adapter also uses are inherited from the base holder.
 */
package com.alterel.bussiness.cyb.cyb3billmemo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class Cyb3BillMemoHolder extends BaseListHolder { 
	private ImageView deleteBtn;
	private TextView bmCode;
	private TextView remark;
	private ImageView editBtn;
	
	/**
	 * The view must come from the bill memo list item layout; otherwise the lookups return null
	 * and the fields stay null.
	 */
	public Cyb3BillMemoHolder(View convertView) {
		super(convertView);
		deleteBtn=(ImageView)convertView.findViewById(R.id.btn_delete);
		bmCode=(TextView)convertView.findViewById(R.id.bmCode);
		remark=(TextView)convertView.findViewById(R.id.remark);
		editBtn=(ImageView)convertView.findViewById(R.id.btn_edit);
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

	public TextView getBmCode() {
		return bmCode;
	}

	public void setBmCode(TextView bmCode) {
		this.bmCode = bmCode;
	}

	public TextView getRemark() {
		return remark;
	}

	public void setRemark(TextView remark) {
		this.remark = remark;
	} 

	
}

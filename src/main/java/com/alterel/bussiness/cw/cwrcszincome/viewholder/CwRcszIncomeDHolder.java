/*
 * Keeps the views of one income detail row so that a list can fill them without searching the
 * layout again. The constructor finds the edit and delete buttons and the item name, amount and
 * remark text views by id, and the getters hand them out. The setters only swap the stored
 * reference and leave the layout as it is.
 */
package com.alterel.bussiness.cw.cwrcszincome.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwRcszIncomeDHolder extends BaseListHolder {
	
	/**
	 * 编辑按钮 
	 * 
	 */
	private View editBtn;
	
	/**
	 * 删除按钮 
	 * 
	 */
	private View deleteBtn;
	
	/**
	 * 收支类别
	 * 
	 */
	private TextView fitemName;
	
	/**
	 * 金额
	 * 
	 */
	private TextView jeDetail;
	
	/**
	 *  备注信息
	 * 
	 */
	private TextView remark;
	
	public CwRcszIncomeDHolder(View base) {
		super(base);
		// Each id must exist in the layout passed as base, because findViewById returns null for a
		// missing id and the field is then null.
		deleteBtn=base.findViewById(R.id.btn_delete);
		this.editBtn=base.findViewById(R.id.btn_edit);
		this.fitemName=(TextView)base.findViewById(R.id.fitemName);
		this.jeDetail=(TextView)base.findViewById(R.id.jeDetail);
		this.remark=(TextView)base.findViewById(R.id.remark);
	}

	public TextView getFitemName() {
		return fitemName;
	}

	public void setFitemName(TextView fitemName) {
		this.fitemName = fitemName;
	}

	public TextView getJeDetail() {
		return jeDetail;
	}

	public void setJeDetail(TextView jeDetail) {
		this.jeDetail = jeDetail;
	}

	public View getEditBtn() {
		return editBtn;
	}

	public void setEditBtn(View editBtn) {
		this.editBtn = editBtn;
	}

	public View getDeleteBtn() {
		return deleteBtn;
	}

	public void setDeleteBtn(View deleteBtn) {
		this.deleteBtn = deleteBtn;
	}

	public TextView getRemark() {
		return remark;
	}

	public void setRemark(TextView remark) {
		this.remark = remark;
	}
	
	

}

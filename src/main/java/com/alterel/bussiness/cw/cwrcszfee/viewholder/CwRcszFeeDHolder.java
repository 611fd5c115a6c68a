/*
 * Caches the views of one fee-detail list row: edit and delete buttons and text views for item
 * name, amount and remark. They are looked up once by id in the constructor, so code that fills
 * the row reaches them through the getters without searching the layout again.
 */
package com.alterel.bussiness.cw.cwrcszfee.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CwRcszFeeDHolder extends BaseListHolder {

	
	private View editBtn;
	private View deleteBtn;
	private TextView fitemName;
	private TextView jeDetail;  //费用项目金额
	private TextView  remark;	  //费用项目备注
  
	
	
	public CwRcszFeeDHolder(View view) {
		super(view);
		// findViewById returns null when the row layout lacks an id, and the matching getter then
		// returns null.
		deleteBtn = view.findViewById(R.id.btn_delete);
		editBtn = view.findViewById(R.id.btn_edit);
		fitemName = (TextView) view.findViewById(R.id.fitemName);
		jeDetail = (TextView) view.findViewById(R.id.jeDetail);
		remark = (TextView) view.findViewById(R.id.remark);
	}



	public TextView getFitemName() {
		return fitemName;
	}



	/**
	 * Setters only swap the cached reference; the row layout itself is not changed.
	 */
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

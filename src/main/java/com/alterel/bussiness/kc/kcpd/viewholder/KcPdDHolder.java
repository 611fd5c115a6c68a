/*
 * Holds the views of one detail-line list row, so a list adapter can fill them and attach click
 * handlers without looking them up again. The constructor finds six child views of the row by id,
 * once: four text fields and two clickable views for edit and delete. The getters hand these
 * references out. The setters only swap the stored reference and leave the row layout unchanged.
 * Each field gets its value only from the constructor or from its setter.
 */
package com.alterel.bussiness.kc.kcpd.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcPdDHolder extends BaseListHolder{
	
	private TextView mPdDNameTextView;
	private TextView mPdDUnitTextView;
	private TextView mPdDZmcountTextView;
	/**
	 * This field is typed and cast as TextView, not EditText, so the view with id tv_pdd_pdcount
	 * may be any TextView subclass.
	 */
	private TextView mPdDPdcountEditText;
	private View editBtn;
	private View deleteBtn;


	public KcPdDHolder(View v) {
		super(v);
		// findViewById returns null when an id is absent from the row layout, and that null is
		// stored as it is.
		deleteBtn = v.findViewById(R.id.btn_delete);
		editBtn = v.findViewById(R.id.btn_edit);
		this.mPdDNameTextView = (TextView) v
				.findViewById(R.id.tv_pdd_name);
		this.mPdDUnitTextView = (TextView) v
				.findViewById(R.id.tv_pdd_unit);
		this.mPdDZmcountTextView = (TextView) v
				.findViewById(R.id.tv_pdd_zmcount);
		this.mPdDPdcountEditText = (TextView) v
				.findViewById(R.id.tv_pdd_pdcount);

	}
	public TextView getmPdDNameTextView() {
		return mPdDNameTextView;
	}
	public void setmPdDNameTextView(TextView mPdDNameTextView) {
		this.mPdDNameTextView = mPdDNameTextView;
	}
	public TextView getmPdDUnitTextView() {
		return mPdDUnitTextView;
	}
	public void setmPdDUnitTextView(TextView mPdDUnitTextView) {
		this.mPdDUnitTextView = mPdDUnitTextView;
	}
	public TextView getmPdDZmcountTextView() {
		return mPdDZmcountTextView;
	}
	public void setmPdDZmcountTextView(TextView mPdDZmcountTextView) {
		this.mPdDZmcountTextView = mPdDZmcountTextView;
	}
	public TextView getmPdDPdcountEditText() {
		return mPdDPdcountEditText;
	}
	public void setmPdDPdcountEditText(TextView mPdDPdcountEditText) {
		this.mPdDPdcountEditText = mPdDPdcountEditText;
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


	

}

/*
 * Holds the views of one nutrition list row. The code, name and daily-amount text views and the
 * edit and delete buttons are looked up once when the holder is built, so CybNutritionListAdapter
 * can fill a recycled row without searching it again. The item and expand layouts the adapter also
 * uses are not declared here and are inherited from BaseListHolder.
 */
package com.alterel.bussiness.cyb.cybnutrition.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 营养素列表项视图
 */
public class CybNutritionHolder extends BaseListHolder {
	//营养素编码
	private TextView nucode;
	//营养素名称
	private TextView nuname;
	//每日摄入量
	private TextView nuEatNum;

	private ImageView editBtn;
	private ImageView deleteBtn;

	/**
	 * convertView must be the inflated row layout; findViewById returns null for any id the layout
	 * lacks, leaving that field null.
	 */
	public CybNutritionHolder(View convertView) {
		super(convertView);

		deleteBtn = (ImageView) convertView.findViewById(R.id.btn_delete);
		editBtn = (ImageView) convertView.findViewById(R.id.btn_edit);
		nucode = (TextView) convertView
				.findViewById(R.id.nucode);
		nuname = (TextView) convertView
				.findViewById(R.id.nuname);
		nuEatNum = (TextView) convertView
				.findViewById(R.id.nuEatNum);
	}

	public TextView getNucode() {
		return nucode;
	}

	public void setNucode(TextView nucode) {
		this.nucode = nucode;
	}

	public TextView getNuname() {
		return nuname;
	}

	public void setNuname(TextView nuname) {
		this.nuname = nuname;
	}

	public TextView getNuEatNum() {
		return nuEatNum;
	}

	public void setNuEatNum(TextView nuEatNum) {
		this.nuEatNum = nuEatNum;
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

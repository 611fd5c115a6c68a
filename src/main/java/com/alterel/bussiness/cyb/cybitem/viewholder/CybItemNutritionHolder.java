/*
 * Caches the views of one row: name, code, content and unit text views plus a delete image view.
 * An adapter reads them through getters, and the setters only replace the held reference.
 */
package com.alterel.bussiness.cyb.cybitem.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybItemNutritionHolder extends BaseListHolder{

	private TextView nuname,nucode,nuContent,unitName;
	/**
	 * This is the row's only control. It comes from R.id.iv_delete, not from R.id.btn_delete as in
	 * the sibling holders.
	 */
	private ImageView deleteIV;
	
	/**
	 * Each lookup reads the given row view. An absent id yields a null field.
	 */
	public CybItemNutritionHolder(View view) {
		super(view);
		deleteIV = (ImageView)view.findViewById(R.id.iv_delete);
		nuname= (TextView)view.findViewById(R.id.nuname);
		nucode= (TextView)view.findViewById(R.id.nucode);
		nuContent= (TextView)view.findViewById(R.id.nuContent);
		unitName= (TextView)view.findViewById(R.id.unitName);
	}

	public TextView getNuname() {
		return nuname;
	}

	public void setNuname(TextView nuname) {
		this.nuname = nuname;
	}

	public TextView getNucode() {
		return nucode;
	}

	public void setNucode(TextView nucode) {
		this.nucode = nucode;
	}

	public TextView getNuContent() {
		return nuContent;
	}

	public void setNuContent(TextView nuContent) {
		this.nuContent = nuContent;
	}

	public TextView getUnitName() {
		return unitName;
	}

	public void setUnitName(TextView unitName) {
		this.unitName = unitName;
	}

	public ImageView getDeleteIV() {
		return deleteIV;
	}

	public void setDeleteIV(ImageView deleteIV) {
		this.deleteIV = deleteIV;
	}


	
}

/*
 * Caches the views of one department-delivery list row. The adapter looks them up once per
 * inflated row and reuses them when the row is recycled. The row and expand layouts the adapter
 * also uses come from BaseListHolder.
 */
package com.alterel.bussiness.cyb.cyb3deptdeliver.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class Cyb3DeptDeliverHolder extends BaseListHolder {

	private ImageView editBtn;
	private ImageView deleteBtn;
	
	private TextView deliverCode;
	private TextView deliverName;
	
	/**
	 * Each lookup casts to a widget type, so the inflated layout must contain these ids with
	 * matching ImageView and TextView types.
	 */
	public Cyb3DeptDeliverHolder(View convertView) {
		super(convertView);
		this.deleteBtn=(ImageView)convertView.findViewById(R.id.btn_delete);
		this.deliverCode= (TextView)convertView.findViewById(R.id.deliverCode);
		this.deliverName = (TextView)convertView.findViewById(R.id.deliverName);
		this.editBtn=(ImageView)convertView.findViewById(R.id.btn_edit);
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

	public TextView getDeliverCode() {
		return deliverCode;
	}

	public void setDeliverCode(TextView deliverCode) {
		this.deliverCode = deliverCode;
	}

	public TextView getDeliverName() {
		return deliverName;
	}

	public void setDeliverName(TextView deliverName) {
		this.deliverName = deliverName;
	}

}

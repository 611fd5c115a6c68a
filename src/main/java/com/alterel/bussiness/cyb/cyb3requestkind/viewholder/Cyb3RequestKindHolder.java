/*
 * Holds the views of one request-kind list row. The constructor looks up the edit and delete
 * buttons and the name and code text views once, so the adapter can reuse them through getters
 * instead of searching the view tree on each bind.
 */
package com.alterel.bussiness.cyb.cyb3requestkind.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class Cyb3RequestKindHolder  extends BaseListHolder{
	private ImageView editBtn;
	private ImageView deleteBtn;
	private TextView rkName;
	private TextView rkCode;

	
	
	/**
	 * rootView must be inflated from a layout that has btn_delete, rkName, rkCode and btn_edit, or
	 * the matching fields stay null.
	 */
	public Cyb3RequestKindHolder(View rootView) {
		super(rootView);
		deleteBtn=(ImageView)rootView.findViewById(R.id.btn_delete);
		rkName=(TextView)rootView.findViewById(R.id.rkName);
		rkCode=(TextView)rootView.findViewById(R.id.rkCode);
		editBtn=(ImageView)rootView.findViewById(R.id.btn_edit);
	}
	
	public TextView getRkName() {
		return rkName;
	}

	public void setRkName(TextView rkName) {
		this.rkName = rkName;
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

	public TextView getRkCode() {
		return rkCode;
	}

	public void setRkCode(TextView rkCode) {
		this.rkCode = rkCode;
	}

	
	
}

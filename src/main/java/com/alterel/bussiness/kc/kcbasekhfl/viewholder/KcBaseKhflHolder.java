/*
 * Holds the views of one list row so they are looked up once, when the holder is built from the
 * row view, and then handed out by getters: a name text, an id text, image buttons for edit and
 * delete, and one more button. Setters only swap a cached reference and leave the row layout
 * alone.
 */
package com.alterel.bussiness.kc.kcbasekhfl.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcBaseKhflHolder extends BaseListHolder {
	/******** 定义相关按钮属性  *******/
	private ImageView editBtn;
	private ImageView deleteBtn;
	/*********   控件属性   ***********/
	private TextView flName;
	private TextView flId;
	private Button khflBtn;	

	/**
	 * Each lookup searches inside baseView. An id missing from the row yields null, and a view of
	 * another type makes the cast throw ClassCastException.
	 */
	public KcBaseKhflHolder(View baseView) {
		super(baseView);
		flName=(TextView) baseView.findViewById(R.id.fl_name);
		flId = (TextView) baseView.findViewById(R.id.fl_id);
		editBtn = (ImageView) baseView.findViewById(R.id.btn_edit);
		deleteBtn = (ImageView) baseView.findViewById(R.id.btn_delete);
		khflBtn=(Button)baseView.findViewById(R.id.btn_ejfl);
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

	public TextView getFlName() {
		return flName;
	}

	public void setFlName(TextView flName) {
		this.flName = flName;
	}

	public TextView getFlId() {
		return flId;
	}

	public void setFlId(TextView flId) {
		this.flId = flId;
	}

	public Button getKhflBtn() {
		return khflBtn;
	}

	public void setKhflBtn(Button khflBtn) {
		this.khflBtn = khflBtn;
	}
	  
}

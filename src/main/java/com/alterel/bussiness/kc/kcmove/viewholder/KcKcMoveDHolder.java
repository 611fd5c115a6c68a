/*
 * Holds the views of one list row: the constructor looks up five text fields, a delete view, an
 * edit view and two linear layouts by resource id, and the getters hand them to the code that
 * fills the row. The setters only swap the stored reference and do not change what the row's
 * layout shows.
 */
package com.alterel.bussiness.kc.kcmove.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcKcMoveDHolder extends BaseListHolder {

	public KcKcMoveDHolder(View view) {
		super(view);
		
		// Each view is looked up once per holder, so the code that fills a reused row does not
		// repeat findViewById.
		hpName = (TextView)view.findViewById(R.id.hpName);
		slQua = (TextView)view.findViewById(R.id.slQua);
		slPackage = (TextView)view.findViewById(R.id.slPackage);
		ckIn = (TextView)view.findViewById(R.id.ckIn);
		ckOut = (TextView)view.findViewById(R.id.ckOut);
		
		// The delete and edit views are stored as plain View with no cast, so the layout may use
		// any view type for them.
		deleteBtn = view.findViewById(R.id.btn_delete);
		editBtn = view.findViewById(R.id.btn_edit);
		ckLayout = (LinearLayout)view.findViewById(R.id.ckLayout);
		ckInLayout = (LinearLayout)view.findViewById(R.id.ckInLayout);
		
	}
	
	private TextView hpName;
	private TextView slQua;
	private TextView slPackage;
	private TextView ckIn;
	private TextView ckOut;
	private View deleteBtn;
	private View editBtn;
	private LinearLayout ckLayout;
	private LinearLayout ckInLayout;

	public TextView getHpName() {
		return hpName;
	}
	public void setHpName(TextView hpName) {
		this.hpName = hpName;
	}
	public TextView getSlQua() {
		return slQua;
	}
	public void setSlQua(TextView slQua) {
		this.slQua = slQua;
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


	public TextView getCkIn() {
		return ckIn;
	}
	public void setCkIn(TextView ckIn) {
		this.ckIn = ckIn;
	}
	public TextView getCkOut() {
		return ckOut;
	}
	public void setCkOut(TextView ckOut) {
		this.ckOut = ckOut;
	}
	public LinearLayout getCkLayout() {
		return ckLayout;
	}
	public void setCkLayout(LinearLayout ckLayout) {
		this.ckLayout = ckLayout;
	}
	public LinearLayout getCkInLayout() {
		return ckInLayout;
	}
	public void setCkInLayout(LinearLayout ckInLayout) {
		this.ckInLayout = ckInLayout;
	}

	public TextView getSlPackage() {
		return slPackage;
	}

	public void setSlPackage(TextView slPackage) {
		this.slPackage = slPackage;
	}
}

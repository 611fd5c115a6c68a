/*
 * Caches the widgets of one contact row, looked up once in the constructor, so an adapter can fill
 * them on each bind without repeated findViewById calls. It covers two action buttons and nine
 * text fields. Each has a getter and a setter, so a caller can read or replace any cached widget.
 */
package com.alterel.bussiness.kc.kcbasewllxr.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * 
 * Description:往来单位联系人holder类
 * 
 * @ClassName KcBaseWlLxrHolder
 */
public class KcBaseWlLxrHolder extends BaseListHolder {
   
	 /**
	  * The buttons are looked up by btn_delete and btn_edit, so the row layout must define both
	  * ids.
	  */
	 private Button btnEdit;//编辑
	 
	 private Button btnDelete;//删除
	 
	 /**
	  * Each text field is found by an id of the same name as the field, which ties this class to
	  * the row layout's ids.
	  */
	 private TextView wldwLxr;
	 
	 private TextView position;
	 
	 private TextView sex;
	 
	 private TextView wldwTel;
	 
	 private TextView wldwMobile;
	 
	 private TextView wldwFax;
	 
	 private TextView qq;
	 
	 private TextView EMail;
	 
	 private TextView ifPrimary;

	public TextView getWldwLxr() {
		return wldwLxr;
	}

	/**
	 * The setters only replace the cached reference; they do not change the row view itself.
	 */
	public void setWldwLxr(TextView wldwLxr) {
		this.wldwLxr = wldwLxr;
	}

	
	public TextView getPosition() {
		return position;
	}

	public void setPosition(TextView position) {
		this.position = position;
	}

	public TextView getSex() {
		return sex;
	}

	public void setSex(TextView sex) {
		this.sex = sex;
	}

	public TextView getWldwTel() {
		return wldwTel;
	}

	public void setWldwTel(TextView wldwTel) {
		this.wldwTel = wldwTel;
	}

	public TextView getWldwMobile() {
		return wldwMobile;
	}

	public void setWldwMobile(TextView wldwMobile) {
		this.wldwMobile = wldwMobile;
	}

	public TextView getWldwFax() {
		return wldwFax;
	}

	public void setWldwFax(TextView wldwFax) {
		this.wldwFax = wldwFax;
	}

	public TextView getQq() {
		return qq;
	}

	public void setQq(TextView qq) {
		this.qq = qq;
	}

	public TextView getEMail() {
		return EMail;
	}

	/**
	 * The field is assigned without this. because the parameter differs from it only in letter
	 * case.
	 */
	public void setEMail(TextView eMail) {
		EMail = eMail;
	}

	public TextView getIfPrimary() {
		return ifPrimary;
	}

	public void setIfPrimary(TextView ifPrimary) {
		this.ifPrimary = ifPrimary;
	}

	public Button getBtnEdit() {
		return btnEdit;
	}

	public void setBtnEdit(Button btnEdit) {
		this.btnEdit = btnEdit;
	}

	public Button getBtnDelete() {
		return btnDelete;
	}

	public void setBtnDelete(Button btnDelete) {
		this.btnDelete = btnDelete;
	}

	/**
	 * @param view
	 */
	public KcBaseWlLxrHolder(View view) {
		// The base holder is built from the same view before the lookups, so both share one row.
		super(view);
        // If the inflated layout lacks one of these ids, findViewById returns null and the
        // matching getter later hands back null.
        btnDelete = (Button) view.findViewById(R.id.btn_delete);
        btnEdit = (Button) view.findViewById(R.id.btn_edit);
		wldwLxr = (TextView) view.findViewById(R.id.wldwLxr);
		position = (TextView) view.findViewById(R.id.position);
		sex = (TextView) view.findViewById(R.id.sex);
		wldwTel = (TextView) view.findViewById(R.id.wldwTel);
		wldwMobile = (TextView) view.findViewById(R.id.wldwMobile);
		wldwFax = (TextView) view.findViewById(R.id.wldwFax);
		qq = (TextView) view.findViewById(R.id.qq);
		EMail = (TextView) view.findViewById(R.id.EMail);
		ifPrimary = (TextView) view.findViewById(R.id.ifPrimary);
	}
	
}

/*
 * Caches the widget references of one list row so that the adapter can refill recycled rows
 * without searching the view tree again. The adapter creates one holder per inflated row and
 * stores it in the row's tag. The constructor passes the view to BaseListHolder first, then looks
 * up two buttons and nine text views by id. The adapter then uses the getters to fill the text
 * views and attach click listeners.
 */
package com.alterel.bussiness.kc.kcbasegyslxr.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcBaseGysLxrHolder extends BaseListHolder {
	/**
	 * There is one text view per displayed field of KcBaseGysLxr, each found by the id with the
	 * same name.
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
    private Button btnDelete;
    private Button btnEdit;
	/**
	 * Every id must exist in the inflated layout. findViewById returns null for an id it cannot
	 * find, and the adapter's setText or setOnClickListener call on that field would then throw a
	 * NullPointerException.
	 */
	public KcBaseGysLxrHolder(View view) {
		super(view);
		btnDelete=(Button) view.findViewById(R.id.btn_delete);
		btnEdit=(Button) view.findViewById(R.id.btn_edit);
		wldwLxr=(TextView) view.findViewById(R.id.wldwLxr);
		position=(TextView) view.findViewById(R.id.position);
		sex=(TextView) view.findViewById(R.id.sex);
		wldwTel=(TextView) view.findViewById(R.id.wldwTel);
		wldwMobile=(TextView) view.findViewById(R.id.wldwMobile);
		wldwFax=(TextView) view.findViewById(R.id.wldwFax);
		qq=(TextView) view.findViewById(R.id.qq);
		EMail=(TextView) view.findViewById(R.id.EMail);
		ifPrimary=(TextView) view.findViewById(R.id.ifPrimary);
	}
	/**
	 * The getters return the references found in the constructor. The adapter only reads them,
	 * once per bind.
	 */
	public TextView getWldwLxr() {
		return wldwLxr;
	}
	/**
	 * The setters replace a cached reference. Nothing in the adapter calls them.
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
	public void setEMail(TextView eMail) {
		EMail = eMail;
	}
	public TextView getIfPrimary() {
		return ifPrimary;
	}
	public void setIfPrimary(TextView ifPrimary) {
		this.ifPrimary = ifPrimary;
	}
	/**
	 * The adapter sets a new listener on this button at every bind, so the listener always refers
	 * to the record currently in the row.
	 */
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
	
	
}

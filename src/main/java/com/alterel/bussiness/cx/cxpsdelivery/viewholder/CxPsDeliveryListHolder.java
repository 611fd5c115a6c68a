/*
 * Holds the views of one delivery row so that an adapter can fill them without searching the
 * layout again. The constructor finds each view by id once. findViewById returns null for an id
 * the row layout lacks, and the matching getter then returns null. The setters only replace the
 * stored reference and never change a view.
 */
package com.alterel.bussiness.cx.cxpsdelivery.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CxPsDeliveryListHolder extends BaseListHolder {
	private TextView wldwName;// 名称
	/**
	 * Shows the slPackageReal value of the row.
	 */
	private TextView slPackageReal;
	private ImageView deleteBtn; // 删除按钮
	private ImageView editBtn; // 编辑按钮
	private ImageView printBtn; //打印按钮
	private TextView statusName; // 状态
	private TextView podate;// 送货日期
	/**
	 * Shows the slPackagePsThis value of the row.
	 */
	private TextView slPackagePsThis;
	/**
	 * Shows the slPackageReturnThis value of the row.
	 */
	private TextView slPackageReturnThis;
	/**
	 * Found by id tv_sl_pkg_back_this.
	 */
	private TextView slPackBackThisTv;
	/**
	 * Found by id tv_sl_back_this.
	 */
	private TextView slBackThisTv;

	/**
	 * podate and printBtn are set through their setters, which store them just as the direct
	 * assignments do. Each cast throws ClassCastException if the view with that id is of another
	 * type.
	 */
	public CxPsDeliveryListHolder(View view) {
		super(view);
		deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
		editBtn = (ImageView) view.findViewById(R.id.btn_edit);
		statusName = (TextView) view.findViewById(R.id.statusName);
		wldwName = (TextView) view.findViewById(R.id.wldwName);
		slPackagePsThis = (TextView) view.findViewById(R.id.slPackagePsThis);
		slPackageReturnThis = (TextView) view.findViewById(R.id.slPackageReturnThis);
		slPackageReal = (TextView) view.findViewById(R.id.slPackageReal);
		setPodate((TextView) view.findViewById(R.id.podate));
		setPrintBtn((ImageView) view.findViewById(R.id.btn_print));
		slPackBackThisTv = (TextView)view.findViewById(R.id.tv_sl_pkg_back_this);
		slBackThisTv =(TextView)view.findViewById(R.id.tv_sl_back_this);
	}

	public TextView getWldwName() {
		return wldwName;
	}

	public void setWldwName(TextView wldwName) {
		this.wldwName = wldwName;
	}

	public ImageView getEditBtn() {
		return editBtn;
	}

	public void setEditBtn(ImageView btn_edit) {
		this.editBtn = btn_edit;
	}

	public ImageView getDeleteBtn() {
		return deleteBtn;
	}

	public void setDeleteBtn(ImageView btn_delete) {
		this.deleteBtn = btn_delete;
	}

	public TextView getPodate() {
		return podate;
	}

	/**
	 * Stores only the reference; whatever the old view showed is not cleared.
	 */
	public void setPodate(TextView podate) {
		this.podate = podate;
	}


	public TextView getStatusName() {
		return statusName;
	}

	public void setStatusName(TextView statusName) {
		this.statusName = statusName;
	}

	public TextView getSlPackagePsThis() {
		return slPackagePsThis;
	}

	public void setSlPackagePsThis(TextView slPackagePsThis) {
		this.slPackagePsThis = slPackagePsThis;
	}

	public TextView getSlPackageReturnThis() {
		return slPackageReturnThis;
	}

	public void setSlPackageReturnThis(TextView slPackageReturnThis) {
		this.slPackageReturnThis = slPackageReturnThis;
	}

	public TextView getSlPackageReal() {
		return slPackageReal;
	}

	public void setSlPackageReal(TextView slPackageReal) {
		this.slPackageReal = slPackageReal;
	}

	public ImageView getPrintBtn() {
		return printBtn;
	}

	public void setPrintBtn(ImageView printBtn) {
		this.printBtn = printBtn;
	}

	public TextView getSlPackBackThisTv() {
		return slPackBackThisTv;
	}

	public void setSlPackBackThisTv(TextView slPackBackThisTv) {
		this.slPackBackThisTv = slPackBackThisTv;
	}

	public TextView getSlBackThisTv() {
		return slBackThisTv;
	}

	public void setSlBackThisTv(TextView slBackThisTv) {
		this.slBackThisTv = slBackThisTv;
	}

}

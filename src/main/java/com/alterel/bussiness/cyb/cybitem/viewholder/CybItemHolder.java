/*
 * Holds the buttons and text views of one item row, looked up once from the row view so a list
 * adapter can fill and wire them without searching the view tree again. The constructor does the
 * lookups and the getters hand the views out. The setters only swap the stored reference and leave
 * the row layout as it is.
 */
package com.alterel.bussiness.cyb.cybitem.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybItemHolder extends BaseListHolder{

	//删除按钮
	private Button btnDelete;
	//编辑按钮
	private Button btnEdit;
	/**
	 * Button taken from R.id.btn_Packages. Like the other row buttons it gets no listener here, so
	 * the code that binds the row must attach one.
	 */
	private Button btnPackages;
	//制法
	private Button btnMethod;
	//营养素
	private Button btnNutrition;
	/**
	 * Button taken from R.id.btn_ItemHp in the constructor.
	 */
	private Button btnItemHp;
	//编码、名称、quickcode、项目分类、单位名称
	private TextView itemname,itemcode,quickCode,cybItemKindName,unitName,packagesFlg,discountFlg,kcFlg;
	


	/**
	 * Each field is read from the given row view with findViewById and cast. If the layout lacks
	 * an id, that field is null. If the id belongs to a widget of another type, the cast throws
	 * ClassCastException. The superclass constructor receives the same view first.
	 */
	public CybItemHolder(View v) {
		super(v);
		this.btnDelete = (Button)v.findViewById(R.id.btn_delete);
		this.btnEdit = (Button)v.findViewById(R.id.btn_edit);
		this.btnMethod = (Button)v.findViewById(R.id.btn_Method);
		this.btnNutrition = (Button)v.findViewById(R.id.btn_Nutrition);
		this.btnItemHp = (Button)v.findViewById(R.id.btn_ItemHp);
		this.btnPackages = (Button)v.findViewById(R.id.btn_Packages);
		this.itemname = (TextView)v.findViewById(R.id.itemname);
		this.itemcode = (TextView)v.findViewById(R.id.itemcode);
		this.quickCode = (TextView)v.findViewById(R.id.quickCode);
		this.cybItemKindName = (TextView)v.findViewById(R.id.cybItemKindName);
		this.unitName = (TextView)v.findViewById(R.id.unitName);
		this.packagesFlg = (TextView)v.findViewById(R.id.packagesFlg);
		this.discountFlg = (TextView)v.findViewById(R.id.discountFlg);
		this.kcFlg = (TextView)v.findViewById(R.id.kcFlg);
	}
	
	public TextView getItemcode() {
		return itemcode;
	}

	/**
	 * Replaces only the held reference. The old view stays in the layout, and later getter calls
	 * return the new one.
	 */
	public void setItemcode(TextView itemcode) {
		this.itemcode = itemcode;
	}

	public TextView getItemname() {
		return itemname;
	}

	public void setItemname(TextView itemname) {
		this.itemname = itemname;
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

	public Button getBtnPackages() {
		return btnPackages;
	}

	public void setBtnPackages(Button btnPackages) {
		this.btnPackages = btnPackages;
	}

	public Button getBtnMethod() {
		return btnMethod;
	}

	public void setBtnMethod(Button btnMethod) {
		this.btnMethod = btnMethod;
	}

	public Button getBtnNutrition() {
		return btnNutrition;
	}

	public void setBtnNutrition(Button btnNutrition) {
		this.btnNutrition = btnNutrition;
	}

	public Button getBtnItemHp() {
		return btnItemHp;
	}

	public void setBtnItemHp(Button btnItemHp) {
		this.btnItemHp = btnItemHp;
	}

	public TextView getQuickCode() {
		return quickCode;
	}

	public void setQuickCode(TextView quickCode) {
		this.quickCode = quickCode;
	}

	public TextView getCybItemKindName() {
		return cybItemKindName;
	}

	public void setCybItemKindName(TextView cybItemKindName) {
		this.cybItemKindName = cybItemKindName;
	}

	public TextView getUnitName() {
		return unitName;
	}

	public void setUnitName(TextView unitName) {
		this.unitName = unitName;
	}

	public TextView getPackagesFlg() {
		return packagesFlg;
	}

	public void setPackagesFlg(TextView packagesFlg) {
		this.packagesFlg = packagesFlg;
	}

	public TextView getDiscountFlg() {
		return discountFlg;
	}

	public void setDiscountFlg(TextView discountFlg) {
		this.discountFlg = discountFlg;
	}
	
	public TextView getKcFlg() {
		return kcFlg;
	}

	public void setKcFlg(TextView kcFlg) {
		this.kcFlg = kcFlg;
	}

}

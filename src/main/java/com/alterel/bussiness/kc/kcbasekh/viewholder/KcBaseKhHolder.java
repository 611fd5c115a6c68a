package com.alterel.bussiness.kc.kcbasekh.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

/**
 * KC_BaseKH的显示内容小部件
 * 
 */
public class KcBaseKhHolder extends BaseListHolder {

    // 删除
	private Button btnDelete;
	// 修改
	private Button btnEdit;
	// 客户合盘交割
	private Button btnKHHPJG;
	//联系人
	private Button btnLXR;
	// 货
	private Button btnOrder;
	// 销售
	private Button btnSale;
	// 返回
	private Button btnBack;
	// KC_BaseKH的名字 客户名称
	private TextView kcBaseKhName;
	
	// 客户联系人
	private TextView kcBaseKhLxr;
	
	// 客户电话
	private TextView wldwTel;
	private ImageView iv_qrcode;
	
	/**
	 * Looks up every row widget once, so binding a recycled row reuses these references instead of
	 * searching the view tree again. If an id is missing from the inflated layout, findViewById
	 * returns null and that field stays null.
	 */
	public KcBaseKhHolder(View view) {
		super(view);
		// 删除
		this.btnDelete = (Button) view.findViewById(R.id.btn_delete);
		// 编辑
		this.btnEdit = (Button) view.findViewById(R.id.btn_edit);
		// 客户合盘交割
		this.btnKHHPJG = (Button) view.findViewById(R.id.btn_khhpjg);
		// 联系人
		this.btnLXR = (Button) view.findViewById(R.id.btn_LXR);
		//货
		this.btnOrder = (Button) view.findViewById(R.id.btn_order);
		//销售
		this.btnSale = (Button) view.findViewById(R.id.btn_sale);
		//返回
		this.btnBack = (Button) view.findViewById(R.id.btn_back);
		// 客户名称
		this.kcBaseKhName = (TextView) view.findViewById(R.id.kcbasekh_name);
		// 客户联系人
		this.kcBaseKhLxr = (TextView) view.findViewById(R.id.kcbasekh_lxr);
		//电话
		this.wldwTel = (TextView) view.findViewById(R.id.wldwTel);
		this.iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
	}

	/**
	 * @return 客户名称
	 */
	public TextView getKcBaseKhName() {
		return kcBaseKhName;
	}

	/**
	 * @param kcBaseKhName 客户名称
	 */
	public void setKcBaseKhName(TextView kcBaseKhName) {
		// Setters only replace the cached reference; they do not add, remove or swap anything in
		// the row layout itself.
		this.kcBaseKhName = kcBaseKhName;
	}

	/**
	 * @return 客户联系人
	 */
	public TextView getKcBaseKhLxr() {
		return kcBaseKhLxr;
	}

	/**
	 * @param kcBaseKhLxr 客户联系人
	 */
	public void setKcBaseKhLxr(TextView kcBaseKhLxr) {
		this.kcBaseKhLxr = kcBaseKhLxr;
	}

	/**
	 * @return 修改
	 */
	public Button getBtnEdit() {
		return btnEdit;
	}

	/**
	 * @param btnEdit  修改
	 */
	public void setBtnEdit(Button btnEdit) {
		this.btnEdit = btnEdit;
	}

	/**
	 * @return 删除
	 */
	public Button getBtnDelete() {
		return btnDelete;
	}

	/**
	 * @param btnDelete 删除
	 */
	public void setBtnDelete(Button btnDelete) {
		this.btnDelete = btnDelete;
	}

	/**
	 * @return 客户合盘交割
	 */
	public Button getBtnKHHPJG() {
		return btnKHHPJG;
	}

	/**
	 * @param btnKHHPJG 客户合盘交割
	 */
	public void setBtnKHHPJG(Button btnKHHPJG) {
		this.btnKHHPJG = btnKHHPJG;
	}

	/**
	 * @return 货
	 */
	public Button getBtnOrder() {
		return btnOrder;
	}

	/**
	 * @param btnOrder 货
	 */
	public void setBtnOrder(Button btnOrder) {
		this.btnOrder = btnOrder;
	}

	/**
	 * @return 销售
	 */
	public Button getBtnSale() {
		return btnSale;
	}

	/**
	 * @param btnSale 销售
	 */
	public void setBtnSale(Button btnSale) {
		this.btnSale = btnSale;
	}

	/**
	 * @return 返回
	 */
	public Button getBtnBack() {
		return btnBack;
	}

	/**
	 * @param btnBack 返回
	 */
	public void setBtnBack(Button btnBack) {
		this.btnBack = btnBack;
	}

	/**
	 * @return 客户电话
	 */
	public TextView getWldwTel() {
		return wldwTel;
	}

	/**
	 * @param wldwTel 客户电话
	 */
	public void setWldwTel(TextView wldwTel) {
		this.wldwTel = wldwTel;
	}
	/**
	 * @return 联系人
	 */
	public Button getBtnLXR() {
		return btnLXR;
	}

	/**
	 * @param btnLXR 联系人
	 */
	public void setBtnLXR(Button btnLXR) {
		this.btnLXR = btnLXR;
	}

	/**
	 * Returns whatever the constructor or setIv_qrcode stored, which is null if the layout has no
	 * iv_qrcode view.
	 */
	public ImageView getIv_qrcode() {
		return iv_qrcode;
	}

	public void setIv_qrcode(ImageView iv_qrcode) {
		this.iv_qrcode = iv_qrcode;
	}
}

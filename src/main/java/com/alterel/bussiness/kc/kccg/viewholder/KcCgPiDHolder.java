/*
 * Keeps the views of one detail row of this kind: name, type, unit, quantity, price, amount, and
 * edit and delete buttons. Each is looked up by id once in the constructor so an adapter can fill
 * rows without searching again. Setters only change the stored reference.
 */
package com.alterel.bussiness.kc.kccg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcCgPiDHolder extends BaseListHolder {
	private ImageView deleteBtn;
    private ImageView editBtn;
	private TextView ggType;
	private TextView hpName;
	private TextView slPo;//数量
	private TextView djPo;//单价
	private TextView jePo;//金额
	private TextView unit;
	/**
	 * Uses the same ids as the other detail holders, so a shared row layout works for all of them;
	 * an id the layout lacks gives a null field.
	 */
	public KcCgPiDHolder(View v){
		super(v);
		deleteBtn = (ImageView) v.findViewById(R.id.btn_delete);
        editBtn = (ImageView) v.findViewById(R.id.btn_edit);
        unit = (TextView) v.findViewById(R.id.unit);
        hpName = (TextView) v.findViewById(R.id.hpName);
        ggType = (TextView) v.findViewById(R.id.ggType);
        slPo = (TextView) v.findViewById(R.id.slPo);
        jePo = (TextView) v.findViewById(R.id.jePo);
        djPo = (TextView) v.findViewById(R.id.djPo);
	}
	public TextView getUnit() {
		return unit;
	}
	/**
	 * Only the stored reference changes; the layout is untouched.
	 */
	public void setUnit(TextView unit) {
		this.unit = unit;
	}
	public TextView getHpName() {
		return hpName;
	}
	public void setHpName(TextView hpName) {
		this.hpName = hpName;
	}
	public TextView getSlPo() {
		return slPo;
	}
	public void setSlPo(TextView slPo) {
		this.slPo = slPo;
	}
	public TextView getDjPo() {
		return djPo;
	}
	public void setDjPo(TextView djPo) {
		this.djPo = djPo;
	}
	public TextView getJePo() {
		return jePo;
	}
	public void setJePo(TextView jePo) {
		this.jePo = jePo;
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
	public TextView getGgType() {
		return ggType;
	}
	public void setGgType(TextView ggType) {
		this.ggType = ggType;
	}
	
}

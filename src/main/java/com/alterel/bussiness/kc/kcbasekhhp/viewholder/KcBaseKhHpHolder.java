/*
 * Caches the child views of one list row so they are looked up once, in the constructor, by
 * resource id, and are then read through getters when the row is filled. The setters only swap the
 * cached reference and leave the layout itself unchanged.
 */
package com.alterel.bussiness.kc.kcbasekhhp.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcBaseKhHpHolder extends BaseListHolder{

	private TextView hpName = null;
	private TextView hpCode = null;
	private TextView ggType = null;
	/**
	 * This is a Spinner, even though it is looked up under R.id.tv_util.
	 */
	private Spinner hpUtil = null;
	private ImageView deleteIV = null;
	private TextView hpDj = null;
	private RadioGroup ifDefault = null;
	
	/**
	 * Each cast assumes the row layout holds a view of that type under that id. An absent id
	 * leaves the field null, and a view of another type throws ClassCastException.
	 */
	public KcBaseKhHpHolder(View layout) {
		super(layout);
		deleteIV = (ImageView)layout.findViewById(R.id.iv_delete);
		hpName = (TextView)layout.findViewById(R.id.tv_hpname);
		hpCode = (TextView)layout.findViewById(R.id.tv_hpcode);
		ggType = (TextView)layout.findViewById(R.id.tv_ggtype);
		hpUtil = (Spinner)layout.findViewById(R.id.tv_util);
		hpDj = (TextView)layout.findViewById(R.id.tv_djcost);
		ifDefault = (RadioGroup) layout.findViewById(R.id.ifDefault);
	}


	public TextView getHpName() {
		return hpName;
	}

	public void setHpName(TextView hpName) {
		this.hpName = hpName;
	}

	public TextView getHpCode() {
		return hpCode;
	}


	public void setHpCode(TextView hpCode) {
		this.hpCode = hpCode;
	}

	public Spinner getHpUtil() {
		return hpUtil;
	}

	public void setHpUtil(Spinner hpUtil) {
		this.hpUtil = hpUtil;
	}

	public TextView getGgType() {
		return ggType;
	}

	public void setGgType(TextView ggType) {
		this.ggType = ggType;
	}

	public ImageView getDeleteIV() {
		return deleteIV;
	}

	public void setDeleteIV(ImageView deleteIV) {
		this.deleteIV = deleteIV;
	}

	public TextView getHpDj() {
		return hpDj;
	}

	public void setHpDj(TextView hpDj) {
		this.hpDj = hpDj;
	}

	public RadioGroup getIfDefault() {
		return ifDefault;
	}

	public void setIfDefault(RadioGroup ifDefault) {
		this.ifDefault = ifDefault;
	}

}

/*
 * Holds the TextViews of one summary list row so the adapter can skip repeated findViewById calls
 * on recycled views.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsummaoli.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcSumMaoLiHolder extends BaseListHolder {
	
	private TextView hpName;
	
	private TextView jeMoney;
	
	private TextView jeCost;
	
	private TextView maoLi;
	
	private TextView maoLiLv;
	
	/**
	 * Only hpName, jeMoney and maoLi are looked up here. getJeCost and getMaoLiLv return null
	 * until their setters are called, so adapter code must not write to them unless they are set.
	 */
	public KcSumMaoLiHolder(View root) {
		super(root);
		this.hpName = (TextView) root.findViewById(R.id.hpName);
		this.jeMoney = (TextView) root.findViewById(R.id.jeMoney);
		// The maoLi view maps to R.id.maoLi. The adapter fills it with the MAOLI amount.
		this.maoLi = (TextView) root.findViewById(R.id.maoLi);
	}

	public TextView getHpName() {
		return hpName;
	}

	public void setHpName(TextView hpName) {
		this.hpName = hpName;
	}

	public TextView getJeMoney() {
		return jeMoney;
	}

	public void setJeMoney(TextView jeMoney) {
		this.jeMoney = jeMoney;
	}

	public TextView getMaoLi() {
		return maoLi;
	}

	public void setMaoLi(TextView maoLi) {
		this.maoLi = maoLi;
	}

	public TextView getMaoLiLv() {
		return maoLiLv;
	}

	public void setMaoLiLv(TextView maoLiLv) {
		this.maoLiLv = maoLiLv;
	}

	public TextView getJeCost() {
		return jeCost;
	}

	public void setJeCost(TextView jeCost) {
		this.jeCost = jeCost;
	}
	
	

}

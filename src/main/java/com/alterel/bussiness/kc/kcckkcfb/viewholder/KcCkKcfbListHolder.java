/*
 * Holds the four TextViews of one list row. It looks them up once from the row view, so an adapter
 * can fill hpName, ckName, slZm and jeZm without searching the layout again. The setters only swap
 * the stored references.
 */
package com.alterel.bussiness.kc.kcckkcfb.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcCkKcfbListHolder extends BaseListHolder {

	private TextView hpName;
	private TextView ckName;
	private TextView slZm;
	private TextView jeZm;
	
	/**
	 * Each lookup expects the row layout to have a view with that id; if the id is missing,
	 * findViewById returns null and the matching field stays null.
	 */
	public KcCkKcfbListHolder(View view) {
		super(view);
		hpName = (TextView) view.findViewById(R.id.hpName);
		ckName = (TextView) view.findViewById(R.id.ckName);
		slZm = (TextView) view.findViewById(R.id.slZm);
		jeZm = (TextView) view.findViewById(R.id.jeZm);
	}

	public TextView getHpName() {
		return hpName;
	}

	public void setHpName(TextView hpName) {
		this.hpName = hpName;
	}

	public TextView getCkName() {
		return ckName;
	}

	public void setCkName(TextView ckName) {
		this.ckName = ckName;
	}

	public TextView getSlZm() {
		return slZm;
	}

	public void setSlZm(TextView slZm) {
		this.slZm = slZm;
	}

	public TextView getJeZm() {
		return jeZm;
	}

	public void setJeZm(TextView jeZm) {
		this.jeZm = jeZm;
	}

}

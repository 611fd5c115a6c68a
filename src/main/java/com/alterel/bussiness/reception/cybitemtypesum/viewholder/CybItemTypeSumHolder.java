/*
 * Caches the text views of one item-kind summary row so the adapter looks them up once per
 * inflated row instead of on every bind. The constructor resolves the ten views by id from the row
 * view, and the getters hand them back to the adapter for filling.
 */
package com.alterel.bussiness.reception.cybitemtypesum.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybItemTypeSumHolder extends BaseListHolder{
	private TextView ikName;
	private TextView slSale;
	private TextView jeSale;
	private TextView slGifi;
	private TextView jeGifi;
	private TextView jeDis;
	private TextView jeShiji;
	private TextView jeCost;
	private TextView jeLlun;
	private TextView lv;
	
	/**
	 * Expects a view inflated from the row layout that contains all ten ids. Any id not found
	 * leaves its field null, and the adapter's setText on that field would then throw.
	 */
	public CybItemTypeSumHolder(View view) {
		super(view);
		ikName = (TextView)view.findViewById(R.id.ikName);
		slSale = (TextView)view.findViewById(R.id.slSale);
		jeSale = (TextView)view.findViewById(R.id.jeSale);
		slGifi = (TextView)view.findViewById(R.id.slGifi);
		jeGifi = (TextView)view.findViewById(R.id.jeGifi);
		// Unlike its siblings, this id name starts with an uppercase letter, and it must match the
		// layout resource exactly.
		jeDis = (TextView)view.findViewById(R.id.JeDis);
		jeShiji = (TextView)view.findViewById(R.id.jeShiji);
		jeCost = (TextView)view.findViewById(R.id.jeCost);
		jeLlun = (TextView)view.findViewById(R.id.jeLlun);
		lv = (TextView)view.findViewById(R.id.lv);
	}

	public TextView getIkName() {
		return ikName;
	}

	/**
	 * The setters let a caller swap in other views after construction; the adapter only reads
	 * through the getters.
	 */
	public void setIkName(TextView ikName) {
		this.ikName = ikName;
	}

	public TextView getSlSale() {
		return slSale;
	}

	public void setSlSale(TextView slSale) {
		this.slSale = slSale;
	}

	public TextView getJeSale() {
		return jeSale;
	}

	public void setJeSale(TextView jeSale) {
		this.jeSale = jeSale;
	}

	public TextView getSlGifi() {
		return slGifi;
	}

	public void setSlGifi(TextView slGifi) {
		this.slGifi = slGifi;
	}

	public TextView getJeGifi() {
		return jeGifi;
	}

	public void setJeGifi(TextView jeGifi) {
		this.jeGifi = jeGifi;
	}

	public TextView getJeDis() {
		return jeDis;
	}

	public void setJeDis(TextView jeDis) {
		this.jeDis = jeDis;
	}

	public TextView getJeShiji() {
		return jeShiji;
	}

	public void setJeShiji(TextView jeShiji) {
		this.jeShiji = jeShiji;
	}

	public TextView getJeCost() {
		return jeCost;
	}

	public void setJeCost(TextView jeCost) {
		this.jeCost = jeCost;
	}

	public TextView getJeLlun() {
		return jeLlun;
	}

	public void setJeLlun(TextView jeLlun) {
		this.jeLlun = jeLlun;
	}

	public TextView getLv() {
		return lv;
	}

	public void setLv(TextView lv) {
		this.lv = lv;
	}
}

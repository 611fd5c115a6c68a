/*
 * Caches the eleven text views of one sales list row, finding each by id once in the constructor.
 * The adapter can then refill a recycled row through the getters without searching the view tree
 * again, and each setter only replaces one cached reference.
 */
package com.alterel.bussiness.reception.cybitemsalesort.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class CybItemSaleSortHolder extends BaseListHolder {
	private TextView ikName;
	private TextView itemName;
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
	 * Expects a view inflated from the row layout; findViewById returns null for any id the layout
	 * lacks, and that null is kept in the field.
	 */
	public CybItemSaleSortHolder(View view) {
		super(view);
		ikName=(TextView)view.findViewById(R.id.ikName);
		itemName=(TextView)view.findViewById(R.id.itemName);
		slSale=(TextView)view.findViewById(R.id.slSale);
		jeSale=(TextView)view.findViewById(R.id.jeSale);
		slGifi=(TextView)view.findViewById(R.id.slGifi);
		jeGifi=(TextView)view.findViewById(R.id.jeGifi);
		// The resource id is JeDis with a capital J, unlike the field name, and must match the
		// layout exactly.
		jeDis=(TextView)view.findViewById(R.id.JeDis);
		jeShiji=(TextView)view.findViewById(R.id.jeShiji);
		jeCost=(TextView)view.findViewById(R.id.jeCost);
		jeLlun=(TextView)view.findViewById(R.id.jeLlun);
		lv=(TextView)view.findViewById(R.id.lv);


	}


	public TextView getIkName() {
		return ikName;
	}


	public void setIkName(TextView ikName) {
		this.ikName = ikName;
	}


	public TextView getItemName() {
		return itemName;
	}

	public void setItemName(TextView itemName) {
		this.itemName = itemName;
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

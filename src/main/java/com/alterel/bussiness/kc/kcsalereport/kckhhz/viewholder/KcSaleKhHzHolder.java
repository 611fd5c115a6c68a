/*
 * Holds the six TextViews of one report row so the adapter can fill them without repeated lookups.
 * The constructor finds them in the inflated row, and the getters hand them out, one per displayed
 * value.
 */
package com.alterel.bussiness.kc.kcsalereport.kckhhz.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.viewholder.BaseListHolder;

public class KcSaleKhHzHolder extends BaseListHolder {

	private TextView wldwId;

	/**
	 * 往来单位名称
	 */
	private TextView wldwName;

	private TextView slSo;

	private TextView jeSo;

	private TextView slSs;

	private TextView jeSs;

	/**
	 * Each id must exist in the row layout. If one is missing, findViewById returns null, and the
	 * adapter's later setText on that view would throw a NullPointerException.
	 */
	public KcSaleKhHzHolder(View view) {
		super(view);
		wldwName = (TextView) view.findViewById(R.id.wldwName);
		wldwId = (TextView) view.findViewById(R.id.wldwId);
		slSo = (TextView) view.findViewById(R.id.slSo);
		jeSo = (TextView) view.findViewById(R.id.jeSo);
		slSs = (TextView) view.findViewById(R.id.slSs);
		jeSs = (TextView) view.findViewById(R.id.jeSs);
	}

	public TextView getSlSo() {
		return slSo;
	}

	public void setSlSo(TextView slSo) {
		this.slSo = slSo;
	}

	public TextView getJeSo() {
		return jeSo;
	}

	public void setJeSo(TextView jeSo) {
		this.jeSo = jeSo;
	}

	public TextView getSlSs() {
		return slSs;
	}

	public void setSlSs(TextView slSs) {
		this.slSs = slSs;
	}

	public TextView getJeSs() {
		return jeSs;
	}

	public void setJeSs(TextView jeSs) {
		this.jeSs = jeSs;
	}

	public TextView getWldwName() {
		return wldwName;
	}

	public void setWldwName(TextView wldwName) {
		this.wldwName = wldwName;
	}

	public TextView getWldwId() {
		return wldwId;
	}

	public void setWldwId(TextView wldwId) {
		this.wldwId = wldwId;
	}

}
